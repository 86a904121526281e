/*
 * Full-screen pager over picked images and videos, where the user toggles which items are selected
 * and then either confirms or goes back. Input comes from Intent extras and from two lists kept in
 * SessionManager2's memory cache: the item list under "extra_preview_all_medialist" and the
 * current selection under "extra_preview_selected_medialist". The check box, the pager's
 * item-change callback and the send button all read or write selectedMedia. The pick action read
 * from the Intent decides whether confirming returns paths, ends with a result code, or compresses
 * the media and sends it to a chat. When the user goes back, the selection is written back to the
 * cache, and onDestroy removes both cache keys.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.groupsend.ImageForGroupAdd;
import com.sellelor.uc.activity.groupsend.ImageForGroupSend;
import com.sellelor.uc.activity.settings.ImageForFeedBack;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import external.touchgallery.GalleryWidget.GalleryViewPager;
import external.touchgallery.GalleryWidget.FilePagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChooseImagePreviewActivity extends BaseActivity2 implements View.OnClickListener {
    private static final String TAG = "ChooseImagePreviewActivity";

    Context context;

    View topBar;
    TextView titleTv;
    ImageView backBtn;
    CheckBox selectBox;
    private View actionBar;
    private View selectBar;

    ImageView videoMask;
    GalleryViewPager galleryView;

    Button confirmBtn;

    /**
     * The adapter pages over allMedia, and every listener below uses its current position as an
     * index into that same list.
     */
    FilePagerAdapter<MediaInfo> adapter;///<可能是圖片 或者 视频
    List<MediaInfo> allMedia;///<可能是圖片 或者 视频
    /**
     * A CopyOnWriteArrayList in both branches of onCreate. The check box adds no further item once
     * it holds 9.
     */
    List<MediaInfo> selectedMedia;

    int previewType; ///< 如果是0表示预览全部媒体，否则只预览已选媒体
    int clickedPosition;
    private boolean barsShown = true;
    private ImageForWhat imageFor;

    /**
     * Default used when the Intent carries no action code; readPickenAction overrides it.
     */
    private AlbumsActivity.PicturePickenAction pickenAction = AlbumsActivity.PicturePickenAction.CHOOSE_IMG_AND_SEND;
    /**
     * The raw code from the Intent, or -1 when the extra is absent. onBackPressed returns it
     * unchanged.
     */
    private int pickenActionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.albums_media_preview);
        context = this;
        readPickenAction(getIntent());

        // A missing extra defaults to 1, which previews only the selection.
        previewType = getIntent().getIntExtra("extra_preview_type", 1);
        clickedPosition = getIntent().getIntExtra("extra_preview_clicked_position", 0);
        imageFor = (ImageForWhat)getIntent().getSerializableExtra("extra_image_for_what");

        String operFile = getIntent().getStringExtra("extra_file_path");
        // A single file path becomes the whole selection, and the cached selection is not read.
        if (operFile != null) {
            selectedMedia = new CopyOnWriteArrayList<MediaInfo>();
            MediaInfo ff = new MediaInfo();
            ff.path = operFile;
            selectedMedia.add(ff);
        } else {
            allMedia = new ArrayList<MediaInfo>();
            // Copies the cached selection into a new list, so toggles here leave the cached list
            // unchanged until onBackPressed writes the selection back.
            Object[] medialist = ((List<MediaInfo>)SessionManager2.getInstance().getMemoryCache(
                    "extra_preview_selected_medialist")).toArray();
            selectedMedia = new CopyOnWriteArrayList(medialist);
        }
        // Type 0 pages over the full cached item list. Any other type pages over a snapshot of the
        // selection, so an item unchecked there stays in the pager.
        if (previewType == 0) {
            allMedia = (List<MediaInfo>)SessionManager2.getInstance().getMemoryCache("extra_preview_all_medialist");
        } else {
            allMedia = new ArrayList<MediaInfo>(selectedMedia);
        }
        initViews();
        initListeners();
        initGallery();
    }

    private void initViews() {
        galleryView = (GalleryViewPager)findViewById(R.id.albums_gallery_view);
        topBar = findViewById(R.id.common_top_bar);
        titleTv = (TextView)findViewById(R.id.common_title_tv);
        backBtn = (ImageView)findViewById(R.id.common_back_btn);

        selectBox = (CheckBox)findViewById(R.id.media_select_box);
        confirmBtn = (Button)findViewById(R.id.common_select_confirm_btn);
        videoMask = (ImageView)findViewById(R.id.albums_video_mask);
        actionBar = findViewById(R.id.common_action_bar);
        selectBar = findViewById(R.id.common_select_bar);

        galleryView = (GalleryViewPager)findViewById(R.id.albums_gallery_view);
    }

    private void initListeners() {
        backBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                LogUtil.debug(TAG, "onCheckedChanged->checked = %b", isChecked);

                // Acts on whichever page is showing; an out-of-range position changes nothing.
                int curPosition = adapter.getCurrentPosition();
                LogUtil.debug(TAG, "onCheckedChanged->curPosition = %d", curPosition);

                if (curPosition >= 0 && curPosition < allMedia.size()) {
                    MediaInfo mitem = allMedia.get(curPosition);
                    if (isChecked) {
                        // The contains check matters because onItemChange calls setChecked, and a
                        // change in checked state fires this listener for an item that is already
                        // selected.
                        if (!selectedMedia.contains(mitem)) {
                            // With 9 items selected, a tenth is refused with a toast. A video
                            // (mediaType 3) whose duration is over 60 is refused too. The count
                            // label is refreshed in every case.
                            if (selectedMedia.size() >= 9) {
                                DialogUtil2.showToastInContext(
                                        getString(R.string.chat_mediaselect_max_count_msg, 9),
                                        ChooseImagePreviewActivity.this.context, true);
                            } else if (mitem.mediaType == 3 && mitem.duration > 60) {
                                DialogUtil2.showToastInContext(
                                        getString(R.string.chat_mediaselect_max_duration_msg),
                                        ChooseImagePreviewActivity.this.context, true);
                            } else {
                                selectedMedia.add(mitem);
                            }
                        }
                    } else {
                        selectedMedia.remove(mitem);
                    }
                    updateSendButton(selectedMedia.size());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // The anonymous subclass takes each item's type and path straight from its MediaInfo.
        // isSupported goes through isSelectable, which returns false for every item.
        adapter = new FilePagerAdapter<MediaInfo>(this, allMedia) {

            @Override
            public boolean isSupported(MediaInfo mediainfo) {
                return isSelectable(mediainfo);
            }

            @Override
            public int getMediaType(MediaInfo mitem) {
                return getType(mitem);
            }

            @Override
            public String getMediaPath(MediaInfo mitem) {
                return getPath(mitem);
            }

            public boolean isSelectable(MediaInfo mediainfo) {
                return false;
            }

            public int getType(MediaInfo mitem) {
                return mitem.mediaType;
            }

            public String getPath(MediaInfo mitem) {
                return mitem.path;
            }
        };

        adapter.setOnItemChangeListener(new external.touchgallery.GalleryWidget.BasePagerAdapter.OnItemChangeListener() {

            @Override
            public void onItemChange(int position) {
                // Keeps the check box and the "n/total" title in step with the page; for example,
                // position 2 of 5 items shows "3/5".
                if (position < allMedia.size()) {
                    MediaInfo mitem = allMedia.get(position);
                    if (mitem != null && selectedMedia.indexOf(mitem) >= 0) {
                        selectBox.setChecked(true);
                    } else {
                        selectBox.setChecked(false);
                    }
                    titleTv.setText(String.format("%d/%d", position + 1, allMedia.size()));
                }
            }
        });

        adapter.setOnVideoClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int curPosition = adapter.getCurrentPosition();
                // Opens VideoPreviewActivity for the current item and copies this activity's
                // extras into its Intent.
                if (curPosition >= 0 && curPosition < allMedia.size()) {
                    MediaInfo mitem = allMedia.get(curPosition);
                    Intent intent = new Intent(context, VideoPreviewActivity.class);
                    intent.putExtra("extra_file_path", mitem.path);
                    IntentUtil2.copyExtras(intent, getIntent());
                    startActivity(intent);
                } else {
                    LogUtil.warn(TAG, "onClick->clickVideoMask->error curposition = %d", curPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the media shows or hides both bars together.
                toggleBars();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initGallery() {
        galleryView.setOffscreenPageLimit(3);
        galleryView.setAdapter(adapter);

        // The pager starts at page 0, so only a later position needs setCurrentItem.
        if (clickedPosition > 0) {
            galleryView.setCurrentItem(clickedPosition);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_back_btn) {
            // For the plain pick actions, back cancels. For the other actions, onBackPressed hands
            // the selection back with RESULT_OK.
            if (pickenAction.equals(AlbumsActivity.PicturePickenAction.CHOOSE_IMG)
                    || pickenAction.equals(AlbumsActivity.PicturePickenAction.TAKE_IMG)) {
                cancelAndFinish();
            } else {
                onBackPressed();
            }
        } else if (id == R.id.common_select_confirm_btn) {
            // An empty selection only shows a toast, and the activity stays open.
            if (selectedMedia.size() <= 0) {
                Toast.makeText(context, getString(R.string.chat_albums_selectedmedia_null_msg), Toast.LENGTH_LONG).show();
            } else {
                // Pick actions return file paths. Group send and group add only set result code
                // 111 and finish. Everything else is compressed and sent.
                if (pickenAction.equals(AlbumsActivity.PicturePickenAction.CHOOSE_IMG)
                        || pickenAction.equals(AlbumsActivity.PicturePickenAction.TAKE_IMG)
                        || pickenAction.equals(AlbumsActivity.PicturePickenAction.TAKE_VIDEO)) {
                    returnSelectedPaths();
                } else {
                    if (imageFor instanceof ImageForGroupSend || imageFor instanceof ImageForGroupAdd) {
                        setResult(111);
                        finish();
                    } else {
                        sendSelectedMedia();
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // Feedback screens just close. Other screens write selectedMedia back to the cache and
        // return the original action code with RESULT_OK, so the caller can read the updated
        // selection.
        if (imageFor instanceof ImageForFeedBack) {
            super.onBackPressed();
        } else {
            SessionManager2.getInstance().putMemoryCache("extra_preview_selected_medialist", selectedMedia);
            Intent intent = new Intent();
            Bundle params = new Bundle();
            params.putInt("picture_picken_action_name", pickenActionCode);
            intent.putExtras(params);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    private void sendSelectedMedia() {
        // MediaCompressTask runs on ThreadPools.taskExecutor over selectedMedia and reports
        // through this callback. A result that is not a success does nothing, so the screen stays
        // open.
        new MediaCompressTask(context, 1, result -> {
            if (result.isSuccess()) {
                ArrayList mcs = (ArrayList)result.body;
                if (imageFor instanceof ImageForFeedBack) {
                    imageFor.handleSelectedMedia(context, getIntent().getExtras(), mcs);
                } else {
                    // CLEAR_TOP targets the chat action's activity, and the copied extras carry
                    // this activity's input alongside the compressed media list.
                    Intent intent = new Intent(Constants.chatAction);
                    intent.putExtra("extra_media_content_list", mcs);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    IntentUtil2.copyExtras(intent, getIntent());
                    startActivity(intent);
                    // The lists are emptied only on this chat path. The feedback path keeps them
                    // and does not finish the activity.
                    selectedMedia.clear();
                    allMedia.clear();
                    finish();
                }
            }
        }, true).executeOnExecutor(ThreadPools.taskExecutor, selectedMedia);
    }

    @Override
    protected void onStart() {
        // Runs before super.onStart, so the button label already includes the count. The null
        // check yields 0 if there is no selection list.
        int total = selectedMedia != null ? selectedMedia.size() : 0;
        updateSendButton(total);
        super.onStart();
    }

    private void updateSendButton(int total) {
        String strSend = getString(R.string.common_send_btn_title);
        if (imageFor instanceof ImageForFeedBack) {
            strSend = getString(R.string.common_confirm_btn_title);
        }
        if (total > 0) {
            // For example, 3 selected items give the send or confirm title followed by "(3)",
            // while zero shows the bare title.
            confirmBtn.setText(String.format("%s(%d)", strSend, total));
        } else {
            confirmBtn.setText(strSend);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        // Both cache keys are cleared here however the activity ended.
        SessionManager2.getInstance().removeMemoryCache("extra_preview_all_medialist");
        SessionManager2.getInstance().removeMemoryCache("extra_preview_selected_medialist");

        super.onDestroy();
    }

    private void toggleBars() {
        if (barsShown) {
            // INVISIBLE keeps the bars' space in the layout, so the views around them keep their
            // positions when the bars hide.
            actionBar.setVisibility(View.INVISIBLE);
            selectBar.setVisibility(View.INVISIBLE);
        } else {
            actionBar.setVisibility(View.VISIBLE);
            selectBar.setVisibility(View.VISIBLE);
        }

        barsShown = !barsShown;
    }

    private void readPickenAction(Intent intent) {
        pickenActionCode = intent.getIntExtra("picture_picken_action_name", -1);
        // -1 marks a missing extra, which keeps the default action.
        if (pickenActionCode != -1) {
            pickenAction = AlbumsActivity.PicturePickenAction.fromValue(pickenActionCode);
        }
    }

    private void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void returnSelectedPaths() {
        Intent intent = new Intent();
        // Paths come out in selection order, and the same list is also returned as a Serializable
        // extra under the all-media key. An empty selection gives RESULT_OK with no data, but the
        // confirm handler only calls this with a non-empty selection.
        if (selectedMedia != null && selectedMedia.size() > 0) {
            String[] result = new String[selectedMedia.size()];
            int index = 0;
            for (MediaInfo mif : selectedMedia) {
                result[index++] = mif.path;
            }
            intent.putExtra("picture_picken_data", result);
            intent.putExtra("extra_preview_all_medialist", (Serializable)selectedMedia);

        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
