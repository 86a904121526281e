/*
 * Press-and-hold voice recording button for the chat footer. Pressing opens a microphone dialog
 * and starts a MediaRecorder that writes a new AMR file. Dragging above the button switches to
 * cancel mode. Releasing then either cancels and deletes the file, or finishes and hands the path
 * to OnRecordFinishedListener unless the clip is under one second. While recording,
 * AmplitudeThread polls the level every 200 ms and posts to RecordHandler, which swaps the mic
 * frame or, after two silent seconds, aborts with a missing-permission dialog. The recording flag,
 * the recorder and the dialog views are shared state, and stopRecording runs again when the dialog
 * is dismissed.
 */
package com.sellelor.uc.activity.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.uc.R;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录音按钮View. 
 * <p>实现录音的按下开始录，抬起结束录的功能；以及实现波形界面</p> 
 *
 */
public class RecordButton extends Button implements MediaRecorder.OnInfoListener
{
    private String TAG = RecordButton.class.getSimpleName();

    /**
     * 音频保存路径
     */
    private String savePath = null;

    // 话筒图标
    static int[] micIcons = { R.drawable.mic_01, R.drawable.mic_02, R.drawable.mic_03, R.drawable.mic_04,
        R.drawable.mic_05, R.drawable.mic_06, R.drawable.mic_07, R.drawable.mic_08, R.drawable.mic_09,
        R.drawable.mic_10, R.drawable.mic_11, R.drawable.mic_12 };

    /**
     * Created in init on the thread that builds the view, so messages from AmplitudeThread are
     * handled on that thread's looper, where views may be touched.
     */
    private RecordHandler handler; // 界面刷新handler
    
    private int barHeight;
    
    /**
     * Stays 0 if the global params hold no screen height entry.
     */
    private int screenHeight;

    // 消息MSG
    private int MSG_VOLUME = 1;

    /**
     * These two values must stay equal to the literal cases 1 and 2 in RecordHandler, which
     * switches on numbers rather than on these fields.
     */
    private int MSG_NO_VOLUME = 2;

    private ImageView micInstructIv;

    private Dialog micDialog;

    private TextView micInstructTv;

    private ImageView micIcon;

    /**
     * Root of the dialog content; it is null after each dismiss, and ACTION_MOVE checks it before
     * touching the child views.
     */
    private View micInstructView;

    /**
     * 录音机
     */
    private MediaRecorder mediaRecorder;

    /**
     * 振幅监测线程
     */
    private AmplitudeThread amplitudeThread;

    /**
     * Set only after the recorder starts; finishRecord compares it with the release time.
     */
    private long startTime;

    /**
     * True only between a successful start and stopRecording. The finish and cancel paths return
     * early when it is false, for example after a failed start.
     */
    private boolean recording; // 是否在录音

    private boolean cancelling; // 是否正在取消

    /** 结束监听器 */
    private OnRecordFinishedListener recordFinishedListener;

    /**
     * Its refresh is called on every press, before the recorder starts.
     */
    private Refreshable stopPreVoicePlayerListener;

    public Refreshable getOnStopPreVoicePlayerListener()
    {
        return stopPreVoicePlayerListener;
    }

    public void setOnStopPreVoicePlayerListener(Refreshable stopPreVoicePlayerListener)
    {
        this.stopPreVoicePlayerListener = stopPreVoicePlayerListener;
    }

    public void setSavePath(String savePath)
    {
        this.savePath = savePath;
    }

    /**
     * 录音按钮事件监听接口
     */
    public interface OnRecordFinishedListener
    {
        /**
         * 录音结束回调
         * @param savePath 保存文件名 
         */
        void onFinished(String savePath);
    }

    /**
     * 设置录音结束监听
     * @param listener 录音按钮事件监听 
     */
    public void setOnFinishedRecordListener(OnRecordFinishedListener listener)
    {
        this.recordFinishedListener = listener;
    }

    public RecordButton(Context context)
    {
        super(context);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from each constructor and reads the footer bar height and the global screen height
     * once.
     */
    private void init()
    {
        handler = new RecordHandler();
        barHeight = (int)getContext().getResources().getDimension(R.dimen.ChatFooterBarHeight);
        Integer globalScreenHeightPixelObj = SessionManager2.getInstance().getGlobalParams().getAsInteger("global_screen_heigthpx");
        if (globalScreenHeightPixelObj != null)
        {
            screenHeight = globalScreenHeightPixelObj.intValue();
        }
        LogUtil.debug(TAG, "init->recordBtnHeight = %d, screenHeight = %d", barHeight, screenHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true for every action keeps the whole gesture, so the move and up events reach
        // this view after the down event.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN: // 按下
                setText(R.string.chat_voicebtn_longclick_title);
                setTextColor(getContext().getResources().getColor(R.color.white));
                this.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.chat_voice_btn_pressed));
                startRecordDialog();
                break;

            case MotionEvent.ACTION_MOVE: // 移动
                // Y is relative to the button's top edge, so a negative value means the finger has
                // been dragged above the button. For example, y = -30 turns on cancel mode, and
                // the release then deletes the file.
                int y = (int)event.getY();

                // The dialog views are nulled on dismiss, so moves after that change nothing.
                if (micInstructView == null)
                {
                    LogUtil.warn(TAG, "onTouchEvent->micInstructView is null");
                    return true;
                }

                if (y < 0)
                {
                    cancelling = true;
                    micInstructTv.setText(R.string.chat_voicecancel_instruct_msg2);
                    micInstructTv.setBackgroundResource(R.drawable.chat_mic_cancel_bg);
                    micInstructIv.setVisibility(View.GONE);
                    micIcon.setImageResource(R.drawable.chat_mic_cancel_icon);
                }
                else
                {
                    cancelling = false;
                    micInstructTv.setText(R.string.chat_voicecancel_instruct_msg1);
                    micInstructTv.setBackgroundResource(0);
                    micInstructIv.setVisibility(View.VISIBLE);
                    micIcon.setImageResource(R.drawable.chat_mic_icon);
                }

                break;

            // A gesture taken over by a parent or the system always discards the recording,
            // whatever the cancel state.
            case MotionEvent.ACTION_CANCEL: // 中断
                setTextColor(getContext().getResources().getColor(R.color.darkgrey));
                this.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.chat_voice_btn_normal));
                cancelRecord();
                setText(R.string.chat_voicebtn_notclick_title);
                break;

            case MotionEvent.ACTION_UP: // 抬起
                setTextColor(getContext().getResources().getColor(R.color.darkgrey));
                this.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.chat_voice_btn_normal));
                // cancelling holds the result of the last move, so the finger's position at
                // release decides between deleting and sending.
                if (cancelling)
                {
                    cancelRecord();
                }
                else
                {
                    finishRecord();
                }
                setText(R.string.chat_voicebtn_notclick_title);
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * 开始录音
     */
    private void startRecordDialog()
    {
        LogUtil.debug(TAG, "initDialogAndStartRecord->start");

        // A fresh dialog and fresh views are built on every press; the dismiss listener compares
        // against this instance to ignore older dialogs.
        micDialog = new Dialog(getContext(), R.style.like_toast_dialog_style);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        micInstructView = inflater.inflate(R.layout.chat_voice_mic, null);
        micInstructIv = (ImageView)micInstructView.findViewById(R.id.chat_mic_instruct_iv);
        micInstructTv = (TextView)micInstructView.findViewById(R.id.chat_mic_instruct_tv);
        micIcon = (ImageView)micInstructView.findViewById(R.id.chat_mic_icon);

        micInstructIv.setImageResource(R.drawable.mic_01);
        micInstructIv.setVisibility(View.VISIBLE);
        micInstructTv.setText(R.string.chat_voicecancel_instruct_msg1);
        micInstructTv.setBackgroundResource(0);
        micIcon.setImageResource(R.drawable.chat_mic_icon);

        micDialog.setContentView(micInstructView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT));

        micDialog.setOnDismissListener(dismissListener);

        micDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        // Each press starts out of cancel mode, even if the last one ended above the button.
        cancelling = false;
        
        if (stopPreVoicePlayerListener != null)
        {
            stopPreVoicePlayerListener.refresh();
        }

        // If the recorder cannot start, the dialog is never shown and recording stays false, so
        // the following release only dismisses and returns.
        if (!startRecording())
        {
            showNoPermissionToast();
            return;
        }

        micDialog.show();

        LogUtil.info(TAG, "initDialogAndStartRecording->over");
    }

    /**
     * 结束最后结束录音
     */
    private void finishRecord()
    {
        LogUtil.debug(TAG, "finishRecord");

        // Dismissing also fires the dismiss listener, which calls stopRecording; the extra call is
        // harmless because stopRecording null-checks the thread and the recorder.
        micDialog.dismiss();

        if (!recording)
        {
            LogUtil.info(TAG, "finishRecord->not need to finish, recording: %b", recording);
            return;
        }

        // The end time is taken before stopping. For example, a press of 800 ms falls under 1000,
        // so a toast is shown, the file is deleted and the listener is not called.
        long endTime = System.currentTimeMillis();
        stopRecording();

        // 录音时间太短，取消发送
        if (endTime - startTime < 1000)
        {
            Toast.makeText(getContext(), getContext().getString(R.string.chat_voice_tooshort_msg), Toast.LENGTH_SHORT)
                .show();

            new File(savePath).delete();

            return; // 提前结束
        }

        if (recordFinishedListener != null)
        {
            recordFinishedListener.onFinished(savePath);
        }
    }

    /**
     * 取消录音
     */
    private void cancelRecord()
    {
        LogUtil.debug(TAG, "cancelRecord");

        micDialog.dismiss();

        if (!recording)
        {
            LogUtil.info(TAG, "cancelRecord->not need to cancel, recording: %b", recording);
            return;
        }

        stopRecording();

        Toast.makeText(getContext(), getContext().getString(R.string.chat_voicecancel_msg), Toast.LENGTH_SHORT).show();

        // 删除文件
        FileUtil.deleteFile(savePath);
    }

    /**
     * Same steps as cancelRecord, but reached from the silence check and ending with a permission
     * dialog instead of a toast.
     */
    private void cancelRecordNoPermission()
    {
        LogUtil.debug(TAG, "cancelRecord");

        micDialog.dismiss();

        if (!recording)
        {
            LogUtil.info(TAG, "cancelRecord->not need to cancel, recording: %b", recording);
            return;
        }

        stopRecording();

        // 删除文件
        FileUtil.deleteFile(savePath);

        // 弹出缺少权限对话框
        DialogUtil2.showMessage(getContext().getString(R.string.chat_media_no_record_permission_title), getContext().getString(R.string.chat_media_no_record_permission_msg), getContext());
    }

    /**
     * 开始录音
     */
    private boolean startRecording()
    {
        LogUtil.debug(TAG, "startRecording start");
        // Every recording gets a new UUID-named .amr file in the voice directory, which replaces
        // any path given through setSavePath.
        savePath = StoragePaths.getVoiceDir().concat(DigestUtil.randomUuid()).concat(".amr");
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then encoder, and the output
        // file must be set before prepare.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // After 60000 ms the recorder reports MAX_DURATION_REACHED to onInfo, which finishes the
        // recording as if the button were released.
        mediaRecorder.setMaxDuration(60 * 1000); // 最长60秒
        mediaRecorder.setOnInfoListener(this);
        mediaRecorder.setOutputFile(savePath);

        try
        {
            mediaRecorder.prepare();
            mediaRecorder.start();
            
        }
        catch (IOException e)
        {
            // Any failure in prepare or start releases the recorder and leaves recording false, so
            // the caller shows the no-permission toast.
            LogUtil.error(TAG, "startRecording->exception: %s", e.getMessage());
            mediaRecorder.release();
            mediaRecorder = null;
            return false;
        }
        catch (IllegalStateException e)
        {
            LogUtil.error(TAG, "startRecording->exception: %s", e.getMessage());
            mediaRecorder.release();
            mediaRecorder = null;
            return false;
        }
        catch (Exception e)
        {
            LogUtil.error(TAG, "startRecording->exception: %s", e.getMessage());
            mediaRecorder.release();
            mediaRecorder = null;
            return false;
        }

        // Timing starts only once the recorder runs, and the monitoring thread is started before
        // recording becomes true.
        startTime = System.currentTimeMillis();

        amplitudeThread = new AmplitudeThread();
        amplitudeThread.start();

        recording = true;

        LogUtil.debug(TAG, "startRecording over");
        return true;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra)
    {
        LogUtil.info(TAG, "onInfo->what = %d, extra = %d", what, extra);
        // Each listed code ends the recording like a normal release, so a clip of one second or
        // more is still sent; other codes are only logged.
        switch (what)
        {
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                finishRecord();
                setText(R.string.chat_voicebtn_notclick_title);
                break;
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
                finishRecord();
                setText(R.string.chat_voicebtn_notclick_title);
                break;
            case 1:
                finishRecord();
                setText(R.string.chat_voicebtn_notclick_title);
                break;

            default:
                break;
        }
    }

    /**
     * 停止录音
     */
    private void stopRecording()
    {
        LogUtil.debug(TAG, "stopRecording start");

        // The thread is stopped first so that it stops polling; it also reads its own copy of the
        // recorder field and catches IllegalStateException.
        if (amplitudeThread != null)
        {
            amplitudeThread.stopMonitoring();
            amplitudeThread = null;
        }

        if (mediaRecorder != null)
        {
            try
            {
                // stop throws a RuntimeException when nothing usable was recorded, for example
                // right after start; the partial file is then deleted and release still runs.
                mediaRecorder.stop();
            }
            catch (RuntimeException e)
            {
                LogUtil.debug(TAG, "stopRecording->exception: %s", e.getMessage());
                FileUtil.deleteFile(savePath);
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }

        // Cleared unconditionally, so repeated calls are harmless.
        recording = false;
        LogUtil.debug(TAG, "stopRecording over");
    }

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener()
    {

        @Override
        public void onDismiss(DialogInterface dialog)
        {
            // Only the current dialog stops recording and clears the views; a late dismiss of an
            // earlier dialog is ignored.
            if (dialog == micDialog)
            {
                stopRecording();
                // 置为空，下次重新获取
                micInstructView = null;
                micInstructIv = null;
                micInstructTv = null;
                micIcon = null;
            }
            else
            {
                LogUtil.debug(TAG, "onDismiss->dismissing dialog not the current dialog");
            }
        }
    };

    /**
     * 振幅监测线程
     */
    private class AmplitudeThread extends Thread
    {
        private volatile boolean running = true;

        /**
         * Counts consecutive polls that returned zero amplitude; any non-zero poll resets it.
         */
        private int noVolumeCount = 0; // 连续多长时间没有声音

        public void stopMonitoring()
        {
            running = false;
        }

        @Override
        public void run()
        {
            noVolumeCount = 0; // 重新计数

            while (running)
            {
                try
                {
                    // An interrupted sleep is only printed, and the loop goes on until running is
                    // false.
                    Thread.sleep(200);
                }
                catch (InterruptedException e1)
                {
                    e1.printStackTrace();
                }

                // A local copy keeps the null check and the call on the same object, even if
                // stopRecording nulls the field in between.
                MediaRecorder recorder = mediaRecorder;
                if (recorder == null || !running)
                {
                    break;
                }

                int amplitudeValue;
                try
                {
                    // getMaxAmplitude reports the peak since the previous call, so each value
                    // covers about the last 200 ms; an IllegalStateException ends monitoring.
                    amplitudeValue = recorder.getMaxAmplitude();
                }
                catch (IllegalStateException e)
                {
                    break;
                }

                if (amplitudeValue != 0)
                {
                    noVolumeCount = 0; // 重新计数

                    // 转分贝
                    double db = 10 * Math.log(amplitudeValue) / Math.log(10);
                    // The level is 10·log10(amplitude) truncated to an integer and divided by 4 to
                    // pick one of the 12 frames. For example, 1000 gives 30, then 7, which is
                    // frame mic_08. The maximum, 32767, gives 45, then 11, which is the last
                    // frame, and the clamp catches anything higher.
                    int f = (int)db;
                    LogUtil.debug(TAG, "mic f = %d", f);
                    f = f / 4;

                    if (f >= micIcons.length)
                    {
                        f = micIcons.length - 1;
                    }

                    Message msg = new Message();
                    msg.what = MSG_VOLUME;
                    msg.obj = f;
                    handler.sendMessage(msg);
                }
                else
                {
                    noVolumeCount++;

                    // Ten silent polls at 200 ms each make two seconds. The thread then posts the
                    // no-volume message and exits, and the handler treats this as a missing record
                    // permission.
                    if (noVolumeCount >= 10) // 连续2秒没有声音
                    {
                        LogUtil.warn(TAG, " ObtainDecibelThread-> noVolumerCount = %d ", noVolumeCount);

                        Message msg = new Message();
                        msg.what = MSG_NO_VOLUME;
                        handler.sendMessage(msg);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 录音界面刷新Handler
     */
    class RecordHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // micInstructIv is null once the dialog is dismissed, while volume messages may
                // still be queued.
                case 1:
                    if (micInstructIv != null)
                    {
                        int micId = (Integer)msg.obj;
                        micInstructIv.setImageResource(micIcons[micId]);
                    }
                    else
                    {
                        LogUtil.warn(TAG, "handleMsg->micInstructIV is null");
                    }
                    break;
                case 2:
                    // Aborts the recording, deletes the file and shows the permission dialog.
                    cancelRecordNoPermission();
                    break;
            }
        }
    }
    
    /**
     * Shown when the recorder fails to start on press.
     */
    private void showNoPermissionToast()
    {
        DialogUtil2.showToastInContext(getContext().getString(R.string.uc_camera_shoot_no_record_permission), getContext(), true);
    }
}
