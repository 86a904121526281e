/*
 * Records a video and hands the file to VideoPreviewActivity, whose result is forwarded to this
 * activity's caller. Shoot starts recording, starts a one-second Timer that posts the elapsed time
 * to the handler as message 1, and locks orientation. A manual stop, the recorder reaching its
 * maximum time, or a pause mid-recording all go through onRecordStopped. It sets finishPending and
 * posts message 2, so the handler restores the buttons and calls finishRecord on the main thread.
 * finishRecord stops and frees the camera, drops an empty file, may show a max-length notice, then
 * opens the preview. The flags isActive, finishPending, saveOnPause and limitReached coordinate
 * these paths.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频拍摄, 以视频文件的方式发送
 *
 */
public class VideoCaptureActivity extends BaseActivity2 implements View.OnClickListener {
    
    private static String TAG = VideoCaptureActivity.class.getSimpleName();
    
    private ImageView shootButton;       // 拍摄按钮
    private ImageView stopButton;        // 停止按钮
    private ImageView recordingPoint;    // 录制时间小红点
    private TextView recordingTime;      // 录制时间
    private LinearLayout recordingTimeLayout;    // 录制时间的布局
    private VideoRecorderView recorderView; // 录制视图
    private ImageView switchCameraButton;     // 切换前后摄像头按钮
    private ImageView lightButton;     // 开关闪光灯
    private AudioManager audioManager;
    
    /**
     * finishRecord only stops the recorder and moves on while this is true; onResume sets it true.
     */
    private boolean isActive = true;      // 当前activity是否为活动的
    /**
     * Set when a stop has been queued; it keeps a second stop from being queued and tells the
     * handler to run finishRecord.
     */
    private boolean finishPending = false; // 是否等待结束录制
    /**
     * Cleared once the user or the time limit stops recording, so onPause does not queue another
     * stop.
     */
    private boolean saveOnPause = true;   // 是否在onPause时停止录制
    private String recordPath; 
    /**
     * 0, the default when the extra is missing, means no limit is passed to the recorder.
     */
    private int maxRecordTime; //录制的最大视频时长
    /**
     * Set by the recorder's own finish callback and consumed in finishRecord to show the limit
     * notice once.
     */
    private boolean limitReached; //是否录制视频时间已达到最大时长
    private ChatRoomSession chatSession;
    private Timer timer;
    
    /**
     * A Handler built without a Looper binds to the creating thread, here the main thread, so
     * Timer ticks and stop requests update views on that thread.
     */
    Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                // arg1 holds the elapsed count that the Timer computes, formatted as a clock
                // string.
                String time = DateUtil2.formatSecondsClock(msg.arg1, true);
                recordingTime.setText(time);
                break;
            
            case 2:
                shootButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
                // Restoring the buttons always happens, but the recording is finished only if a
                // stop was queued.
                if (finishPending) {
                    finishRecord();
                }
                break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_record_layout);
        
        // Keeps the display awake while recording; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        recorderView  = (VideoRecorderView) findViewById(R.id.movieRecorderView);
        shootButton = (ImageView) findViewById(R.id.shoot_button);
        stopButton = (ImageView) findViewById(R.id.video_stop_btn);
        recordingPoint = (ImageView) findViewById(R.id.recording_point_img);
        recordingTime = (TextView) findViewById(R.id.recording_time_text);
        recordingTimeLayout = (LinearLayout) findViewById(R.id.recording_time_layout);
        switchCameraButton = (ImageView) findViewById(R.id.change_camera_surface_btn);
        lightButton = (ImageView) findViewById(R.id.change_camera_light_btn);
        initViews();
        
        LogUtil.info(TAG, "onCreate");
    }
    
    private void initViews() {
        chatSession = (ChatRoomSession) getIntent().getSerializableExtra("extra_chat_session");
        maxRecordTime = getIntent().getIntExtra("extra_record_time", 0);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        shootButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        lightButton.setOnClickListener(this);
        
        // 录制视频异常回调监听
        recorderView.setOnExceptionListener(new VideoRecorderView.RecordExceptionListener() {
            // A recorder failure ends the screen with result code 2.
            @Override
            public void onRecordException() {
                setResult(2);
                finish();
            }
        });
        
        //如果传的值不等于0，则设置最大时长
        if(maxRecordTime != 0) {
            recorderView.setRecordMaxTime(maxRecordTime);
        }

    }
    
    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // Any recording file left from before the screen resumed is deleted.
        if (recorderView.getRecordFile() != null) {
            recorderView.getRecordFile().delete();
        }
        LogUtil.info(TAG, "onResume");
    }
    
    /**
     * 停止录制
     */
    private void finishRecord() {
        // When inactive, nothing is stopped, but finishPending is still cleared at the end.
        if (isActive) {
            LogUtil.info(TAG, "finishRecord action");
            recorderView.stop();
            recorderView.freeCameraResource();
            recordPath = recorderView.getRecordFile().getPath();
            File file = recorderView.getRecordFile();
            // A zero-length file means nothing was recorded: the user is told, the file is deleted
            // and the screen closes without a preview.
            if (file != null && file.length() <= 0) {
                Toast.makeText(VideoCaptureActivity.this, getString(R.string.video_invalid_videofile_hint), Toast.LENGTH_LONG).show();
                LogUtil.info(TAG, "delete size 0 file!");
                file.delete();
                finishPending = false;
                finish();
                return;
            }
            
            //达到最大时长时，显示弹窗
            if(limitReached && maxRecordTime != 0) {
                limitReached = false;
                DialogUtil2.showCustomDialog(null, getString(R.string.bbs_task_video_reached_limit_tip), getString(R.string.uc_common_ok), null, this, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        openPreview();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, null, false);
                return;
            } else {
                openPreview();
            }
            
        }
        finishPending = false;
    }
    
    private void openPreview() {
        Intent intent = new Intent(this, VideoPreviewActivity.class);
        intent.putExtra("extra_video_preview_type", 2);
        intent.putExtra("extra_file_path", recordPath);
        // FORWARD_RESULT makes the preview's result go to this activity's caller, which is needed
        // because this activity finishes right away.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        // Also passes along the extras this activity was started with, such as the chat session
        // and record time.
        IntentUtil2.copyExtras(intent, getIntent());
        startActivity(intent);
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.change_camera_light_btn) { // 切换闪光灯
            // lastClickTime is static and shared by the flash and camera buttons, for example a
            // flash tap at 0 ms makes a camera tap at 2000 ms be ignored.
            if (isRapidClick(3000)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            String result = recorderView.changeLightMode();
            // A null mode means nothing changed, so the icon is left as is.
            if (result == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            if (result.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                lightButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_camera_light_off_btn));
            } else {
                lightButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_camera_light_on_btn));
            }
            
        } else if (i == R.id.change_camera_surface_btn) { // 切换摄像头
            if (isRapidClick(3000)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            recorderView.changeCamera();
        } else if (i == R.id.shoot_button) { // 开始录制
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On Android N and later, this replaces the VM policy with one built from an empty
                // builder, which enables no VM checks.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
            
            // While recording, only the stop button and the timer are shown, and the camera and
            // flash buttons are hidden.
            shootButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            recordingTimeLayout.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.GONE);
            lightButton.setVisibility(View.GONE);
            
            //设置小红点闪烁
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            recordingPoint.startAnimation(alphaAnimation);
            
            // 开始录制视频
            recorderView.record(new VideoRecorderView.RecordFinishListener() {
                @Override
                public void onRecordFinish() {
                    saveOnPause = false;
                    limitReached = true;      //该标志控制录制结束是否要进行时长提示
                    onRecordStopped();
                }
            });
            
            //计时器启动生效
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    // The first tick comes after 1000 ms; the count minus one is sent, so a count
                    // of 3 is shown as 2 seconds.
                    msg.arg1 = recorderView.getTimeCount() - 1;
                    handler.sendMessage(msg);
                }
            }, 1000, 1000);
            
            //锁定屏幕方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else if (i == R.id.video_stop_btn) { // 停止录制
            //解锁
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            // After a manual stop, a later pause must not queue a second stop.
            saveOnPause = false;
            // A count above 1 is finished normally unless a stop is already queued; otherwise the
            // recording is treated as too short, and the file is deleted and the recorder reset to
            // the shoot state.
            if (recorderView.getTimeCount() > 1) {
                if (!finishPending) {
                    onRecordStopped();
                }
            } else {
                // 如果录制时间太短，则录制取消，并且清除录制的视频文件。
                finishPending = false;
                if (recorderView.getRecordFile() != null) {
                    LogUtil.info(TAG, "temp record file: " + recorderView.getRecordFile().toString());
                    recorderView.getRecordFile().delete();
                }
                recorderView.stop();
                shootButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.video_recording_too_short), Toast.LENGTH_SHORT).show();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
    /**
     * 停止录制
     */
    private void onRecordStopped() {
        // Set before posting, so onPause and the stop button do not queue the stop twice.
        finishPending = true;
        // Marks the recorder as not recording, so discardRecording will not delete the file that
        // is about to be previewed.
        recorderView.isRecording = false;

        Message msg = Message.obtain();
        msg.what = 2;
        handler.sendMessage(msg);
    }
    
    @Override
    public void onBackPressed() {
        // The base call finishes the activity, then any recording still in progress with no stop
        // queued is stopped and its file deleted.
        super.onBackPressed();
        discardRecording();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.info(TAG, "onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.info(TAG, "onPause");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 页面暂停时结束正在进行的录制
        if (saveOnPause && recorderView.getTimeCount() > 1 && !finishPending) {
            onRecordStopped();
        }
    }
    
    private void discardRecording() {
        if (recorderView.isRecording) {
            if (!finishPending) {
                recorderView.stop();
                recorderView.freeCameraResource();
                recorderView.getRecordFile().delete();
                finishPending = false;
            }
        }
    }
    
    // 记录最后一次点击事件
    private static long lastClickTime;
    
    /** 是否是快速点击 **/
    public static synchronized boolean isRapidClick(int intervalTime) {
        long currentTime = System.currentTimeMillis();
        // Example: with a 3000 ms interval, a call 2500 ms after the last accepted one returns
        // true and leaves lastClickTime unchanged.
        if (currentTime - lastClickTime < intervalTime) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the blinking dot and the tick timer, so no more clock messages are posted after
        // destruction.
        recordingPoint.clearAnimation();
        if (timer != null) {
            timer.cancel();
        }
        LogUtil.info(TAG, "onDestroy");
    }
}
