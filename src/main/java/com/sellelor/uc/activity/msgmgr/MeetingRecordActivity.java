/*
 * Plays a conference recording whose URL comes from the ConfSummary passed in the intent. A URL
 * ending in .mp4 or .m3u8 plays in a VideoView with a MediaController; any other non-empty URL
 * loads in a WebView. onCreate runs loadIntentData, initViews and setupContent in that order,
 * because view setup needs url and setupContent needs the views. setupContent uses the URL and
 * network state to choose between a dialog and an immediate playVideo call. The overflow menu
 * opens the URL in a browser, shares the recording, or deletes it on an IO thread, and disposables
 * holds that subscription until onDestroy.
 */
package com.sellelor.uc.activity.msgmgr;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.sellelor.common.baselib.widget.Menu;
import com.sellelor.common.baselib.widget.PopupWindowHelper;
import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.conf.ConfRecordingShareWindow;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.NetworkUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.conf.ConfSummary;
import com.sellelor.uc.biz.msgmgr.ConfVideoInfo;
import com.sellelor.uc.biz.msgmgr.ForwardMsgHelper;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.conf.json.ConferenceHttpApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class MeetingRecordActivity extends BaseActivity2 implements View.OnClickListener {
    private final String tag = "MeetingRecordActivity";

    // view变量，class变量区域
    private MediaController mediaController;

    private ImageView backButton;
    private ImageView moreButton;

    private TextView titleView;
    private ProgressBar progressBar;
    // 组织屏幕切换变量
    private View actionBar;

    // 点播视频控件
    private WebView webView;
    private VideoView videoView;
    /**
     * Chat message the recording came from; when present, forward sends it as it is, otherwise a
     * MediaContent is built from videoInfo.
     */
    private Message message;
    /**
     * Current playback error dialog; a second error does not open another dialog while this one is
     * showing.
     */
    private Dialog dialog;
    private ConfSummary summary;

    // 点播视频信息对象
    private ConfVideoInfo videoInfo;
    /**
     * Conference event id sent with the delete request; 0 when the intent lacks it.
     */
    private long eventId;

    /**
     * Recording URL; null when the summary or its videoInfo is missing. playVideo may append a
     * query parameter to it.
     */
    private String url;
    private int position;
    /**
     * Background view handed to the share window.
     */
    private View shadowView;
    /**
     * Holds the delete subscription so onDestroy can dispose it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.meeting_record_video);

        loadIntentData();
        initViews();
        setupContent();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        message = (Message) intent.getSerializableExtra("extra_message");
        summary = (ConfSummary) intent.getSerializableExtra("extra_conf_video_info");
        eventId = intent.getLongExtra("extra_event_id", 0);

        // videoInfo and url both stay null when there is no summary; initViews then leaves both
        // players hidden.
        if (summary != null) {
            videoInfo = summary.videoInfo;
        }

        if (videoInfo != null) {
            url = videoInfo.downUrl;
        }
    }

    @SuppressLint("NewApi")
    private void initViews() {
        // 加载视图控件，初始化界面
        backButton = (ImageView) findViewById(R.id.common_back_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        moreButton = (ImageView) findViewById(R.id.common_more_btn);
        moreButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.common_title_tv);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        actionBar = findViewById(R.id.chat_action_bar);
        webView = (WebView) findViewById(R.id.meeting_record_webview);
        videoView = (VideoView) findViewById(R.id.meeting_record_videoview);
        shadowView = findViewById(R.id.bg_shadow_view);

        // Runs before the empty-url return, so the action bar and full-screen sizing are applied
        // even when nothing will play.
        updateLayoutForOrientation();
        if (StringUtil2.isEmpty(url)) {
            return;
        }
        // Example: a URL ending in .mp4 shows the VideoView, while one ending in .html shows the
        // WebView and also reveals the more button, so the overflow menu appears only for web
        // pages.
        if (isWebPageUrl(url)) {
            moreButton.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            configWebView(webView);
        } else {
            videoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables JavaScript, zoom, DOM storage and form saving, allows media to start without a tap,
     * and sends page console output to the app log.
     */
    private void configWebView(WebView view) {
        WebSettings webSettings = view.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setSaveFormData(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        view.removeJavascriptInterface("searchBoxJavaBridge_");

        // 设置应用本地缓存
        view.getSettings().setAppCacheEnabled(true);
        // Logs each console message with its level, source and line, so page script errors appear
        // in the app log.
        view.setWebChromeClient(new WebChromeClient() {
            /**
             * console message 从这个接口回调 可以在这里截获console message来处理JS的一些错误信息进行线上问题排查
             */
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                CharSequence s = TextUtils.concat(consoleMessage.message() + ", source: "
                                + consoleMessage.sourceId()
                                + " in "
                                + consoleMessage.lineNumber());
                LogUtil.i(tag, "webview: " + consoleMessage.messageLevel() + " " + s);
                return super.onConsoleMessage(consoleMessage);
            }

        });
        // Applied last, so pages are fetched from the network rather than served from the HTTP
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void setupContent() {

        // Both title formats are filled with the file name; summary.isProcessing() picks which
        // format string is used.
        if (summary.isProcessing()) {
            titleView.setText(String.format(getString(R.string.chatoption_summary_title), videoInfo.fileName));
        } else {
            titleView.setText(String.format(getString(R.string.chatoption_broadcasting_des), videoInfo.fileName));
        }

        // 初始化视频播放控件
        if (!isWebPageUrl(url)) {
            // Hides the spinner, shows the controls and opens the error dialog only if none is
            // showing. Returning true marks the error as handled, so VideoView does not show its
            // own error dialog.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    progressBar.setVisibility(View.GONE);
                    mediaController.show();
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = DialogUtil2.showDialog(null,
                                        getString(R.string.meeting_record_play_err),
                                        getString(R.string.meeting_record_known),
                                        null,
                                        MeetingRecordActivity.this,
                                        this::dismissErrorDialog,
                                        null,
                                        false);
                    }
                    return true;
                }

                // Clears the field as well as dismissing, so the next error can open a fresh
                // dialog.
                final void dismissErrorDialog(DialogInterface dlg, int which) {
                    dialog.dismiss();
                    dialog = null;
                }
            });

            // Controls appear as soon as the media is prepared.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaController.show();
                }
            });

            // 配置视频播放控制器
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            progressBar.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
            }
            // Set after the branch above, so on every API level the spinner ends up visible here
            // until a callback hides it.
            progressBar.setVisibility(View.VISIBLE);
            mediaController = new MediaController(MeetingRecordActivity.this) {

                @Override
                public void hide() {
                    super.hide();
                }

            };
            // The controller and the VideoView are linked both ways, so the controls drive this
            // player.
            videoView.setMediaController(mediaController);
            mediaController.setMediaPlayer(videoView);
        }

        Resources resource = getResources();
        // Order of checks: an empty url means the recording was deleted; no network shows an
        // error; a connection other than Wi-Fi asks first and plays only on Continue; only Wi-Fi
        // plays at once.
        if (TextUtils.isEmpty(url)) {
            DialogUtil2.showDialog(null,
                            resource.getString(R.string.meeting_record_has_delete),
                            resource.getString(R.string.meeting_record_known),
                            null,
                            MeetingRecordActivity.this,
                            this::hideProgressOnDismiss,
                            null,
                            false);
        } else if (!NetworkUtil2.isNetworkAvailable(MeetingRecordActivity.this)) {
            // 网络连接都没有
            DialogUtil2.showDialog(null,
                            resource.getString(R.string.meeting_record_init_err),
                            resource.getString(R.string.meeting_record_known),
                            null,
                            MeetingRecordActivity.this,
                            MeetingRecordActivity::dismissDialog,
                            null,
                            false);

        } else if (!NetworkUtil2.isWifiConnected(MeetingRecordActivity.this)) {
            // 提示是否在当前网络加载视频
            DialogUtil2.showDialog(resource.getString(R.string.common_prompt_dialog_title),
                            resource.getString(R.string.meeting_record_play_in_net),
                            resource.getString(R.string.common_continue_btn_title),
                            resource.getString(R.string.common_cancel_btn_title),
                            MeetingRecordActivity.this,
                            this::retryPlay,
                            MeetingRecordActivity::dismissAlert,
                            false);
        } else {
            this.playVideo();
        }
    }

    /**
     * Handler for the deleted-recording dialog; it also hides the spinner that setupContent made
     * visible for the empty url.
     */
    final void hideProgressOnDismiss(DialogInterface dlg, int which) {
        dlg.dismiss();
        progressBar.setVisibility(View.GONE);
    }

    static final void dismissDialog(DialogInterface dlg, int which) {
        dlg.dismiss();
    }

    /**
     * Continue handler of the mobile-network prompt.
     */
    final void retryPlay(DialogInterface dlg, int which) {
        playVideo();
    }

    static final void dismissAlert(DialogInterface dlg, int which) {
        dlg.dismiss();
    }

    /**
     * Forward prefers the original message and builds a meeting-record MediaContent from videoInfo
     * only when there is none. Every click is reported to Sensors Data afterwards.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_back_btn) {
            onBackPressed();
        } else if (id == R.id.common_more_btn) {
            showMoreMenu(v);
        } else if (id == R.id.forward) {
            if (message != null) {
                ForwardMsgHelper.forwardMessage(this, message);
            } else if (videoInfo != null) {
                MediaContent mediaContent = new MediaContent();
                mediaContent.setMedia_duration(videoInfo.duration);
                mediaContent.setOperatorId(videoInfo.operatorId);
                mediaContent.setMedia_filename(videoInfo.fileName);
                mediaContent.setMedia_down_url(videoInfo.downUrl);
                mediaContent.setMedia_type(ChatMediaType.MediaTypeMeetingRecord);
                mediaContent.setMedia_thumb(videoInfo.thumbUrl);
                ForwardMsgHelper.forwardObject(this, mediaContent);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only the suffix is checked. Example: "x/a.mp4" returns false, but "x/a.mp4?t=1" returns true
     * and is loaded as a web page. Empty or null returns false.
     */
    private boolean isWebPageUrl(String url) {
        if (StringUtil2.isEmpty(url)) {
            return false;
        }
        return !url.endsWith(".mp4") && !url.endsWith(".m3u8");
    }

    public boolean isPortrait() {
        Configuration newConfig = getResources().getConfiguration();
        return newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Landscape hides the action bar and stretches the video to fill its parent; portrait only
     * shows the bar.
     */
    private void updateLayoutForOrientation() {
        if (isPortrait()) {
            actionBar.setVisibility(View.VISIBLE);
        } else {
            actionBar.setVisibility(View.GONE);
            setFullScreenLayout();
        }
    }

    public void setFullScreenLayout() {
        // MATCH_PARENT plus alignment to all four parent edges makes the video fill the
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(layoutParams);
    }

    protected void playVideo() {
        if (StringUtil2.isEmpty(url)) {
            LogUtil.e(tag, "video url is null");
            return;
        }
        // url itself is reassigned, so the menu's browser option later opens the URL with the
        // appended parameter.
        if (isWebPageUrl(url)) {
            url = url + "&from=qsspace";
            webView.loadUrl(url);
        } else {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    private void showMoreMenu(final View button) {
        List<Menu> menuList = new ArrayList<Menu>();
        menuList.add(new Menu(getString(R.string.msg_open_with_brower), R.color.bl_black_88));
        menuList.add(new Menu(getString(R.string.uc_conf_share_recording), R.color.bl_black_88));
        menuList.add(new Menu(getString(R.string.common_del_btn_title), R.color.bl_black_88));

        // Items are matched by their localized titles, so the three menu strings must differ.
        PopupWindowHelper.INSTANCE.showCustomMenu(this, menuList, (itemTitle) -> {

            if (getString(R.string.msg_open_with_brower).equals(itemTitle)) {
                if (!StringUtil2.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            } else if (getString(R.string.uc_conf_share_recording).equals(itemTitle)) {
                ConfRecordingShareWindow shareWindow = new ConfRecordingShareWindow();
                shareWindow.setup(MeetingRecordActivity.this, button, shadowView, false);
                shareWindow.setVideoInfo(videoInfo);
                shareWindow.show();
            } else if (getString(R.string.common_del_btn_title).equals(itemTitle)) {
                // Runs on the IO scheduler. Success completes, which shows a toast and finishes
                // the activity; a failed result errors, which shows the failure toast. With no
                // summary the emitter never signals, so no toast appears.
                Observable<Integer> observable = Observable.create(emitter -> {
                    if (summary == null) {
                        return;
                    }

                    if (ConferenceHttpApi.getInstance().deleteSummaryFile(eventId, summary.summaryId, 0).isSuccess()) {
                        emitter.onComplete();
                    } else {
                        emitter.onError(null);
                    }
                });
                // Nothing is ever emitted, so onNext and handleResult are not reached; only
                // onComplete or onError fire.
                DisposableObserver<Integer> observer = new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer rsp) {
                        handleResult(rsp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtil2.showToast(getString(R.string.meeting_record_delete_failure), true);
                    }

                    @Override
                    public void onComplete() {
                        DialogUtil2.showToast(getString(R.string.meeting_record_delete_succes), true);
                        finish();
                    }

                    public void handleResult(Integer rsp) {

                    }
                };
                observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
                // Disposed in onDestroy, so a result that arrives late is not delivered to a
                // destroyed activity.
                disposables.add(observer);
            }

        }, button, 0, 0);
    }

    /* ******************************生命周期方法****************************************/
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the playback position so onRestoreInstanceState can seek back to it after
        // recreation.
        outState.putInt("Position", videoView.getCurrentPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        position = savedInstanceState.getInt("Position");
        videoView.seekTo(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any pending delete request before the activity goes away.
        disposables.dispose();
    }

}
