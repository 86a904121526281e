/*
 * Builds the chat "plus" panel, a grid of media actions for the current chat session. Each click
 * launches image picking, camera capture, or a background contact lookup that then opens
 * conference creation. setChatSession must be called before any click is handled, because the
 * handlers read the session's fields; it prunes items by session kind and by the current user's
 * config, then resizes the grid columns. Camera actions first request the runtime permission, then
 * show a menu whose ShootMenuListener starts photo or video capture. Results return to the hosting
 * Activity, or to the session's fragment, under request codes 2, 4, 100 and 101.
 */
package com.sellelor.uc.activity.chat;

import com.tbruyelle.rxpermissions2.RxPermissions;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.adapter.MediaPanelAdapter;
import com.sellelor.uc.activity.conf.AddConferenceActivity;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.settings.UserInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Several methods cast the context to Activity, so the panel must be inflated with an Activity
 * context.
 */
public class ChatMediaPanel extends LinearLayout {
    private static final String TAG = "ChatMediaPanel";

    private GridView gridView;
    private MediaPanelAdapter adapter;
    private List<MediaItem> list;
    private Context mContext;
    /**
     * Absolute path of the temp file created by shootImage; it is set before the camera intent
     * starts, so the host can read it back through the getter once the result arrives.
     */
    private String curShootFileName;
    // 语音通话
    private MediaItem callChatMedia;
    // 多人会议
    private MediaItem confChatMedia;
    // 图库
    private MediaItem photoChatMedia;
    // 拍照
    private MediaItem shootChatMedia;
    // 云盘
    private MediaItem cloudChatMedia;

    private SmileyPanel smileyPanel;
    private ChatRoomSession chatSession;

    /**
     * Read each time the camera permission is granted; false drops the video entry from the shoot
     * menu.
     */
    private boolean canVideo = true;
    private boolean onlyPicture;
    /** 是否加载视频*/
    private boolean loadVideo = true;
    /**
     * Null means getImageForWhat supplies a default.
     */
    private ImageForWhat imageForWhat;
    /**
     * Last value passed to setCanCall, which acts only when the new value differs from this one.
     */
    private boolean canCall = true;

    /**
     * 创建ChatMediaPanel对象
     */
    public ChatMediaPanel(Context context) {
        this(context, null);
    }

    /**
     * 创建ChatMediaPanel对象
     */
    public ChatMediaPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with attachToRoot true has to happen before init, because initGridView finds
        // R.id.gridView among this view's children.
        LayoutInflater.from(context).inflate(R.layout.chat_media_panel, this, true);
        init();
    }

    /**
     * 创建类的对象
     */
    public ChatMediaPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.chat_media_panel, this, true);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        initData();
        initGridView();
    }

    /**
     * 初始化加号数据
     */
    private void initData() {
        // Only the gallery and shoot items start in the list; the type numbers 2 and 3 are not
        // used for dispatch, since clicks compare iconRes.
        list = new ArrayList<MediaItem>();

        photoChatMedia = new MediaItem(2, R.drawable.app_panel_pic, R.string.chatmedia_photo_label);
        list.add(photoChatMedia);

        shootChatMedia = new MediaItem(3, R.drawable.app_panel_video, R.string.chatmedia_shoot_label);
        list.add(shootChatMedia);

    }

    /**
     * 初始化gridview
     */
    private void initGridView() {
        adapter = new MediaPanelAdapter(mContext, list);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch keys on the icon resource rather than the position, so items removed by
                // setChatSession or setOnlyPicture do not shift which action a tap runs.
                MediaItem item = list.get(position);
                if (item.iconRes == R.drawable.app_panel_conf) {
                    // When the session blocks sending, the conference tap does nothing, with no
                    // message shown.
                    if (chatSession.isSendBlocked())
                        return;

                    // Contact or discussion loading runs on the shared pool; the result is handled
                    // on the UI thread in ContactLoadTask.onPostExecute.
                    new ContactLoadTask(getContext(), chatSession).executeOnExecutor(
                            ThreadPools.EXECUTOR);
                } else if (item.iconRes == R.drawable.app_panel_pic) {
                    chooseImage();
                } else if (item.iconRes == R.drawable.app_panel_video) {
                    // Needs an Activity context for RxPermissions; the subscription hands the
                    // grant result to onCameraPermissionResult.
                    new RxPermissions((Activity) mContext).request(
                            Manifest.permission.CAMERA).subscribe(granted -> onCameraPermissionResult(granted));
                } else if (item.iconRes == R.drawable.app_panel_phone_call) {
                } else if (item.iconRes == R.drawable.app_panel_cloud) {

                }
            }

            // The menu entries are string resource IDs, which ShootMenuListener also uses as keys.
            // With canVideo false the menu has two entries, shoot photo and cancel; otherwise it
            // has three.
            public void onCameraPermissionResult(Boolean granted) throws Exception {
                if (granted) {
                    List<Integer> items = new ArrayList<Integer>(3);
                    items.add(R.string.chatmedia_shoot_photo);
                    if (canVideo) {
                        items.add(R.string.chatmedia_video_capture_label);
                    }
                    items.add(R.string.msg_cancel_menu_title);
                    // Checked after the permission is granted, so a camera that is permitted but
                    // unusable shows an explanatory message instead of the menu.
                    if (!DeviceUtil2.isCameraAvailable()) {
                        DialogUtil2.showMessage(mContext.getString(R.string.uc_camera_shoot_start_failed), mContext.getString(R.string.no_camera_open_permission_operation_tip), mContext);
                        return;
                    }
                    DialogUtil2.showMsgMenu(null, items, mContext, new ShootMenuListener(), false);
                } else {
                    LogUtil.warn(TAG, "registerReceiver -> showDeniedToast(UCPermission.REQ_CODE.CAMERA)");
                    PermissionUtil2.showPermissionToast(6);
                }
            }
        });
    }

    /**
     * 设置聊天室当前操作的session对象
     */
    public void setChatSession(ChatRoomSession session) {
        // Stored first, because the pruning below and every later click handler read it.
        chatSession = session;

        // If there is no current user or it has no config, the permission-based pruning is skipped
        // and those items stay.
        UserInfo info = SessionManager2.getInstance().getCurrentUser();

        //如果是群聊或者企业会话，不显示语音通话
        if (session.isGroup() || session.isSpecialType()) {
            // MediaItem does not override equals, so contains and remove match the exact instances
            // held in the fields.
            if (list.contains(callChatMedia)) {
                list.remove(callChatMedia);
            }
        }

        if(info != null && info.config != null){
            //如果没有多人会议权限
            if (!info.config.isConferenceEnabled()) {
                if (list.contains(confChatMedia)) {
                    list.remove(confChatMedia);
                }
            }

            //如果没有语音通话权限
            if (!info.config.isCallEnabled()) {
                if (list.contains(callChatMedia)) {
                    list.remove(callChatMedia);
                }
            }

            //如果没有图片权限
            if (!info.config.isImageEnabled()) {
                if (list.contains(photoChatMedia)) {
                    list.remove(photoChatMedia);
                }
                if (list.contains(shootChatMedia)) {
                    list.remove(shootChatMedia);
                }
            }
        }

        // The cloud item is always removed here when present, whatever the session.
        if(list.contains(cloudChatMedia)){
            list.remove(cloudChatMedia);
        }

        //如果是在文件夹中的会话，隐藏语音通话
        if(chatSession.sessionType == Constants.cloudFileChatMsgType && list.contains(callChatMedia)){
            list.remove(callChatMedia);
        }

        // Columns are recomputed before the notify, so the grid width fits the surviving items;
        // for example, two items left give two columns.
        selfAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * Caps the grid at four columns: 6 items give 4 columns over two rows, 3 items give 3 columns.
     * An empty list leaves the column count unchanged.
     */
    private void selfAdapter(){
        if(list != null && !list.isEmpty()){
            if(list.size() > 4){
                gridView.setNumColumns(4);
            }else{
                gridView.setNumColumns(list.size());
            }
        }
    }

    /**
     * 判断是否有可用项
     *
     * @return true:有可用项，false:无可用项
     */
    public boolean isAvailable() {
        // Becomes false when pruning removes everything, for example image permission off and no
        // other items left.
        return !list.isEmpty();
    }

    /**
     * Getter method
     *
     * @return the curShootFileName
     */
    public String getCurShootFileName() {
        return curShootFileName;
    }

    /**
     * Setter method
     *
     * @param curShootFileName the curShootFileName to set
     */
    public void setCurShootFileName(String curShootFileName) {
        this.curShootFileName = curShootFileName;
    }

    /**
     * Getter method
     *
     * @return the smileyPanel
     */
    public SmileyPanel getSmileyPanel() {
        return smileyPanel;
    }

    /**
     * Setter method
     *
     * @param smileyPanel the smileyPanel to set
     */
    public void setSmileyPanel(SmileyPanel smileyPanel) {
        this.smileyPanel = smileyPanel;
    }

    /**
     * 点击视频按钮后的操作
     */
    public void captureVideoIntent() {
        // The session travels as a serialized extra; the result comes back under request code 4.
        Intent intent = new Intent(getContext(), VideoCaptureActivity.class);
        intent.putExtra("extra_chat_session", chatSession);
        // Public-account sessions launch through their fragment so the result reaches it; if that
        // fragment is null, nothing is launched.
        if (chatSession.isPublicAccount()){
            if (chatSession.fragment != null)
                chatSession.fragment.startActivityForResult(intent, 4);
        }else{
            ((Activity)getContext()).startActivityForResult(intent, 4);
        }
    }

    /**
     * 图片添加按钮，选择图片操作
     */
    public void chooseImage() {
        // hasSdcard has already shown a dialog when it returns false.
        if(!hasSdcard()){
            return;
        }

        Intent intent = new Intent(getContext(), AlbumsActivity.class);
        setChatExtra(intent);
        intent.putExtra("extra_media_type", 1);
        intent.putExtra("extra_chat_session", chatSession);
        intent.putExtra("extra_image_for_what", getImageForWhat());
        intent.putExtra("extra_albums_is_load_video", isLoadVideo());
        // There are three launch paths. Special-type sessions get the album in CHOOSE_IMG mode for
        // result 100. Public accounts launch through the fragment for result 100. All others use a
        // plain startActivity, so no result returns to the host.
        if(chatSession.isSpecialType()){
            intent.putExtra("picture_picken_action_name", AlbumsActivity.PicturePickenAction.CHOOSE_IMG.getValue());
            ((Activity)getContext()).startActivityForResult(intent, 100);
        }else if (chatSession.isPublicAccount()){
            if(chatSession.fragment != null)
                chatSession.fragment.startActivityForResult(intent, 100);
        }else{
            getContext().startActivity(intent);
        }
    }

    /**
     * When no value is set, a new ImageForChat is built on each call and not stored.
     */
    public ImageForWhat getImageForWhat() {
        if(imageForWhat == null){
           return new ImageForChat();
        }
        return imageForWhat;
    }

    public void setImageForWhat(ImageForWhat imageForWhat) {
        this.imageForWhat = imageForWhat;
    }

    public boolean isLoadVideo() {
        return loadVideo;
    }

    public void setLoadVideo(boolean loadVideo) {
        this.loadVideo = loadVideo;
    }

    /**
     * Opens the album screen in TAKE_IMG mode under request code 101, without the session extras
     * that chooseImage adds.
     */
    public void takeImageByAlbumView(){
        if(!hasSdcard()){
            return;
        }

        Intent intent = new Intent(getContext(), AlbumsActivity.class);
        intent.putExtra("picture_picken_action_name", AlbumsActivity.PicturePickenAction.TAKE_IMG.getValue());
        ((Activity)getContext()).startActivityForResult(intent, 101);
    }
    /**
     * 拍照操作
     */
    public void shootImage() {
        LogUtil.info(TAG, "shootImage");
        if (!hasSdcard()) {
            return;
        }

        // On N and above, the process-wide VM policy is replaced by one built with no detections
        // enabled, before any camera intent is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        // Special-type sessions take photos through the album screen instead of the system camera.
        if(chatSession.isSpecialType()){
            takeImageByAlbumView();
        }else{
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The path is the temp dir plus a random UUID plus ".jpg"; the empty file is created
            // first so the camera app writes its output into it.
            this.curShootFileName = StoragePaths.getTempDir() + DigestUtil.randomUuid() + ".jpg";
            File file = new File(curShootFileName);
            try {
                file.createNewFile();
                // From N on, a content URI from FileProvider is used, and its authority (package
                // name plus the fixed suffix) has to match a provider declared for the app; older
                // versions use a plain file URI.
                Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(MyApplication.getAppContext(), MyApplication.getAppContext().getPackageName() + ".FileReceiveActivity.fileprovider", file)
                        : Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (chatSession.isPublicAccount()){
                    if (chatSession.fragment != null)
                        chatSession.fragment.startActivityForResult(intent, 2);
                }else{
                    ((Activity)getContext()).startActivityForResult(intent, 2);
                }
            } catch (Exception e) {
                // If file creation or URI resolution fails, the error is logged and nothing is
                // launched, but curShootFileName already holds the new path.
                LogUtil.error(TAG, "shootImage->io exception: %s", e.getMessage());
            }
        }
    }

    /**
     * 视频添加按钮-拍摄视频操作
     */
    public void shootVideo() {
        LogUtil.debug(TAG, "shootVideo");
        if (!hasSdcard()) {
            return;
        }

        // Asks for at most 60 seconds at quality 1, in quick-capture mode; it starts only if some
        // installed app can handle the intent, under request code 3.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra("android.intent.extra.quickCapture", true);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            ((Activity)getContext()).startActivityForResult(intent, 3);
        }
    }

    /**
     * 检测sd卡是否可用
     *
     * @return true:有可用sd卡，false：没有可用sd卡
     */
    private boolean hasSdcard() {
        // On missing storage it shows a dialog itself, so callers only need to return.
        if (!DeviceUtil2.isExternalStorageAvailable()) {
            LogUtil.warn(TAG, "hasSdcard->sdcard not found");
            DialogUtil2.showMessage(null, getContext().getString(R.string.common_sdcard_notfound_msg),
                    getContext());
            return false;
        }
        return true;
    }

    /**
     * 添加拍照，图片和分享名片 意图
     */
    private void setChatExtra(Intent intent) {
        // Copies the session's id, title, conversation type, target jid, no-send flag and
        // conference id as separate extras, alongside the serialized session that chooseImage also
        // adds.
        intent.putExtra("extra_session_id", chatSession.sessionId);
        intent.putExtra("extra_session_title", chatSession.title);
        intent.putExtra("extra_conversation",
                chatSession.conversationType);
        intent.putExtra("extra_chat_tojid",
                chatSession.toJid);
        intent.putExtra("no_send_msg", chatSession.noSendMsg);
        intent.putExtra("extra_conf_id", chatSession.confId);
    }

    /**
     * 加号面板中的菜单项类
     */
    public static class MediaItem {
        /**
         * One grid entry; clicks are routed by iconRes, and labelRes supplies the caption the
         * adapter shows.
         */
        public int type;
        public int iconRes;
        public int labelRes;

        /**
         * 创建实例对象
         *
         * @param type     菜单项类型
         * @param iconRes  图标
         * @param labelRes 标签名称
         */
        public MediaItem(int type, int iconRes, int labelRes) {
            this.type = type;
            this.iconRes = iconRes;
            this.labelRes = labelRes;
        }
    }

    /**
     * An inner (non-static) task, so onPostExecute can reach the panel's mContext and getContext.
     */
    class ContactLoadTask extends AsyncTask<Void, Void, Object> {

        private ChatRoomSession session;
        private Context context;

        private ContactLoadTask(Context context, ChatRoomSession session) {
            this.session = session;
            this.context = context;
        }

        @Override
        protected Object doInBackground(Void... params) {
            return loadTargets(params);
        }

        /**
         * A single chat yields a one-element list holding the contact; a conference or group
         * yields the loaded Discussion. Public-account sessions and failed lookups yield null.
         */
        protected Object loadTargets(Void... params) {
            Object result = null;
            if (session.isSingle()) {
                int userId = session.getToId();
                ReturnMessage2 message2 = ContacterManager.getInstance().getContacterInfo(userId);
                if (message2.isSuccess()) {
                    Contacter contacter = (Contacter) message2.body;
                    List<Contacter> list = new ArrayList<Contacter>(1);
                    list.add(contacter);
                    result = list;
                }
            } else if (session.isConference() || session.isGroup()) {
                int discussionId = session.getToId();
                ReturnMessage2 message2 = DiscussionManager.getInstance().loadDiscussion(discussionId);
                if (message2.isSuccess()) {
                    result = message2.body;
                }
            } else if (session.isPublicAccount()) {
                // TODO: 创建公众号多人会议
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Null covers both failed lookups and public-account sessions; in either case only a
            // failure toast is shown.
            if (result == null) {
                LogUtil.warn(TAG, "onPostExecute->result is null");
                DialogUtil2.showToastInContext(context.getString(R.string.common_operate_failure_msg), context, false);
                return;
            }

            // The extra key depends on the session kind, and matches the type loadTargets returned
            // for that kind.
            Intent intent = new Intent(mContext, AddConferenceActivity.class);
            intent.putExtra("extra_from_chat_room", true);
            if (session.isSingle() || session.isPublicAccount()) {
                intent.putExtra("extra_contacter_list", (Serializable) result);
            } else if (session.isConference() || session.isGroup()) {
                Discussion discussion = (Discussion) result;
                intent.putExtra("extra_discussion", discussion);
            }
            getContext().startActivity(intent);
        }
    }

    /**
     * Keys on the string IDs placed in the menu; the cancel entry matches neither branch and
     * simply dismisses the dialog.
     */
    private class ShootMenuListener implements DialogItemClickListener {

        @Override
        public void onDialogItemClick(Dialog dialog, int item) {
            if (item == R.string.chatmedia_shoot_photo) {
                // Camera permission is checked again here; returning before the dismiss leaves the
                // menu open.
                boolean isEnabled = PermissionUtil2.hasCameraPermission();
                if (!isEnabled) {
                    DialogUtil2.showToast(getResources().getString(R.string.no_camera_open_permission_operation_tip), false);
                    return;
                }
                shootImage();
            } else if (item == R.string.chatmedia_video_capture_label) {
                // When audio recording is not allowed, the permission is requested and the menu
                // stays open, so the user taps the entry again after granting.
                boolean isEnabled = DeviceUtil2.canRecordAudio(mContext);
                if (!isEnabled) {
                    PermissionUtil2.requestRecordAudioPermission((Activity)mContext);
                    return;
                }
                captureVideoIntent();
            }

            if (dialog != null)
                dialog.dismiss();
        }
    }

    public boolean isCanVideo() {
        return canVideo;
    }

    public void setCanVideo(boolean canVideo) {
        this.canVideo = canVideo;
    }

    public boolean isOnlyPicture() {
        return onlyPicture;
    }

    /**
     * 只显示图库和拍照项
     */
    public void setOnlyPicture(boolean onlyPicture) {
        // true resets the list to exactly the gallery and shoot items in two columns; false stores
        // the flag without touching the list.
        this.onlyPicture = onlyPicture;
        if (onlyPicture) {
            list.clear();
            list.add(photoChatMedia);
            list.add(shootChatMedia);
            gridView.setNumColumns(list.size());
            adapter.notifyDataSetChanged();
        }
    }

    public void setCanCall(boolean canCall) {
        if(this.canCall != canCall){
            this.canCall = canCall;

            if(this.canCall){
                // The call item is only re-added when the field holds an instance, and it goes to
                // the end of the list.
                if(callChatMedia != null && !list.contains(callChatMedia)){
                    list.add(callChatMedia);
                    selfAdapter();
                    adapter.notifyDataSetChanged();
                }
            }else{
                if(list.contains(callChatMedia)){
                    list.remove(callChatMedia);
                    selfAdapter();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
