/*
 * Plays the video carried by a chat Message passed in the intent extra "extra_message". initPlayer
 * picks the source: a path starting with "/" is played as is; a cached mp4 named by the MD5 of the
 * URL is reused once its size reaches media_filesize; otherwise the file is downloaded, with a
 * confirm dialog first for files over 1 MiB when not on Wi-Fi. Download callbacks post messages to
 * downHandler, which drives a progress dialog and calls startPlay on success. A 100 ms timer feeds
 * the play position to ControlView, and a seek on that view maps a percent to milliseconds.
 */
package com.sellelor.uc.activity.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.common.baselib.util.BaseDeviceUtils;
import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.JobHandler;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.NetworkUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.view.ControlView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayActivity extends BaseActivity2 implements View.OnClickListener, ControlView.OnSeekBarChangeListener {
    private Context context;
    private Dialog progressDialog;             //加载条
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private ImageView playButton;
    private TextView saveButton;
    private ControlView controlView;
    private View previewMask;

    /**
     * Path handed to setDataSource. It is set by initPlayer or by the download callback, and it is
     * empty until then, so startPlay returns early.
     */
    private String mediaPath;
    /**
     * Zero means no download is running; the cancel dialog reshows the progress dialog only while
     * this is above zero.
     */
    private long downloadTaskId = 0;//文件下载任务的ID
    /**
     * Non-null only while the play position is being polled; it is started and stopped along with
     * play, pause, seek, completion and errors.
     */
    private Timer progressTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_video_view);

        context = VideoPlayActivity.this;

        // Views must be found before initPlayer, whose error and playback paths already use them.
        // The player must exist before setListeners attaches its listeners.
        initViews();
        initPlayer();
        setListeners();
    }

    private void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.common_media_surface);
        playButton = (ImageView) findViewById(R.id.video_play_control_btn);
        saveButton = (TextView) findViewById(R.id.video_save_btn);
        controlView = (ControlView) findViewById(R.id.control_view);
        previewMask = findViewById(R.id.video_preview_mask);
    }

    private void initPlayer(){
        surfaceHolder = surfaceView.getHolder();
        mediaPlayer = new MediaPlayer();
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // With this callback registered, surfaceChanged calls startPlay once the surface has a
        // size.
        surfaceView.getHolder().addCallback(new SurfaceCallback());

        Message msg = (Message) this.getIntent().getSerializableExtra("extra_message");
        // A missing message or content that is not MediaContent ends in an error dialog whose
        // dismissal finishes the activity.
        if (msg == null || !(msg.getContent() instanceof MediaContent)) {
            showErrorMsg(getString(R.string.chat_mediaview_notfound_msg));
            return;
        }

        final MediaContent media = (MediaContent) msg.getContent();
        LogUtil.info("VideoPlayActivity", "media_url: " + media.media_down_url);

        if (media.media_type.getValue() != ChatMediaType.MediaTypeVideo.getValue()) {
            showErrorMsg(getString(R.string.chat_mediaview_notfound_msg));
            return;
        }

        // A media URL starting with "/" is already a local path, so no cache lookup or download is
        // made.
        if (media.media_down_url.startsWith("/")) { //本地文件
            mediaPath = media.media_down_url;
            startPlay();
            return;
        }

        // The cache name is the MD5 of the URL plus .mp4 in the video directory, so the same URL
        // always maps to the same file.
        final String localPath = StoragePaths.getVideoDir() + DigestUtil.md5String(media.media_down_url) + ".mp4";
        long videoSize = FileUtil.getFileSize(localPath);
        LogUtil.info("VideoPlayActivity", "video localPath: " + localPath);
        // A partly written file is shorter than media_filesize and is fetched again; for example,
        // a 3,000,000-byte cached file for a 5,000,000-byte video fails this test.
        if (FileUtil.fileExists(localPath) && videoSize >= media.media_filesize) {//视频文件正常
            LogUtil.info("VideoPlayActivity", "media file exist.");
            mediaPath = localPath;
            startPlay();
        } else {//视频文件需要下载
            final long length = media.getMedia_filesize();
            LogUtil.info("VideoPlayActivity", "download media file, length = " + length);
            // 1024 * 1024 is 1,048,576 bytes. A 2,000,000-byte video without Wi-Fi asks first,
            // while a 500,000-byte one, or any size on Wi-Fi, downloads at once.
            if (!NetworkUtil2.isWifiConnected(context) && length > 1024 * 1024) {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling leaves through onBackPressed; confirming downloads to the
                        // same cache path checked above.
                        switch (which) {
                            // 取消视频下载
                            case DialogInterface.BUTTON_NEGATIVE:
                                onBackPressed();
                                break;
                            // 确定视频下载
                            case DialogInterface.BUTTON_POSITIVE:
                                downloadMedia(media.media_down_url, localPath);
                                break;
                            default:
                                break;
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                };
                // One listener serves both buttons and tells them apart by which.
                DialogUtil2.showConfirmDialog(getString(R.string.common_prompt_dialog_title), getString(R.string.chat_largemedia_send_prompt_msg, StringUtil2.formatFileSize(length)), context, onClickListener, onClickListener, false);
            } else {
                downloadMedia(media.media_down_url, localPath);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_play_control_btn:
                // The icon shows the next action. Pausing shows the play icon and stops polling;
                // starting shows the stop icon and resumes polling.
                if (mediaPlayer.isPlaying()){
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_play_btn));
                    mediaPlayer.pause();
                    stopProgressTimer();
                } else {
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_stop_btn));
                    mediaPlayer.start();
                    startProgressTimer();
                }
                break;

            case R.id.video_save_btn:
                saveMedia();
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void startProgressTimer() {
        // Cancelling first keeps at most one timer alive; a second start would otherwise leave the
        // old timer polling.
        stopProgressTimer();

        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the read and the view update are
                // posted to the UI thread. The null check covers ticks that arrive after onDestroy
                // has cleared the player.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mediaPlayer == null) {
                            return;
                        }

                        int current = mediaPlayer.getCurrentPosition();
                        controlView.setChanged(current);
                    }
                });
            }
        }, 0, 100);
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public void onProgressManualChanged(int progress) {
        try {
            // progress is a percent of the duration: for a 60,000 ms video, 25 gives 60,000 * 25 /
            // 100 = 15,000 ms. The multiply comes before the divide so the percent is not
            // truncated to zero.
            int seekPos = mediaPlayer.getDuration() * progress / 100;
            // 移动到指定位置
            mediaPlayer.seekTo(seekPos);
            // A seek always resumes playback, even from pause, so the icon and timer are switched
            // to the playing state as well.
            mediaPlayer.start();
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_stop_btn));
            startProgressTimer();
        } catch (Exception e) {
            // Any exception from the player state is logged, and the seek is dropped.
            LogUtil.info("VideoPlayActivity", "onProgressManualChanged -> error: ", e);
        }
    }

    private void setListeners(){
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int WhatError, int extra) {
                LogUtil.error("VideoPlayActivity", "mediaPlayer error: " + WhatError + ", extra: " + extra);
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_play_btn));
                stopProgressTimer();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_play_btn));
                stopProgressTimer();
                // The reset to the start is delayed by one timer period, so a tick already posted
                // before the timer was cancelled cannot overwrite it.
                controlView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        controlView.setChanged(0L);
                    }
                }, 100);
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });

        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                LogUtil.debug("VideoPlayActivity", "media width: " + width + ", height: " + height);
                // A zero width or height means the stream gives no video size, so the view is left
                // unchanged.
                if (width != 0 && height != 0) {
                    // Height is fitted to the screen width while keeping the aspect ratio. A
                    // 1280x720 video on a 1080-pixel-wide screen gives a ratio of about 1.778, so
                    // the height is 1080 / 1.778, which is 607 pixels after the int cast.
                    float rMedia = width / (float) height;

                    float w = DeviceUtil2.getScreenWidth((Activity) context);
                    float h = w / rMedia;

                    ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
                    layoutParams.height = (int) h;
                    LogUtil.info("VideoPlayActivity", "resize height: " + layoutParams.height);
                    surfaceView.setLayoutParams(layoutParams);
                } else {
                    LogUtil.error("VideoPlayActivity", "invalid video stream");
                }
            }
        });

        // The preview mask shares the click handler, but onClick acts only on the play and save
        // ids, so a tap on the mask is only tracked.
        previewMask.setOnClickListener(this);
        playButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        LogUtil.debug("VideoPlayActivity", "onStart");
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Transient audio focus is requested here and given up in onStop. With a null listener,
        // focus changes are not reported back.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtil.debug("VideoPlayActivity", "onStop");

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
        super.onStop();
    }

    @Override
    public void onPause() {
        LogUtil.debug("VideoPlayActivity", "onPause");
        mediaPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogUtil.info("VideoPlayActivity", "onDestroy");
        // The timer is stopped before the player is released. The field is then nulled so late
        // timer ticks and startPlay find no player.
        stopProgressTimer();
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        LogUtil.debug("VideoPlayActivity", "onBackPressed");

        // Playback is stopped and the progress dialog cancelled before super, which closes the
        // activity.
        if(mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }

        super.onBackPressed();
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Every surface change reruns startPlay, which resets the player and plays from the
            // start. It returns early while mediaPath is still unset.
            startPlay();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

    }

    private void startPlay() {
        LogUtil.debug("VideoPlayActivity", "startPlay, mPath = %s", mediaPath);
        // A null player means onDestroy has run. An empty path means the download has not
        // finished; the download success handler calls startPlay later.
        if (mediaPlayer == null || TextUtils.isEmpty(mediaPath)) {
            LogUtil.error("VideoPlayActivity", "invalid mediaPlayer");
            return;
        }

        // reset returns the player to the idle state, so setDataSource can be called again when
        // playback restarts.
        mediaPlayer.reset();

        try {
            LogUtil.debug("VideoPlayActivity", "start play record");
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(mediaPath);
            mediaPlayer.setDisplay(surfaceHolder);
            // prepare blocks until the source is ready, so the duration is known before
            // ControlView is set up below.
            mediaPlayer.prepare();
            mediaPlayer.start();

            startProgressTimer();
            controlView.setVisibility(View.VISIBLE);
            controlView.init(mediaPlayer.getDuration(), this);
        } catch (Exception e) {
            LogUtil.error("VideoPlayActivity", "mediaPlayer play exception!");
            LogUtil.info("VideoPlayActivity", "startPlay -> error: ", e);
            // On any failure an error dialog is shown, and its dismissal finishes the activity.
            showErrorMsg(getString(R.string.chat_mediaview_notfound_msg));
        }
    }

    private void showCancelDownloadDialog() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling the progress dialog leads here. Negative keeps the download running
                // and reshows the dialog; positive cancels the task by id and closes the activity.
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        // open dialog if there has a download task
                        if (progressDialog != null && downloadTaskId > 0) {
                            progressDialog.show();
                        }
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        FileTransportManager.instance().cancelFSDownloadByTaskId(downloadTaskId);
                        LogUtil.info("VideoPlayActivity", "cancel download video file, id: " + downloadTaskId);
                        finish();
                        break;
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };

        DialogUtil2.showConfirmDialog(getString(R.string.common_prompt_dialog_title), getString(R.string.project_video_download_now), context, onClickListener, onClickListener, false);
    }

    /**
     * downloadMedia and its callback post what codes 0 with the task id, 2 on completion, 3 with a
     * percent and 4 with an error code; the overrides below read those objects.
     */
    JobHandler downHandler = new JobHandler() {
        private TextView progressText;
        private String waitingText;

        @Override
        protected void start(Object object) {
            LogUtil.info("VideoPlayActivity", "downHandler->start->object = %s", object);
            // The progress dialog is created here. Cancelling it opens the confirm dialog rather
            // than stopping the download directly.
            waitingText = context.getString(R.string.common_waiting_msg);
            progressDialog = DialogUtil2.showProgressDialog(waitingText, context, new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    showCancelDownloadDialog();
                }
            });

            // Kept so that progress can append a percent to the waiting text.
            progressText = (TextView) progressDialog.findViewById(R.id.common_progress_msg);

            super.start(object);
        }

        @Override
        protected void succeed(Object object) {
            LogUtil.info("VideoPlayActivity", "downHandler->succeed->object = %s", object);
            dismissProgressDialog();
            startPlay();

            super.succeed(object);
        }

        @Override
        protected void failed(Object object) {
            LogUtil.info("VideoPlayActivity", "downHandler->failed->object = %s", object);
            // object is the nonzero result code from the download callback.
            int errorCode = (Integer) object;
            // 170: no network connection
            if (errorCode != 170) {
                // Both branches dismiss the dialog and show an error whose dismissal finishes the
                // activity; only the message differs.
                dismissProgressDialog();
                showErrorMsg(getString(R.string.common_network_error_msg));
            }else{
                showErrorMsg(getString(R.string.common_nonetwork_msg));
                dismissProgressDialog();
            }

            super.failed(object);
        }

        @Override
        protected void progress(Object object) {
            LogUtil.info("VideoPlayActivity", "downHandler->progress->object = %s", object);
            int progress = (Integer) object;
            // Zero keeps the plain waiting text; 42 shows the waiting text followed by 42%.
            if (progress > 0 && progressText != null) {
                progressText.setText(String.format(waitingText + "%d%%", progress));
            }

            super.progress(progress);
        }
    };

    private void downloadMedia(String downUrl, String localPath) {
        LogUtil.info("VideoPlayActivity", "downloadMedia->downUrl = %s, localPath = %s", downUrl, localPath);

        FileTransportFS.FSDownloadCallBack callback = new FileTransportFS.FSDownloadCallBack() {
            @Override
            public void callBack(long taskId, String fileName, String filePath, int result, int percent) {
                LogUtil.info("VideoPlayActivity", "downloadMedia->taskId = %d, result = %d, percent = %d", taskId, result, percent);
                // A nonzero result is a failure and ends the task. At 100 percent or more the
                // download is done, and the finished file path replaces mediaPath.
                if (result != 0) {
                    downHandler.obtainMessage(4, result).sendToTarget();
                    // Clearing the id stops the cancel dialog from reshowing the progress dialog.
                    downloadTaskId = 0;
                } else if (percent >= 100) {
                    mediaPath = filePath;
                    downHandler.sendMessage(android.os.Message.obtain(downHandler, 2));//通知主线程文件下载完成
                    downloadTaskId = 0;

                    // The downloaded file is also added to the device gallery.
                    BaseDeviceUtils.INSTANCE.galleryAddMedia(context, mediaPath);//add video to gallery
                } else {
                    downHandler.sendMessage(android.os.Message.obtain(downHandler, 3, percent));
                }
            }
        };

        // The fourth argument is a random value from 0 to 9999. On success the body holds the task
        // id as a Long.
        ReturnMessage2 retMsg = FileTransportManager.instance().fsDownload(downUrl, null, localPath, (long) (Math.random() * 10000), callback);

        if (retMsg.isSuccess()) {
            downloadTaskId = (Long) retMsg.body;
            downHandler.sendMessage(android.os.Message.obtain(downHandler, 0, downloadTaskId));
            LogUtil.info("VideoPlayActivity", "downloadTask id: " + downloadTaskId);
        } else {
            // If the download cannot start, no progress dialog is shown; the error helper handles
            // the code.
            ErrorDialogHelper.showErrorMessage(context, retMsg.errorCode, null);
        }
    }

    private void showErrorMsg(String errorMsg) {
        LogUtil.info("VideoPlayActivity", "showErrorMsg->errorMsg: %s", errorMsg);
        DialogUtil2.showErrorDialog(context, errorMsg, -1, new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil.debug("VideoPlayActivity", "showErrorMsg->dialog dismiss");
                finish();
            }
        });
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void saveMedia() {
        // Each known result code maps to a toast, and other codes show nothing. On success the
        // body is the saved path, and only its directory is shown, so /a/b/c.mp4 shows /a/b.
        ReturnMessage2 message = ImageUtils.saveToGallery(context, mediaPath);
        switch (message.errorCode) {
            case -1:
                DialogUtil2.showToastInContext(getString(R.string.chat_media_save_failure_msg), context, true);
                break;
            case 0:
                String filepath = (String) message.body;
                DialogUtil2.showToastInContext(getString(R.string.chat_video_savetophone_msg, filepath.substring(0, filepath.lastIndexOf(File.separatorChar))), context, true);
                break;
            case 201:
                DialogUtil2.showToastInContext(getString(R.string.common_sdcard_full_msg), context, true);
                break;
            case 202:
                DialogUtil2.showToastInContext(getString(R.string.common_sdcard_notfound_msg), context, true);
                break;
            case 203:
                DialogUtil2.showToastInContext(getString(R.string.chat_mediasave_notfound_msg), context, true);
                break;
            default:
                break;
        }
    }
}
