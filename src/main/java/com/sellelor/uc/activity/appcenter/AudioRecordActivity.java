/*
 * Records a new voice clip or plays an existing one, depending on the boolean extra
 * "extra_is_voice_record" read in initData. In record mode a MediaRecorder writes to a fresh .amr
 * file under the voice directory, and the clip can be played back, re-recorded or returned to the
 * caller with its path and duration. In play mode the clip path comes from an extra; a relative
 * path is mapped to a local file and downloaded when absent. Three java.util.Timer tasks run off
 * the main thread and post codes 1 to 4 to the handler, which alone updates the views.
 */
package com.sellelor.uc.activity.appcenter;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.TimerUtil;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.VoiceUtil2;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 语音录制与播放Activity
 */
public class AudioRecordActivity extends BaseActivity2 implements MediaRecorder.OnInfoListener, View.OnClickListener
{
    /**
     * Log tag used by every LogUtil call here.
     */
    private static String TAG = AudioRecordActivity.class.getSimpleName();
    
    private TextView titleText;
    private ImageView backButton;
    private ImageView recordStartButton;
    private ImageView recordStopButton;
    private ImageView playButton;
    private ImageView pauseButton;
    private TextView tipText;
    private TextView durationText;
    private Button restartButton;
    private Button completeButton;
    private LinearLayout seekBarLayout;
    private LinearLayout controlLayout;
    private SeekBar progressSeekBar;
    private TextView playTimeText;
    private TextView maxTimeTipText;
    
    /**
     * Set by VoiceUtil2.startRecorder on start or restart; released on the first play after
     * recording, or in onDestroy.
     */
    private MediaRecorder recorder;
    private MediaPlayer player;
    /**
     * Chosen once in initData from the intent; true selects record mode, false selects play mode.
     */
    private boolean isVoiceRecord = false;
    /**
     * Set by the completion listener and cleared by startPlayback; the play button reads it to
     * decide between resuming and building a new player.
     */
    private boolean playbackCompleted = false;//是否播放完成
    /**
     * True until the play button has been pressed once after a recording or restart; that first
     * press does the switch from recording to playback.
     */
    private boolean isFirstPlay = true;
    /**
     * In record mode a newly generated file path, replaced on restart; in play mode the string
     * extra, which may be relative to the local voice store.
     */
    private String audioPath;
    /**
     * Duration extra shown through DateUtil2.formatSeconds before playback starts; it is only read
     * in play mode.
     */
    private int audioDuration;
    /**
     * Elapsed seconds of the current recording, reset to 0 by startRecording and advanced once per
     * tick of recordTimer.
     */
    private static int recordSeconds = 0;
    /**
     * Each timer is cancelled and nulled by its own cancel method, so a null field means no task
     * of that kind is scheduled.
     */
    private Timer recordTimer;
    private Timer timeUpdateTimer;
    private Timer progressTimer;
    /**
     * Created on the thread that builds the activity, so its handleMessage runs there; the timer
     * tasks post here rather than touching views from their own threads.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Code 1 from timeUpdateTimer: arg1 is the playback position in whole seconds.
                case 1:
                    playTimeText.setText(DateUtil2.formatSeconds(msg.arg1, false));
                    break;
                // Code 2 from progressTimer: the position is scaled to the seek bar range, e.g.
                // 3000 ms of 12000 ms with a max of 100 gives progress 25.
                case 2:
                    if (player != null)
                    {
                        int currentPos = player.getCurrentPosition();
                        int total = player.getDuration();
                        int max = progressSeekBar.getMax();
                        progressSeekBar.setProgress(currentPos * max / total);
                    }
                    break;
                // Code 3 from recordTimer: arg1 is the number of seconds recorded so far.
                case 3:
                    durationText.setText(DateUtil2.formatSeconds(msg.arg1, false));
                    break;
                // Code 4 is sent once by recordTimer after the recorder was stopped at the time
                // limit; the views switch as the stop button does, and the limit tip is shown as
                // well.
                case 4:
                    // 执行完最大录制时间的录音操作之后
                    recordStopButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    tipText.setText(getString(R.string.media_play_audio_label));
                    controlLayout.setVisibility(View.VISIBLE);
                    maxTimeTipText.setVisibility(View.VISIBLE);
                    cancelRecordTimer();
                    break;
                default:
                    break;
            }
            
            super.handleMessage(msg);
        }
    };

	/**
	 * Binds the views, then lets initData choose the mode and register the click listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.task_audio_record_layout);
        
        titleText = (TextView)findViewById(R.id.common_title_tv);
        backButton = (ImageView)findViewById(R.id.common_back_btn);
        recordStartButton = (ImageView)findViewById(R.id.record_control_start_btn);
        recordStopButton = (ImageView)findViewById(R.id.record_control_stop_btn);
        playButton = (ImageView)findViewById(R.id.voice_play_btn);
        pauseButton = (ImageView)findViewById(R.id.voice_pause_btn);
        tipText = (TextView)findViewById(R.id.audio_record_tip);
        durationText = (TextView)findViewById(R.id.record_duration_txt);
        playTimeText = (TextView)findViewById(R.id.voice_play_time_progress_txt);
        restartButton = (Button)findViewById(R.id.restart_record_action_btn);
        completeButton = (Button)findViewById(R.id.complete_record_btn);
        controlLayout = (LinearLayout)findViewById(R.id.voice_control_complete_layout);
        seekBarLayout = (LinearLayout)findViewById(R.id.seek_progress_bar_layout);
        progressSeekBar = (SeekBar)findViewById(R.id.seek_progress_bar);
        maxTimeTipText = (TextView)findViewById(R.id.max_record_time_limit_tip_tv);
        
        titleText.setText(R.string.phone_call_sound_records_title);

        backButton.setVisibility(View.VISIBLE);
        initData();
	}

	private void initData()
    {
        // The mode is fixed here; nothing later in the activity changes isVoiceRecord.
        isVoiceRecord = getIntent().getBooleanExtra("extra_is_voice_record", false);
        if (isVoiceRecord)
        {
            recorder = new MediaRecorder();
            // DigestUtil.newId supplies the file name, so each recording goes to its own file.
            audioPath = StoragePaths.getVoiceDir() + DigestUtil.newId() + ".amr";
        }
        else
        {
            // Play mode sets the UI to a playing state (pause visible, start hidden, seek bar
            // shown) before playVoice runs, because playback begins without a click.
            audioPath = getIntent().getStringExtra("voice/");
            audioDuration = getIntent().getIntExtra("extra_audio_duration", 0);
            titleText.setText(getString(R.string.media_play_voice_label));
            durationText.setText(DateUtil2.formatSeconds(audioDuration, false));
            seekBarLayout.setVisibility(View.VISIBLE);
            recordStartButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.INVISIBLE);
            playVoice(audioPath);
        }
        
        // The restart and complete buttons stay hidden in both modes until a recording is stopped.
        controlLayout.setVisibility(View.GONE);
        LogUtil.info(TAG, "audio path: " + audioPath);
        backButton.setOnClickListener(this);
        recordStartButton.setOnClickListener(this);
        recordStopButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra)
    {
    }
    
    /**
     * Schedules a task every 1000 ms starting at once, so the first tick reports 0 seconds.
     */
    private void startRecording()
    {
        // Reset before scheduling so a restart counts from zero again.
        recordSeconds = 0;
        // Any earlier recording timer is cancelled first, leaving at most one task counting.
        cancelRecordTimer();
        recordTimer = new Timer();
        recordTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                Message msg = Message.obtain();
                msg.what = 3;
                // Post-increment: the message carries the value before the increment, so the tick
                // with arg1 = 300 leaves recordSeconds at 301 and takes the limit branch below.
                msg.arg1 = recordSeconds++;
                // At the limit the recorder is stopped on the timer thread, and the message code
                // becomes 4 so the handler switches the UI and cancels this timer.
                if (recordSeconds > 300)
                {
                    msg.what = 4;
                    VoiceUtil2.stopRecorder(recorder, audioPath);//达到最大录制时间，停止录音
                }
                handler.sendMessage(msg);
                LogUtil.info(TAG, "current record time: " + msg.arg1);
            }
        }, 0, 1000);
    }
    
    /**
     * 处理各按钮的点击
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.common_back_btn) {
            onBackPressed();
        }
        else if (v.getId() == R.id.record_control_start_btn)
        {
            // The recorder from VoiceUtil2.startRecorder replaces the field; null is treated as
            // missing record permission.
            recorder = VoiceUtil2.startRecorder(audioPath, AudioRecordActivity.this);
            if (recorder == null) {
                DialogUtil2.showMessage(getString(R.string.uc_camera_shoot_no_record_permission), AudioRecordActivity.this, true);
                // The click is tracked before each early return, just as at the end of onClick.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            
            recordStartButton.setVisibility(View.GONE);
            recordStopButton.setVisibility(View.VISIBLE);
            tipText.setText(getString(R.string.media_audio_pause_record_label));
            startRecording();
        }
        else if (v.getId() == R.id.record_control_stop_btn)
        {
            LogUtil.info(TAG, "stop voice record");
            recordStopButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            tipText.setText(getString(R.string.media_play_audio_label));
            controlLayout.setVisibility(View.VISIBLE);
            // The recorder is stopped but kept; it is released on the first play or in onDestroy.
            VoiceUtil2.stopRecorder(recorder, audioPath);
            cancelRecordTimer();
            // Resets the seek bar so later playback starts from an empty bar.
            progressSeekBar.setProgress(0);
        }
        else if (v.getId() == R.id.restart_record_action_btn)
        {
            LogUtil.info(TAG, "restart voice record");
            // Any player from an earlier playback is stopped and released, and its timers
            // cancelled, before the old file is deleted.
            if (player != null)
            {
                releasePlayer();
            }
            cancelTimeTimer();
            cancelProgressTimer();
            deleteRecordedFile();
            // A new file name is generated, so the new recording never reuses the deleted path.
            audioPath = StoragePaths.getVoiceDir() + DigestUtil.newId() + ".amr";
            recorder = VoiceUtil2.startRecorder(audioPath, AudioRecordActivity.this);
            if (recorder == null) {
                DialogUtil2.showMessage(getString(R.string.uc_camera_shoot_no_record_permission), AudioRecordActivity.this, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            durationText.setText(getString(R.string.media_init_timevalue_text));
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(getString(R.string.media_audio_pause_record_label));
            recordStopButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
            seekBarLayout.setVisibility(View.GONE);
            maxTimeTipText.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            startRecording();
            // Resetting this makes the next play release the recorder; with the player released
            // above, that play starts playback from the new file.
            isFirstPlay = true;
        }
        else if (v.getId() == R.id.voice_play_btn)
        {
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
            maxTimeTipText.setVisibility(View.GONE);
            // Only the first press after a recording frees the recorder and shows the seek bar;
            // later presses just resume or replay.
            if (isFirstPlay)
            {
                if (recorder != null)
                {
                    recorder.release();
                    recorder = null;
                }
                cancelRecordTimer();
                tipText.setVisibility(View.INVISIBLE);
                seekBarLayout.setVisibility(View.VISIBLE);
            }
            // A paused player, including the one started on opening in play mode, is resumed.
            // Completion sets the player to null, so a new one is always built in that case.
            if (player != null && playbackCompleted == false)
            {
                player.start();
                startTimeTimer();
                startProgressTimer();
            }
            else
            {
                startPlayback(audioPath);
            }
            // Cleared after each press, so pausing and pressing play again skips the recorder
            // release.
            isFirstPlay = false;
        }
        else if (v.getId() == R.id.voice_pause_btn)
        {
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
            
            // Pause leaves the timers scheduled; the progress task sends nothing while the player
            // is not playing.
            if (player != null)
            {
                player.pause();
            }
        }
        else if (v.getId() == R.id.complete_record_btn)
        {
            LogUtil.info(TAG, "complete record to send to server");
            Intent intent = new Intent();
            intent.putExtra("extra_audio_path", audioPath);
            // Duration is read from the file by VoiceUtil2.getVoiceDuration, not from
            // recordSeconds.
            intent.putExtra("extra_audio_duration", VoiceUtil2.getVoiceDuration(audioPath));
            setResult(RESULT_OK, intent);
            
            finish();
        }
        // Runs for every branch that does not return early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 处理语音播放过程
     * 
     * @param audioPath 语音文件路径
     */
    private void playVoice(String audioPath)
    {
        LogUtil.info(TAG, "play voice: " + audioPath);
        // An empty or null path shows a failure toast and closes the activity before any player is
        // made.
        if (TextUtils.isEmpty(audioPath))
        {
            DialogUtil2.showToast(getString(R.string.chat_voice_playfail_msg), true);
            finish();
            return;
        }
        
        // A path starting with a slash is taken as an absolute local file and played as is.
        if (audioPath.startsWith("/"))
        {
            startPlayback(audioPath);
        }
        else
        {
            // Other paths are mapped to a local file; a cached copy is played, otherwise the clip
            // is downloaded to that file first.
            String downUrl = VoiceUtil2.getLocalPath(audioPath);
            if (FileUtil.exists(downUrl))
            {
                startPlayback(downUrl);
            }
            else
            {
                LogUtil.info(TAG, "downUrl isn't exist in local, start load from server.");
                downloadVoice(audioPath, downUrl);
            }
        }
    }

    /**
     * startup audio play.
     * 
     * @param voicePath
     */
	private void startPlayback(String voicePath){
        // Each call makes a new player and clears the completion flag.
        player = new MediaPlayer(); //建立一个MediaPlayer对象
        playbackCompleted = false;
        try
        {
            player.setDataSource(voicePath);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Preparation is asynchronous; start and the time timer run in onPrepared, while the
            // progress timer started below sends nothing until isPlaying is true.
            player.prepareAsync();//异步读取文件
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                public void onPrepared(MediaPlayer mp)
                {
                    // 在prepare完成后该方法调用，此时开始播放语音
                    player.start();
                    startTimeTimer();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    // On completion the player is released and nulled, the display reset, and the
                    // play button shown, so the next press builds a fresh player from audioPath.
                    player.release();  //播放完毕把对象设置为null
                    player = null;
                    progressSeekBar.setProgress(0);
                    playTimeText.setText(getString(R.string.media_init_timevalue_text));
                    cancelTimeTimer();
                    playbackCompleted = true;
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                }
            });
            // Started here rather than in onPrepared; startProgressTimer cancels any earlier task
            // first.
            startProgressTimer();
        }
        catch (IOException e)
        {
            LogUtil.e(TAG, "startPlaying failed");
            // The player never left the idle state, so it is released without a stop.
            player.release();
            player = null;
        }
    }
    
    /**
     * 停止并释放MediaPlayer对象
     */
    private void releasePlayer()
    {
        // Callers check player for null first; stop comes before release here.
        player.stop();
        player.release();
        player = null;
    }

    /**
     * download voice to local, then play it.
     * 
     * @param voiceUrl
     * @param localSavePath
     */
    private void downloadVoice(String voiceUrl, final String localSavePath)
    {
        FileTransportFS.FSDownloadCallBack downloadCallBack = new FileTransportFS.FSDownloadCallBack()
        {
            public void callBack(long contextId, String filter, final String localSavePath, final int result, int percent)
            {
                // A non-zero result shows a failure toast; a zero result acts only once the
                // reported percent reaches 100.
                if (result == 0)
                {
                    if (percent >= 100)
                    {
                        LogUtil.info(TAG, "downloadVoice->callBack->result = %d, percent = %d", result, percent);
                        // Playback is posted to the main thread since it builds a MediaPlayer and
                        // later updates views through its listeners.
                        TimerUtil.runOnMainThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                LogUtil.info(TAG, "localSavePath: " + localSavePath);
                                // Plays the path reported by the callback, which shadows the
                                // localSavePath argument of the outer method.
                                startPlayback(localSavePath);
                            }
                        });
                    }
                }
                else
                {
                    TimerUtil.runOnMainThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            DialogUtil2.showToast(getString(R.string.chat_voice_playfail_msg), true);
                        }
                    });
                    LogUtil.e(TAG, "downloadVoice->callBack->download failed, result = %d", result);
                }
            }
        };
        
        // The context id is a random number from 0 to 9999, and the filter argument is null.
        FileTransportManager.instance().fsDownload(voiceUrl, null, localSavePath, (long)(Math.random() * 10000), downloadCallBack);
    }
    
    /**
     * 开启播放进度条的定时器
     */
    private void startProgressTimer()
    {
        // Cancelling first keeps at most one progress task; it fires every 100 ms.
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                try
                {
                    // Exceptions from the player, such as a call on one already released, are
                    // caught and logged so the timer thread survives.
                    if (player != null && player.isPlaying())
                    {
                        handler.sendEmptyMessage(2);
                    }
                }
                catch (Exception e)
                {
                    LogUtil.e(TAG, "progress update exception: " + e);
                }
            }
        }, 0, 100);
    }
    
    /**
     * 开启时间更新的定时器
     */
    private void startTimeTimer()
    {
        // Cancelling first keeps one time task; it posts code 1 once per second.
        cancelTimeTimer();
        timeUpdateTimer = new Timer();
        timeUpdateTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                Message msg = Message.obtain();
                msg.what = 1;
                // With no player, arg1 stays at the 0 that Message.obtain gives, so the time shown
                // goes back to zero.
                if (player != null)
                {
                    // 更新播放时间
                    try
                    {
                        // Milliseconds are cut to whole seconds, e.g. 2500 ms becomes 2.
                        msg.arg1 = player.getCurrentPosition() / 1000;
                        LogUtil.info(TAG, "position: " + player.getCurrentPosition());
                    }
                    catch (Exception e)
                    {
                        LogUtil.e(TAG, "update time exception: " + e.getMessage());
                    }
                }
                handler.sendMessage(msg);
            }
        }, 0, 1000);
    }
    
    /**
     * 取消时间更新定时器
     */
    private void cancelTimeTimer()
    {
        // Safe to call when no timer is scheduled; the field is nulled so a later start creates a
        // new Timer.
        if (timeUpdateTimer != null)
        {
            timeUpdateTimer.cancel();
            timeUpdateTimer = null;
        }
    }
    
    /**
     * 取消播放进度的更新定时器
     */
    private void cancelProgressTimer()
    {
        if (progressTimer != null)
        {
            progressTimer.cancel();
            progressTimer = null;
        }
    }
    
    /**
     * 删除已录制语音文件
     */
    private void deleteRecordedFile()
    {
        File file = new File(audioPath);
        // Deletes only when the file exists, for instance when restart is pressed after a
        // recording was stopped.
        if (FileUtil.exists(audioPath))
        {
            LogUtil.info(TAG, "discard recorded voice file: "+audioPath);
            file.delete();
        }
    }
    
    /**
     * Called from the stop button, the handler at the time limit, the first play, startRecording
     * and onDestroy.
     */
    private void cancelRecordTimer()
    {
        if (recordTimer != null)
        {
            recordTimer.cancel();
            recordTimer = null;
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases a recorder still held, e.g. when the activity closes during recording or before
        // the first play.
        if (recorder != null)
        {
            recorder.release();
            recorder = null;
        }
        if (player != null)
        {
            releasePlayer();
        }
        // All three timers are cancelled so none keeps posting messages for the destroyed views.
        cancelTimeTimer();
        cancelProgressTimer();
        cancelRecordTimer();
    }
}
