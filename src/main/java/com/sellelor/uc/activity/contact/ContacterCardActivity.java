/*
 * Shows one contact's profile card and, on the signed-in user's own card, lets them edit the
 * avatar, signature and custom tags. The contact id comes from a view URI or an intent extra.
 * LoadContacterTask reads the local cache, binds any cached preview, then may fetch from the
 * server; a successful result whose data marker is null also starts RefreshContacterTask. Clicks
 * on rows and buttons lead to starring tasks, other cards, an image preview, or the avatar flow:
 * album or camera, then crop, file upload, and finally UploadAvatarTask. A receiver registered in
 * onStart and removed in onStop reloads the card after department updates and syncs the star
 * state.
 */
package com.sellelor.uc.activity.contact;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.ContactsRelationNotifyContent;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.chat.ViewImageActivity;
import com.sellelor.uc.activity.settings.EditTextActivity;
import com.sellelor.uc.activity.settings.ModifyUserTagsActivity;
import com.sellelor.uc.activity.settings.QRCodeShowActivity;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.TimerUtil;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterDetail;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.CustomTag;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.config.AppConfig;
import com.sellelor.uc.contact.request.ContacterRequester;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own click listener, so every clickable view on the card goes through the single
 * onClick switch keyed on view id. That includes the tag rows and the avatar-choice dialog, which
 * is given this listener.
 */
public class ContacterCardActivity extends BaseActivity2 implements View.OnClickListener {
    static final String LOG_TAG = "ContacterCardActivity";
    /**
     * Request codes for the signature editor and the tag editors. They differ from codes 2, 7 and
     * 8, which onActivityResult handles for the camera, crop and album returns.
     */
    private static final int REQ_CODE_EDIT_SIGN = 22;
    private static final int REQ_CODE_EDIT_CUSTOM = 23;
    /**
     * Assigned to this in onCreate and used as the Context for dialogs and toasts raised from
     * tasks and callbacks; the task result handlers return early when it is null.
     */
    Context context;
    ScrollView scrollView;
    ImageView backButton;
    private Dialog avatarDialog;
    /**
     * Set to true by the department-update broadcast. After that, a leader click uses
     * leaderIdFromBroadcast instead of the detail value, but only if it is greater than zero.
     */
    boolean deptUpdated;
    int leaderIdFromBroadcast;
    /**
     * Read from the trailing id of a view URI or from the "extra_contacter_id" extra, and 0 when
     * that extra is absent. Comparing it with the session user id switches the card into own-card
     * mode.
     */
    private int contacterId;
    /**
     * The contact currently on screen. It is null until the first bindContacter call, and each
     * bind replaces it with the newly loaded object.
     */
    private Contacter contacter;
    private TextView nameView, departmentView, telephoneView, landlineView, emailView, locationView, positionView,
            leaderView, colleagueView, selfNotesView;
    private ImageView avatarView, editAvatarButton, editSignButton, beeIcon, starContacterButton;
    private TextView portraitView, statusView;
    private RelativeLayout leaderLayout, colleagueLayout, departmentLayout, achieveLayout, qrCodeLayout, emailLayout, telephoneLayout,
            landlineLayout, locationLayout, positionLayout;
    private LinearLayout userTagsLayout;
    private ImageButton startChatButton, startCallButton;
    private View startChatBar;
    private View dialArea;
    private RelativeLayout topBarLayout;
    private Dialog waitingDialog;
    // 为 1 时将联系人视为星标人
    public int starState;
    /**
     * When non-null after a successful avatar update, it is copied into the email field of both
     * the session user and the bound contact.
     */
    private String pendingAvatarUrl;
    /**
     * Set to true in the background load only for other people's cards. The star button checks it,
     * and that button is hidden on the user's own card.
     */
    private boolean contacterLoaded;
    BroadcastReceiver contacterReceiver;
    /**
     * Starts true. showNoPermission sets it to false after error 10192, and most click branches
     * then do nothing.
     */
    private boolean permissionGranted = true;
    /**
     * The tag row that was last clicked. The REQ_CODE_EDIT_CUSTOM result writes the edited value
     * back into this row.
     */
    private View currentTagView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.addressbook_contacter_card2);
        context = this;

        // Views must be looked up before initData runs, because initData changes their visibility
        // and starts a load that binds into them.
        initViews();

        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // For a view intent, the id is the numeric last path segment of the data URI. For example,
        // a URI ending in /42 gives contacterId 42; ContentUris.parseId throws when that segment
        // is not a number.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {   //通过URI打开名片
            Uri uri = intent.getData();
            LogUtil.info(LOG_TAG, "initData->uri = %s", uri.toString());
            contacterId = (int)ContentUris.parseId(uri);
            LogUtil.debug(LOG_TAG, "initData->contacterID = %d", contacterId);
        } else { //通过Intent携带参数打开名片
            // With no extra the id stays 0, which then goes to the load task like any other id.
            contacterId = intent.getIntExtra("extra_contacter_id", 0);
        }

        //本人名片
        if (contacterId == SessionManager2.getInstance().getUserId()) {
            // On the user's own card, the chat bar and star button are hidden and the avatar and
            // signature edit buttons are shown. The QR row follows the app config flag.
            startChatBar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)topBarLayout.getLayoutParams();
            topBarLayout.setLayoutParams(params);
            editAvatarButton.setVisibility(View.VISIBLE);
            editSignButton.setVisibility(View.VISIBLE);
            beeIcon.setVisibility(View.GONE);
            starContacterButton.setVisibility(View.GONE);
            qrCodeLayout.setVisibility(AppConfig.INSTANCE.get().getQrCardEnable() ? View.VISIBLE : View.GONE);
        }

        //加载名片
        new LoadContacterTask().executeOnExecutor(ThreadPools.EXECUTOR);

        //名片底部可拨号区
        final UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        // The dial area is shown when calling or dialling is enabled. The chat bar is hidden
        // whenever chat is disabled, even on other people's cards. If the user or its config is
        // null, the visibility defined by the layout stays as it is.
        if (userInfo != null && userInfo.config != null) {
            if (userInfo.config.isCallEnabled() || userInfo.config.isDialEnabled()) {
                dialArea.setVisibility(View.VISIBLE);
            } else {
                dialArea.setVisibility(View.GONE);
            }
            if (!userInfo.config.isChatEnabled())
                startChatBar.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        scrollView = (ScrollView)findViewById(R.id.scroll);
        leaderLayout = (RelativeLayout)findViewById(R.id.leader_lay);
        colleagueLayout = (RelativeLayout)findViewById(R.id.colleague_lay);

        leaderView = (TextView)findViewById(R.id.leader_tv);
        colleagueView = (TextView)findViewById(R.id.colleague_tv);

        backButton = (ImageView)findViewById(R.id.common_back_btn);
        // The back button is shown here and handled in onClick through onBackPressed.
        backButton.setVisibility(View.VISIBLE);
        userTagsLayout = (LinearLayout)findViewById(R.id.user_tags_ll);
        statusView = (TextView)findViewById(R.id.contacter_card_status_tv);
        // The status line starts hidden, and nothing later in this class shows it.
        statusView.setVisibility(View.GONE);
        beeIcon = (ImageView)findViewById(R.id.bee_icon);

        startChatBar = findViewById(R.id.common_start_chat_bar);
        topBarLayout = (RelativeLayout)findViewById(R.id.common_top_bar);
        startChatButton = (ImageButton)findViewById(R.id.start_chat_tv);
        startCallButton = (ImageButton)findViewById(R.id.start_call_tv);
        dialArea = findViewById(R.id.contact_dial_area);

        avatarView = (ImageView)findViewById(R.id.contacter_card_avatar_iv);
        portraitView = (TextView)findViewById(R.id.common_portrait_tv);

        selfNotesView = (TextView)findViewById(R.id.contacter_card_selfnotes_tv);
        nameView = (TextView)findViewById(R.id.contacter_card_name_tv);
        departmentView = (TextView)findViewById(R.id.department_tv);
        departmentLayout = (RelativeLayout)findViewById(R.id.department_lay);

        editAvatarButton = (ImageView)findViewById(R.id.edit_avatar_btn);
        editSignButton = (ImageView)findViewById(R.id.edit_sign_btn);
        starContacterButton = (ImageView)findViewById(R.id.start_contacter);

        achieveLayout = (RelativeLayout)findViewById(R.id.tudou_achieve_lay);
        qrCodeLayout = (RelativeLayout)findViewById(R.id.info_qr_code_rl);
        emailLayout = (RelativeLayout)findViewById(R.id.info_email_rl);
        emailView = (TextView)findViewById(R.id.tv_email_info);
        telephoneLayout = (RelativeLayout)findViewById(R.id.info_telephone_rl);
        telephoneView = (TextView)findViewById(R.id.tv_tel_info);
        landlineLayout = (RelativeLayout)findViewById(R.id.info_landline_phone_rl);
        landlineView = (TextView)findViewById(R.id.tv_landline_phone_info);
        locationLayout = (RelativeLayout)findViewById(R.id.info_location_rl);
        locationView = (TextView)findViewById(R.id.tv_location_info);
        positionLayout = (RelativeLayout)findViewById(R.id.info_position_rl);
        positionView = (TextView)findViewById(R.id.tv_position_info);

        // All these views report to onClick. Tag rows get this listener later in bindContacter,
        // and only on the user's own card.
        avatarView.setOnClickListener(this);
        starContacterButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        startChatButton.setOnClickListener(this);
        startCallButton.setOnClickListener(this);
        leaderLayout.setOnClickListener(this);
        colleagueLayout.setOnClickListener(this);
        editAvatarButton.setOnClickListener(this);
        editSignButton.setOnClickListener(this);

        achieveLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);

        ActivityUtil.setStatusBarColor(this, R.color.base_bg_dark_blue);
        // Every card starts with the QR row set from config; initData applies the same rule again
        // for the user's own card.
        qrCodeLayout.setVisibility(AppConfig.INSTANCE.get().getQrCardEnable() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 注册名片数据更新广播
        registerContacterReceiver();
    }

    /**
     * Called with the cached preview, the load result and the refresh result, so one card can be
     * bound two or three times. Each call must leave the views in a state consistent with the new
     * object alone.
     */
    private void bindContacter(Contacter remoteContacter) {
        // 头像变化时发送名片数据变化广播
        if (this.contacter != null && remoteContacter.title != null && !remoteContacter.title.equals(this.contacter.title)) {
            Intent intent = new Intent("com.sellelor.uc.action.querycontacter");
            intent.putExtra("extra_contacter", (Serializable)remoteContacter);
            BroadcastUtil2.sendLocalBroadcast(intent);
        }

        // The field must be replaced before rendering, because bindDetail reads contacter.title
        // and contacter.tags from the field rather than from its argument.
        this.contacter = remoteContacter;

        //头像
        AvatarUtil.showAvatarWithText(avatarView, this.contacter.title, this.portraitView, this.contacter.realName);

        //签名
        selfNotesView.setText(this.contacter.signature);
        // When the signature is empty, the user's own card shows a default prompt text; other
        // cards instead hide the bee icon next to the signature.
        if (CollectionUtil.isEmpty(this.contacter.signature)) {
            if (contacterId == SessionManager2.getInstance().getUserId())
                selfNotesView.setText(this.getString(R.string.contact_default_personal_sign));
            else
                beeIcon.setVisibility(View.GONE);
        }

        //真实姓名
        nameView.setText(this.contacter.realName);

        //名片详情
        if (this.contacter.detail != null) {
            //直属领导
            leaderView.setText(this.contacter.detail.address);
            //同部门人数
            colleagueView.setText(String.format(getString(R.string.contact_card_fellow_count), this.contacter.detail.age + ""));

            bindDetail(this.contacter.detail);

            // 标签: each one a row, which opens its editor on the user's own card
            userTagsLayout.removeAllViews();
            // The null check is part of the loop condition, so a detail with no tag list simply
            // produces no rows.
            for (int i = 0; this.contacter.detail.tagList != null && i < this.contacter.detail.tagList.size(); i++) {
                CustomTag tag = this.contacter.detail.tagList.get(i);
                View tagView = getLayoutInflater().inflate(R.layout.contacter_card_tag_item, userTagsLayout, false);
                ((TextView)tagView.findViewById(R.id.title)).setText(tag.tagName);
                showTagValue(tagView, tag);
                // The CustomTag is stored on the row so that the onClick tag branch and the edit
                // result can read it back.
                tagView.setTag(tag);
                if (contacterId == SessionManager2.getInstance().getUserId())
                    tagView.setOnClickListener(this);
                userTagsLayout.addView(tagView);
            }
        }

    }

    // 拦截tel、mailto、http吊起其他应用的Activity只能吊起能够响应Intent的Activity
    @Override
    public void startActivity(Intent intent) {
        if (intent.toString().indexOf("mailto") != -1 || intent.toString().indexOf("tel") != -1
                || intent.toString().indexOf("http") != -1) {
            // If no activity can handle the matching intent, it shows the no-email-client result
            // dialog and returns without launching anything.
            List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, 0);
            if (activities != null && activities.size() != 0) {
            } else {
                LogUtil.warn(LOG_TAG, "can't found activity for this intent->%s", intent.toString());
                int msgId = R.string.setting_no_email_client_found;
                DialogUtil2.showProgressResult(context, getString(msgId), -1, null);
                return;
            }
        }
        super.startActivity(intent);
    }

    /**
     * Mapping used here: account fills the telephone row, name the email row, email the landline
     * row, mobile the location row, and the contact's title the position row. Rows other than
     * email and department are only ever shown, never hidden again, so an empty value leaves the
     * earlier visibility.
     */
    private void bindDetail(ContacterDetail contacterDetail) {
        if (!StringUtil2.isEmpty(contacterDetail.account)) {
            telephoneLayout.setVisibility(View.VISIBLE);
            telephoneView.setText(contacterDetail.account);
        }

        // The email row is shown only when the app config enables email and the value is
        // non-empty; in every other case it is hidden.
        if (AppConfig.INSTANCE.get().getEmailEnable()) {
            if (!StringUtil2.isEmpty(contacterDetail.name)) {
                emailLayout.setVisibility(View.VISIBLE);
                emailView.setText(contacterDetail.name);
            } else {
                emailLayout.setVisibility(View.GONE);
            }
        } else {
            emailLayout.setVisibility(View.GONE);
        }

        if (!StringUtil2.isEmpty(contacterDetail.email)) {
            landlineLayout.setVisibility(View.VISIBLE);
            landlineView.setText(contacterDetail.email);
        }
        if (!StringUtil2.isEmpty(contacterDetail.mobile)) {
            locationLayout.setVisibility(View.VISIBLE);
            locationView.setText(contacterDetail.mobile);
        }

        if (!StringUtil2.isEmpty(contacter.title)) {
            positionLayout.setVisibility(View.VISIBLE);
            positionView.setText(contacter.title);
        }

        // Department names come from contacter.tags and are joined one per line. For example, tags
        // {"Sales","East"} give "Sales\nEast", with no trailing newline. An empty or null array
        // hides the row.
        if (contacter != null && contacter.tags != null && contacter.tags.length > 0) {
            departmentLayout.setVisibility(View.VISIBLE);
            StringBuilder tagSb = new StringBuilder();
            for (int i = 0; i < contacter.tags.length; i++) {
                tagSb.append(contacter.tags[i]);
                if (i != contacter.tags.length - 1)
                    tagSb.append("\n");
            }
            departmentView.setText(tagSb.toString());

        } else {
            departmentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Maps the stored tag value to a label: "1" gives the man string, "2" the woman string, and
     * anything else, including null, the unset string.
     */
    private String getSexText(CustomTag tag) {
        String value = tag.tagValue;
        if ("1".equals(value))
            return getString(R.string.uc_common_man);
        else if ("2".equals(value))
            return getString(R.string.uc_common_woman);
        else
            return getString(R.string.uc_common_unset);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LogUtil.debug(LOG_TAG, "onClick->v.getID = %d", v.getId());
        // Every branch ends with break rather than return, so the analytics tracking call after
        // the switch runs for every click.
        switch (v.getId()) {
            // Starring needs the permission flag, a finished background load and a bound contact.
            // It then either adds the star directly or asks for confirmation before removing it,
            // depending on the current vip flag.
            case R.id.start_contacter:
                if (!permissionGranted)
                    break;
                if (!contacterLoaded) {
                    DialogUtil2.showToast(context.getString(R.string.user_card_not_complete_load),
                            false);
                    break;
                }
                if (contacter == null) {
                    LogUtil.warn(LOG_TAG, "start_contacter ->contacter is null");
                    DialogUtil2.showToast(context.getString(R.string.phone_call_menu_user_null),
                            false);
                    break;
                }

                if (!contacter.vip) {
                    new StarContacterTask().executeOnExecutor(ThreadPools.EXECUTOR, contacterId);
                } else {
                    // Removing a star goes through a confirmation dialog; only its positive button
                    // starts UnstarContacterTask, and the second button does nothing.
                    DialogUtil2.showCustomDialogWithColors(null, getString(R.string.contact_card_star_contacter_remove),
                            getString(R.string.close_star_contacter), null, R.color.base_bg_red, R.color.dialog_cancel_btn_color, context,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new UnstarContacterTask().executeOnExecutor(ThreadPools.EXECUTOR, contacterId);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, true);
                }
                break;

            case R.id.common_back_btn:
                onBackPressed();
                break;

            case R.id.start_chat_tv:
                if (!permissionGranted)
                    break;
                startChat();
                break;

            case R.id.start_call_tv:
                if (!permissionGranted)
                    break;
                break;

            // This branch does not check permissionGranted, but tag rows get this listener only on
            // the user's own card. The "tag_u_sex" key opens the sex picker and any other key
            // opens the generic tag editor; both receive the CustomTag itself and return under
            // REQ_CODE_EDIT_CUSTOM.
            case R.id.user_tag_item:
                currentTagView = v;
                CustomTag tag = (CustomTag)v.getTag();
                Intent editTag = new Intent(this, "tag_u_sex".equals(tag.tagKey) ? ContacterSexModifyActivity.class : ModifyUserTagsActivity.class);
                editTag.putExtra("edit_text_title", tag.tagName);
                editTag.putExtra("edit_text_content", tag);
                startActivityForResult(editTag, REQ_CODE_EDIT_CUSTOM);
                break;

            case R.id.colleague_lay:
                if (!permissionGranted)
                    break;
                // A fellow count of 0 is treated the same as missing data: it shows the no-fellow
                // toast instead of opening the list.
                if (contacter == null || contacter.detail == null || contacter.detail.age == 0) {
                    LogUtil.warn(LOG_TAG, "onClick->viewLeader->contacter or detail is null, %s", contacter);
                    DialogUtil2.showToastInContext(getString(R.string.contact_card_nofellow_msg), context, false);
                    break;
                }
                Intent showFellowIntent = new Intent(this, FellowListActivity.class);
                showFellowIntent.putExtra("extra_contacter_id", contacter.userId);
                startActivity(showFellowIntent);
                break;

            case R.id.leader_lay:
                if (!permissionGranted)
                    break;
                //名片信息是否加载完成
                if (contacter == null || contacter.detail == null) {
                    LogUtil.warn(LOG_TAG, "onClick->viewLeader->contacter or detail is null, %s", contacter);
                    break;
                }

                //通过名片详情gender字段获得直属领导的id
                int leaderId = (deptUpdated && leaderIdFromBroadcast > 0) ? leaderIdFromBroadcast : contacter.detail.gender;
                if (leaderId > 0) {
                    // The leader opens in a new instance of this same activity class, started with
                    // the leader's id as its extra.
                    Intent leaderIntent = new Intent(this, getClass());
                    leaderIntent.putExtra("extra_contacter_id", leaderId);
                    startActivity(leaderIntent);
                } else
                    DialogUtil2.showToastInContext(getString(R.string.contact_card_noleader_msg), context, false);
                break;

            case R.id.contacter_card_avatar_iv:
                if (!permissionGranted)
                    break;
                //名片头像点击可查看大图
                if (contacter == null)
                    break;
                // Wraps the contact's title as a single image MediaContent for the viewer. The
                // "extra_preview_avatar" memory-cache flag set here is removed again in onStop.
                Intent previewIntent = new Intent(this, ViewImageActivity.class);
                List<MediaContent> serverContents = new ArrayList<MediaContent>(1);
                MediaContent serverContent = new MediaContent();
                serverContent.setMedia_down_url(contacter.title);
                serverContent.setMedia_type(ChatMediaType.MediaTypeImage);
                serverContents.add(serverContent);
                SessionManager2.getInstance().putMemoryCache("extra_preview_avatar", true);
                previewIntent.putExtra("extra_media_content_list", (Serializable)serverContents);
                previewIntent.putExtra("extra_need_data", false);
                startActivity(previewIntent);
                break;

            case R.id.edit_avatar_btn:
                if (!permissionGranted)
                    break;
                // The avatar-choice dialog is built once, then reused with show(). Its first
                // showing places it 38 dp, converted through dpToPx, below the top of the edit
                // button's on-screen position.
                if (avatarDialog != null) {
                    avatarDialog.show();
                } else {
                    int[] location = new int[2];
                    editAvatarButton.getLocationOnScreen(location); //获取在当前屏幕内的绝对坐标
                    avatarDialog = DialogUtil2.showChooseAvatarDialog(0, location[1] + DensityUtil2.dpToPx(38), context, this);
                }
                break;

            case R.id.edit_sign_btn:
                if (!permissionGranted)
                    break;
                if (contacter != null) {
                    // The signature editor is limited to 50 characters and returns under
                    // REQ_CODE_EDIT_SIGN.
                    startEditText(context.getString(R.string.contact_edit_sign), contacter.signature, 50, REQ_CODE_EDIT_SIGN);
                }
                break;

            // Button of the avatar-choice dialog. RxPermissions request emits one Boolean that is
            // true only when both storage permissions are granted. On grant the album picker
            // opens; its result is handled in onActivityResult case 8.
            case R.id.choose_btn: {
                avatarDialog.dismiss();
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    ImageUtils.startAlbumsForAvatar(ContacterCardActivity.this);
                                } else {
                                    LogUtil.warn(LOG_TAG, "onCreate -> showDeniedToast(UCPermission.REQ_CODE.STORAGE)");
                                    // 存储权限
                                    PermissionUtil2.showPermissionToast(7);
                                    // If storage permission is still missing after the denial
                                    // toast, the toast is shown again and every activity in
                                    // ActivityStack is finished; any exception from that call is
                                    // only printed.
                                    if (!granted && !PermissionUtil2.hasStoragePermission()) {
                                        LogUtil.warn(LOG_TAG, "onCreate -> showDeniedToast(UCPermission.REQ_CODE.STORAGE)");
                                        PermissionUtil2.showPermissionToast(7);
                                        try {
                                            ActivityStack.getInstance().finishAll(false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
            }

                break;

            // The camera writes to faceImage.jpg in the image directory, which is the exact path
            // that onActivityResult case 2 reads back.
            case R.id.taken_btn:
                avatarDialog.dismiss();
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request("android.permission.CAMERA")
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    ImageUtils.takePhotoForAvatar(ContacterCardActivity.this, StoragePaths.getImageDir() + "faceImage.jpg");
                                } else {
                                    LogUtil.warn(LOG_TAG, "registerReceiver -> showDeniedToast(UCPermission.REQ_CODE.CAMERA)");
                                    // 相机权限
                                    PermissionUtil2.showPermissionToast(6);
                                }
                            }
                        });
                break;

            // Dismisses and cancels the dialog but keeps it in avatarDialog, so the next edit
            // click shows the same instance again.
            case R.id.cancel_btn:
                avatarDialog.dismiss();
                avatarDialog.cancel();
                break;

            // The QR row opens the code screen without checking permissionGranted.
            case R.id.info_qr_code_rl:
                Intent intent = new Intent(this, QRCodeShowActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 注销名片数据更新广播
        BroadcastUtil2.unregisterLocalReceiver(contacterReceiver);

        // Removes the preview flag set by the avatar click, so it does not stay in the shared
        // memory cache after the card leaves the screen.
        SessionManager2.getInstance().removeMemoryCache("extra_preview_avatar");
    }

    /**
     * The card finishes after opening the chat, so going back from the chat does not return to
     * this card.
     */
    private void startChat() {
// 开始发起聊天
        if (contacter == null) {
            LogUtil.warn(LOG_TAG, "data load not complete, userid = %d", contacterId);
            DialogUtil2.showToastInContext(context.getString(R.string.user_card_not_complete_load), context, false);
            return;
        }
        String name = contacter.realName;
        ChatSessionHelper.startSingleChatWithReply(context, contacterId, name, 0, 0, null, true, null);
        finish();
    }

    private void registerContacterReceiver() {
        // Handles two cases: a department update, which reloads the whole card, and a
        // star-relation notice carried in "extra_data".
        contacterReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Object serializable;
                ContactsRelationNotifyContent content;
                String action = intent.getAction();
                if ("com.sellelor.uc.action.deptUpdate".equals(action)) {
                    deptUpdated = true;
                    refreshContacter();  //收到部门更新广播后刷新名片
                } else if ("com.sellelor.uc.action.newContacter".equals("com.sellelor.uc.action.newContacter")) { // 星标人广播
                    serializable = intent.getSerializableExtra("extra_data");
                    if (serializable == null || !(serializable instanceof ContactsRelationNotifyContent)) {
                        return;
                    }
                    content = (ContactsRelationNotifyContent)serializable;
                    // A notice applies only to the bound contact's userId. Operation 1 marks it
                    // starred and operation 2 unstarred, updating both vip and the button image;
                    // any other operation value is ignored.
                    if (contacter != null && content.contacts == contacter.userId) {
                        if (content.operation == 1) {
                            contacter.vip = true;
                            starContacterButton.setBackgroundResource(R.drawable.icon_star_contacter_pressed);
                        } else if (content.operation == 2) {
                            contacter.vip = false;
                            starContacterButton.setBackgroundResource(R.drawable.icon_star_contacter);
                        }
                    }
                }

            }
        };
        // Registration goes through BroadcastUtil2 with a department URI string, and onStop
        // removes it with unregisterLocalReceiver.
        BroadcastUtil2.registerDeptUpdateReceiver(context, contacterReceiver, "gnet://com.sellelor.uc/department/");
    }

    private void refreshContacter() {
        LogUtil.debug(LOG_TAG, "ContactCard is refreshing");
        // This reruns the full load, not RefreshContacterTask, so another user's card shows its
        // cached preview again before the server result arrives.
        new LoadContacterTask().executeOnExecutor(ThreadPools.EXECUTOR);
    }

    /**
     * Used for error 10192 from either the load or the refresh. Besides the toast, it disables
     * most click branches and hides every card section except the first.
     */
    private void showNoPermission() {
        DialogUtil2.showToast(getString(R.string.uc_contacter_no_permission),
                false);
        permissionGranted = false;
        hideExtraCards();
    }

    private void startEditText(String title, String content, int maxLength, int requestCode) {
        Intent intent = new Intent(this, EditTextActivity.class);
        intent.putExtra("edit_text_title", title);
        intent.putExtra("edit_text_content", content);
        intent.putExtra("edit_text_max", maxLength);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Takes the first child of the scroll view as the section container. Every child after index 0
     * is set to INVISIBLE, so the sections keep their space. For example, a container with 4
     * children hides indices 1 to 3.
     */
    private void hideExtraCards() {
        final ViewGroup container = (ViewGroup)((ViewGroup)findViewById(R.id.scroll)).getChildAt(0);
        if (container.getChildCount() > 1) {
            for (int idx = 1; idx < container.getChildCount(); idx++) {
                container.getChildAt(idx).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The camera return ignores resultCode. If faceImage.jpg exists, cropping starts; if
            // there is no external storage, a long toast is shown.
            case 2: // 拍照返回
                if (DeviceUtil2.isExternalStorageAvailable()) {
                    String path = StoragePaths.getImageDir() + "faceImage.jpg";
                    if (!FileUtil.exists(path))
                        return;
                    ImageUtils.startClipPhoto(this, path);
                } else {
                    Toast.makeText(this, getString(R.string.common_sdcard_notfound_msg), Toast.LENGTH_LONG).show();
                }
                break;

            // A cropped image is uploaded from the path in "extra_media_content". Result code 1
            // means the crop screen asked to take a new photo instead.
            case 7: // 头像裁剪返回
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    } else {
                        LogUtil.info(LOG_TAG, "image crop sucess, try to upload avatar");
                        String savedPath = data.getStringExtra("extra_media_content");
                        uploadAvatar(savedPath);
                    }
                } else if (resultCode == 1) {
                    //跳转拍照界面拍照
                    ImageUtils.takePhotoForAvatar(this, StoragePaths.getImageDir() + "faceImage.jpg");
                }
                break;

            case 8: // 相册选择返回
                if (data == null)
                    return;

                // 直接返回位图时使用位图裁剪
                Bitmap bmp = data.getParcelableExtra("data");
                if (bmp != null) {
                    ImageUtils.startClipPhotoWithBitmap(this, bmp);
                    return;
                }

                // The path comes from "extra_file_name" or, when that is empty, from the _data
                // column (index 0 of the projection) for the returned content URI. If neither
                // gives a path, the existence check below shows the missing-image toast or the
                // exception is logged.
                String path = data.getStringExtra("extra_file_name");
                if (CollectionUtil.isEmpty(path)) {
                    Uri uri = data.getData();
                    if (uri == null)
                        return;

                    ContentResolver resolver = getContentResolver();
                    LogUtil.debug(LOG_TAG, "onActivityResult-> uri = %s", uri);
                    Cursor cursor = resolver.query(uri, new String[]{"_data", "_display_name", "_size"}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                    if (cursor != null)
                        cursor.close();
                }

                try {
                    if (!FileUtil.exists(path)) {
                        DialogUtil2.showToast(context.getString(R.string.chat_image_resend_notexist_msg), true);
                        break;
                    }
                    ImageUtils.startClipPhoto(this, path);
                } catch (Exception e) {
                    LogUtil.warn(LOG_TAG, "onActivityResult->exception", e);
                }
                break;

            case REQ_CODE_EDIT_SIGN:
                if (resultCode == RESULT_OK) {
                    // Updates only the in-memory contact and the label; an empty signature brings
                    // back the default prompt text.
                    String sign = data.getStringExtra("edit_text_content");
                    contacter.signature = sign;
                    if (TextUtils.isEmpty(sign)) {
                        selfNotesView.setText(this.getString(R.string.contact_default_personal_sign));
                    } else {
                        selfNotesView.setText(sign);
                    }
                }
                break;

            case REQ_CODE_EDIT_CUSTOM:
                // This result is applied for any resultCode as long as data is present: the
                // clicked row and its stored tag are updated, then the DAO saves the returned tag.
                if (data == null)
                    break;
                CustomTag customTag = (CustomTag)data.getSerializableExtra("edit_text_content");
                if (currentTagView != null) {
                    showTagValue(currentTagView, customTag);
                    ((CustomTag)currentTagView.getTag()).tagValue = customTag.tagValue;
                }
                DaoFactory.getContacterDAO().updateCustomTag(customTag);
                break;

            default:
                break;
        }
    }

    /**
     * Sex tags show the label from getSexText instead of the raw value. An empty value shows a
     * hint built from the tag name in blue; otherwise the value is shown in the action bar color.
     */
    private void showTagValue(View tagView, CustomTag customTag) {
        String content = customTag.tagValue;
        if ("tag_u_sex".equals(customTag.tagKey)) {
            content = getSexText(customTag);
        }
        TextView textView = (TextView)tagView.findViewById(R.id.content);
        if (TextUtils.isEmpty(content)) {
            textView.setText(getString(R.string.contact_tag_hint, customTag.tagName));
            textView.setTextColor(getResources().getColor(R.color.base_text_color_blue));
        } else {
            textView.setText(content);
            textView.setTextColor(getResources().getColor(R.color.action_bar_bg));
        }
    }

    /**
     * The second fetch, started by handleLoadResult when the result's data marker is null. Its
     * params are ignored and it always queries the contacterId field.
     */
    class RefreshContacterTask extends AsyncTask<Integer, Integer, ReturnMessage2> {
        @Override
        protected ReturnMessage2 doInBackground(Integer... params) {
            return queryContacterDetail(params);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 msg) {
            handleRefreshResult(msg);
        }

        protected ReturnMessage2 queryContacterDetail(Integer... params) {
            return ContacterManager.getInstance().fetchFirstContacter(contacterId, 1, 1);
        }

        /**
         * Merges the fresh contact with the bound one before rebinding it, then stores it in
         * ContacterManager's cache.
         */
        protected void handleRefreshResult(ReturnMessage2 msg) {
            if (msg.isSuccess()) {
                Contacter contacter = (Contacter)msg.body;
                if (contacter == null) {
                    return;
                }
                boolean vip = false;
                // The star flag is an OR of the old and new values when the same user is bound.
                // For example, a bound vip true and a server false keep true. If the result is
                // still false, starState 1 forces it to true.
                if (ContacterCardActivity.this.contacter != null && contacterId == contacter.userId) {
                    vip = ContacterCardActivity.this.contacter.vip || contacter.vip;
                }
                if (!vip) {
                    vip = (starState == 1) ? true : false;
                }
                contacter.vip = vip;
                if (contacter.detail != null && contacter.detail.tagList != null) {
                    if (ContacterCardActivity.this.contacter != null && ContacterCardActivity.this.contacter.detail != null) {
                        // The old detail receives the same list object that is sorted below, so
                        // both objects see the sorted order; the fellow count label is updated
                        // only when the value changed.
                        ContacterCardActivity.this.contacter.detail.tagList = contacter.detail.tagList;
                        if (contacter.detail.age != ContacterCardActivity.this.contacter.detail.age) {
                            ContacterCardActivity.this.contacter.detail.age = contacter.detail.age;
                            colleagueView.setText(String.format(getString(R.string.contact_card_fellow_count), contacter.detail.age + ""));
                        }
                    }

                    // Tags are shown in the natural order of CustomTag.
                    Collections.sort(contacter.detail.tagList);
                }
                bindContacter(contacter);
                ContacterManager.getInstance().putContacter(contacter.userId, contacter);

            } else {
                // Error 10192 hides the card through showNoPermission. Other errors are only
                // logged, and the previously bound data stays on screen.
                if (msg.errorCode == 10192) {
                    showNoPermission();
                } else {
                    LogUtil.warn(LOG_TAG, "TagsLoadTask ->do not query success :" + msg.toString());
                }
            }
        }
    }

    class LoadContacterTask extends AsyncTask<Integer, Contacter, ReturnMessage2> {
        ProgressDialog loadingDialog = null;

        @Override
        protected ReturnMessage2 doInBackground(Integer... params) {
            return loadContacterInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Contacter... values) {
            showPreviewContacter(values);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 msg) {
            handleLoadResult(msg);
        }

        /**
         * The user's own card reads only the local store and does not set the data marker. For
         * other cards: with nothing cached, the server is fetched; a cached vip contact is
         * returned as it is; a cached non-vip contact is first published as a preview and then
         * fetched. Both fetches set data to true.
         */
        protected ReturnMessage2 loadContacterInBackground(Integer... params) {
            ReturnMessage2 msg = null;  //返回msg的data字段标志是否是远端数据
            if (contacterId == SessionManager2.getInstance().getUserId()) {
                msg = new ReturnMessage2(0);
                msg.body = ContacterManager.getInstance().getContacterBlocking(contacterId);
            } else {
                Contacter contacter = ContacterManager.getInstance().getContacterBlocking(contacterId);
                if (contacter == null) {
                    msg = ContacterManager.getInstance().fetchFirstContacter(contacterId, 1, 1);
                    msg.data = true;
                } else {
                    if (contacter.vip) {
                        msg = new ReturnMessage2(0, null, contacter);
                    } else {
                        publishProgress(contacter);
                        msg = ContacterManager.getInstance().fetchFirstContacter(contacterId, 1, 1);
                        msg.data = true;
                    }
                }
                // This runs on the background thread and only for other people's cards, which is
                // why the star click checks it.
                contacterLoaded = true;
            }
            return msg;
        }

        /**
         * Runs on the UI thread through onProgressUpdate, so cached data appears before the server
         * reply.
         */
        protected void showPreviewContacter(Contacter... params) {
            if (params != null && params.length > 0) {
                bindContacter(params[0]);
            }
        }

        protected void handleLoadResult(ReturnMessage2 msg) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (context == null)
                return;
            // A success with a contact binds and caches it, and starts a refresh when data is
            // null, that is, for the user's own card and cached vip contacts. A success with no
            // contact shows the failure dialog, which finishes the activity when dismissed.
            if (msg.isSuccess()) {
                Contacter contacter = (Contacter)msg.body;
                if (contacter != null) {
                    bindContacter(contacter);
                    ContacterManager.getInstance().putContacter(contacter.userId, contacter);
                    if (msg.data == null)
                        new RefreshContacterTask().executeOnExecutor(ThreadPools.EXECUTOR);

                } else {
                    int resId = R.string.common_get_contact_card_failure;
                    DialogUtil2.showProgressResult(context, context.getString(resId), -1, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            } else {
                // Error 10192 switches the card to no-permission mode. Any other error shows the
                // failure dialog, which finishes the activity when dismissed, unless the activity
                // is already finishing or destroyed.
                if (msg.errorCode == 10192) {
                    showNoPermission();
                } else {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    int resId = R.string.common_get_contact_card_failure;
                    DialogUtil2.showProgressResult(context, context.getString(resId), -1, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            }
        }

    }

    class StarContacterTask extends AsyncTask<Integer, Integer, ReturnMessage2> {
        Dialog progressDialog;

        @Override
        protected ReturnMessage2 doInBackground(Integer... contacterId) {
            return addStar(contacterId);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_contact_adding_msg), context, null);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            handleStarResult(result);
        }

        /**
         * An empty argument returns code 101, which ends in the generic failure dialog. Otherwise
         * the server concern is added first, and then, without checking its code, vip is set to
         * true and the DAO rows are saved.
         */
        protected ReturnMessage2 addStar(Integer... contacterId) {
            ReturnMessage2 result;
            if (contacterId == null || contacterId.length < 1) {
                result = new ReturnMessage2(101);
                return result;
            }
            int concernId = contacterId[0].intValue();
            result = ContacterManager.getInstance().addConcern(concernId);
            //本地更新
            if (contacter != null) {
                contacter.vip = true;
                DaoFactory.getContacterDAO().saveOrUpdateContacter(contacter);
                DaoFactory.getContacterDAO().setMyContacter(concernId, true);
            }
            return result;
        }

        /**
         * Code 0 sets the pressed star image and 170 shows the network error; every other code
         * shows the generic failure dialog. The progress dialog is dismissed first in all cases.
         */
        protected void handleStarResult(ReturnMessage2 result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (context == null)
                return;

            switch (result.errorCode) {
                case 0:
                    starContacterButton.setBackgroundResource(R.drawable.icon_star_contacter_pressed);
                    break;

                case 170:
                    DialogUtil2.showProgressResult(context, context.getString(R.string.common_network_error_msg), 170, null);
                    break;

                default:
                    DialogUtil2.showProgressResult(context, context.getString(R.string.conf_do_fail), -1, null);
                    break;
            }
        }
    }

    //Task ：移除星标人
    class UnstarContacterTask extends AsyncTask<Integer, Integer, ReturnMessage2> {
        Dialog progressDialog;

        @Override
        protected ReturnMessage2 doInBackground(Integer... contactId) {
            return removeStar(contactId);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_deleting_msg), context, null);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            handleUnstarResult(result);
        }

        /**
         * The local flag and the DAO row are cleared before the server request, the reverse of the
         * order used when adding a star.
         */
        protected ReturnMessage2 removeStar(Integer... contactId) {
            ReturnMessage2 result;
            if (contactId == null || contactId.length < 1) {
                result = new ReturnMessage2(101);
                return result;
            }
            int concernId = contactId[0].intValue();
            //本地更新
            if (contacter != null) {
                contacter.vip = false;
                DaoFactory.getContacterDAO().setMyContacter(concernId, false);
            }
            //后台更新
            result = ContacterRequester.getInstance().removeStarContacter(concernId);

            return result;
        }

        /**
         * Uses the same code handling as adding a star, but code 0 sets the plain star image.
         */
        protected void handleUnstarResult(ReturnMessage2 result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (context == null)
                return;

            switch (result.errorCode) {
                case 0:
                    starContacterButton.setBackgroundResource(R.drawable.icon_star_contacter);
                    break;

                case 170:
                    DialogUtil2.showProgressResult(context, context.getString(R.string.common_network_error_msg), 170, null);
                    break;

                default:
                    DialogUtil2.showProgressResult(context, context.getString(R.string.conf_do_fail), -1, null);
                    break;
            }
        }
    }

    /**
     * Starts the file-server upload of the cropped image and shows a cancellable waiting dialog;
     * cancelling it stops the upload by its task id. The second argument is a random value from 0
     * to 1000 made by rounding Math.random() times 1000.
     */
    public void uploadAvatar(final String path) {
        //注册上传文件的回调
        FileTransportFS.FSUploadCallBack callback = new FileTransportFS.FSUploadCallBack() {
            //下载和上传回调函数
            @Override
            public void callBack(long taskid, String fileId, String fileName, int result, int percent, String downurl, String message) {
                // For example, result 0 with percent 40 is ignored. Result 0 with percent 100 or
                // more dismisses the dialog and posts UploadAvatarTask with the download URL.
                if (result == 0) {
                    if (percent >= 100) {
                        LogUtil.debug(LOG_TAG, "callBack->downURL = %s", downurl);
                        if (waitingDialog != null && waitingDialog.isShowing()) {
                            waitingDialog.dismiss();
                            waitingDialog = null;
                        }
                        // 2.提交头像服务器
                        final String savedPath = path;
                        TimerUtil.post2(new Runnable() {
                            @Override
                            public void run() {
                                new UploadAvatarTask().executeOnExecutor(ThreadPools.EXECUTOR, downurl);
                            }
                        });
                    }
                } else if (result == 1 && percent == 33) { // 禁止上传
                    TimerUtil.post2(new Runnable() {
                        @Override
                        public void run() {
                            //关闭上传文件的Dialog
                            if (waitingDialog != null && waitingDialog.isShowing()) {
                                waitingDialog.dismiss();
                                waitingDialog = null;
                            }
                            DialogUtil2.showProgressResult(context, context.getString(R.string.common_network_error_msg), 33, null);
                        }
                    });
                } else {
                    TimerUtil.post2(new Runnable() {
                        @Override
                        public void run() {
                            // 关闭对话框，显示提示信息
                            if (waitingDialog != null && waitingDialog.isShowing()) {
                                waitingDialog.dismiss();
                                waitingDialog = null;
                            }
                            DialogUtil2.showProgressResult(context, context.getString(R.string.common_failure), -1, null);
                        }
                    });
                }
            }
        };

        // 向文件服务器递交文件上传请求
        final ReturnMessage2 result = FileTransportManager.instance().fsUpload(path, Math.round(Math.random() * 1000), 81, callback);
        if (result.isSuccess()) {//如果文件路径返回成功则设置文件下载任务进入过程Dialog
            // The upload result body is the Long task id; the cancel listener keeps it to cancel
            // this upload.
            final long taskid = (Long)result.body;
            waitingDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LogUtil.info(LOG_TAG, "[FS] cancel this fsupload avatar task");
                    FileTransportManager.instance().cancelFSUploadByTaskId(taskid);
                    DialogUtil2.showToastInContext(context.getString(R.string.setting_cancel_update_avatar_task), context, false);
                }
            });
        } else {
            DialogUtil2.showProgressResult(context, getString(R.string.common_failure), -1, null);
        }
    }

    /**
     * Sends the uploaded avatar's URL to loadUserDetail behind its own cancellable waiting dialog,
     * then updates the session user and the card.
     */
    class UploadAvatarTask extends AsyncTask<String, Integer, Integer> {
        private String avatarUrl;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            waitingDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LogUtil.info(LOG_TAG, "[UCCServer] cancel the task of update avatar");
                    // Cancelling the task means AsyncTask calls onCancelled instead of
                    // onPostExecute, so the switch below never receives the null that
                    // fetchAvatarStatus returns after a cancel.
                    UploadAvatarTask.this.cancel(true);
                    DialogUtil2.showToastInContext(context.getString(R.string.setting_cancel_update_avatar_task), context, false);
                }
            });
        }

        @Override
        protected Integer doInBackground(String... params) {
            return fetchAvatarStatus(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            handleUploadResult(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            LogUtil.info(LOG_TAG, "cancel UCCserver task success!");
            if (waitingDialog != null)
                waitingDialog.dismiss();
        }

        /**
         * Returns 101 for missing params, and 171 when loadUserDetail gives no message; otherwise
         * it returns that message's error code.
         */
        protected Integer fetchAvatarStatus(String... params) {
            if (isCancelled())
                return null;

            ReturnMessage2 msg = new ReturnMessage2();
            if (params == null || params.length < 1) {
                return 101;
            } else {
                avatarUrl = params[0];
                msg = DaoFactory.getSettingsManager().loadUserDetail(avatarUrl);
            }
            return (msg != null) ? msg.errorCode : 171;
        }

        protected void handleUploadResult(Integer status) {
            super.onPostExecute(status);
            if (context == null) {
                LogUtil.warn(LOG_TAG, "onPostExecute -> Activity has been destroyed!");
                return;
            }

            if (waitingDialog != null && waitingDialog.isShowing())
                waitingDialog.dismiss();
            waitingDialog = null;

            // Code 0 shows success, redraws the avatar and writes the URL into the session user
            // and, on the user's own card, the bound contact. It then caches the session user
            // under its id. 10151 shows the parameter error and 170 the network error; every other
            // code, 101 and 171 included, shows the timeout message.
            switch (status) {
                case 0:
                    DialogUtil2.showProgressResult(context, getString(R.string.setting_upload_avatar_success), 0, null);

                    AvatarUtil.showAvatarWithText(avatarView, avatarUrl, portraitView, null);
                    UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
                    if (pendingAvatarUrl != null)
                        userInfo.email = pendingAvatarUrl;
                    userInfo.avatarUrl = avatarUrl;

                    //更新通讯录中的数据
                    if (contacter != null && contacter.userId == userInfo.userId) {
                        if (pendingAvatarUrl != null)
                            contacter.email = pendingAvatarUrl;  //原图地址
                        contacter.avatarUrl = avatarUrl;         //头像图标
                    }

                    ContacterManager.getInstance().putContacter(userInfo.userId, userInfo);
                    break;

                default:
                    DialogUtil2.showProgressResult(context, context.getString(R.string.login_network_timeout_msg), -1, null);
                    break;

                case 10151:
                    DialogUtil2.showProgressResult(context, context.getString(R.string.common_param_error_msg), 10151, null);
                    break;

                case 170:
                    DialogUtil2.showProgressResult(context, context.getString(R.string.common_network_error_msg), 170, null);
                    break;
            }
        }
    }
}
