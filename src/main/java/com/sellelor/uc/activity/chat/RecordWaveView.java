/*
 * Records microphone audio to an AMR-NB file while drawing a live bar chart of its loudness on an
 * embedded SurfaceView. startRecord configures a MediaRecorder and launches RecordTask, whose
 * background loop samples getMaxAmplitude about every 80 ms, converts it to a decibel-like value
 * and appends it to the shared recordInBuf. Progress updates on the UI thread trim that buffer to
 * the surface width and redraw the bars and elapsed time. finishRecord and the recorder's info
 * callbacks end a take through Stop or Cancel and report to the PanelCallback listener, while the
 * task's own silence detection clears isRecording and notifies the listener. isRecording is the
 * flag both threads read to decide whether sampling continues.
 */
package com.sellelor.uc.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.PermissionUtil2;

import java.io.IOException;
import java.util.ArrayList;

public class RecordWaveView extends LinearLayout implements MediaRecorder.OnInfoListener {
    private String TAG = RecordWaveView.class.getSimpleName();


    private MediaRecorder mediaRecorder;
    private String mFileName = null;

    private SurfaceView sfv;
    private Paint mPaint;

    public int rateX = 30;

    private boolean isRecording = false;//是否录音中
    private boolean isWriting = false;
    private boolean isCanceled = false;
    private RecordTask recordTask;

    /**
     * Minimum milliseconds between two redraws in onProgressUpdate; samples arrive about every 80
     * ms, so only some of them cause a redraw.
     */
    int draw_time = 100;
    /**
     * Milliseconds below which a take that ends inside the sampling loop is marked canceled.
     */
    int min_record_time = 1000;
    int divider = 8; // 水波中每水波点间隔

    long startRecordTime = 0;//录音开始时间
    /**
     * Elapsed milliseconds, recomputed only in onProgressUpdate while recording and reset to 0 by
     * Stop.
     */
    long record_during = 0;//录音时长

    /**
     * Time of the last redraw; it starts at 0, so the first sample with data is always drawn.
     */
    long c_time;

    private String timeString = "0:00";

    /**
     * Level values shared by the sampling thread and the UI thread; every access is synchronized
     * on the list itself.
     */
    private ArrayList<Integer> recordInBuf = new ArrayList<>();

    private LinearLayout recordWaveLayout;

    /**
     * Surface fill and bar colors chosen by changeBg and read by drawWave on its next redraw.
     */
    private int paintBgColor;
    private int paintColor;

    private Context context;
    private PanelCallback finishedRecordPanelListener;
    private Refreshable onStopPreVoicePlayerListener;

    public void setOnFinishedRecordPanelListener(PanelCallback listener) {
        finishedRecordPanelListener = listener;
    }

    /**
     * Reads the dimension through the application context, not this view's context.
     */
    public int getRecordWaveViewHeight() {
        return (int) MyApplication.getAppContext().getResources().getDimension(R.dimen.BaseWaveViewHeight);
    }

    /**
     * startRecord replaces mFileName with a fresh path, so a path set here only lasts until the
     * next recording starts.
     */
    public void setSavePath(String filePath) {
        mFileName = filePath;
    }

    public RecordWaveView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RecordWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public RecordWaveView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }


    /**
     * Inflates the layout into this view with attachToRoot true, so the surface and wave layout
     * become children and can be found here; all three constructors call it.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.record_wave_view, this, true);
        sfv = (SurfaceView) findViewById(R.id.record_surface_view);
        recordWaveLayout = (LinearLayout) findViewById(R.id.record_wave_ly);
    }

    /**
     * Red background with white bars; the layout changes at once, and the surface follows on the
     * next drawWave.
     */
    public void changeToRecordRedBg() {
        changeBg(context.getResources().getColor(R.color.base_bg_red), context.getResources().getDrawable(R.drawable.round_red_bg_shape), context.getResources().getColor(R.color.base_bg_white), context.getResources
                ().getString
                (R.string.chat_voicecancel_instruct_msg2), context.getResources().getColor(R.color.base_bg_red));
    }

    /**
     * Yellow background with dark blue bars; startRecord applies this at the start of every take.
     */
    public void changeToRecordYellowdBg() {
        changeBg(context.getResources().getColor(R.color.mg_text_yellow_color), context.getResources().getDrawable(R.drawable.round_yellow_bg_shape), context.getResources().getColor(R
                .color.base_bg_dark_blue), context.getResources
                ().getString(R.string.chat_voicecancel_instruct_msg1), context.getResources().getColor(R.color.base_text_color_grey));
    }

    /**
     * The layout background is set immediately, while the two paint colors only take effect when
     * drawWave next runs.
     */
    private void changeBg(int rWBgColor, Drawable cancelSecondlyBg, int color, String instructMsg, int textColor) {
        recordWaveLayout.setBackgroundColor(rWBgColor);
        this.paintBgColor = rWBgColor;
        this.paintColor = color;
    }

    /**
     * True only inside finishRecord; it is reset before finishRecord returns and by startRecord.
     */
    private boolean cancelable;

    /**
     * With c true the take is discarded through Cancel and the listener gets onPanelOpened; with c
     * false the file is kept through Stop and its path goes to onPanelOpenedWith.
     */
    public void finishRecord(boolean c) {
        LogUtil.debug(TAG, "finishRecord");
        cancelable = c;
        if (cancelable) {
            Cancel();
            if (finishedRecordPanelListener != null) {
                finishedRecordPanelListener.onPanelOpened();
            }
        } else {
            Stop();
            if (finishedRecordPanelListener != null) {
                finishedRecordPanelListener.onPanelOpenedWith(mFileName);
            }
        }
        cancelable = false;
        // Stop has already cleared isRecording; cancel(true) also interrupts the worker's sleep,
        // which ends the loop through its InterruptedException branch.
        if (null != recordTask && recordTask.getStatus() == AsyncTask.Status.RUNNING) {
            recordTask.cancel(true);
            recordTask = null;
        }
    }


    /**
     * Can be called with no recorder, for example after onInfo already stopped it, and then only
     * resets the timing and buffer state; clearing isRecording makes the sampling loop exit at its
     * next check.
     */
    private void Stop() {
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // as when stop follows start almost at once.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                LogUtil.debug(TAG, "stopRecording->exception: %s", e.getMessage());
                //删除录音时间过短或错误的文件
                FileUtil.deleteFile(mFileName);
            }
            // Released on both the normal and the failed stop path so the microphone is freed
            // either way.
            mediaRecorder.release();
            mediaRecorder = null;
        }
        isRecording = false;
        startRecordTime = 0;
        record_during = 0;
        synchronized (recordInBuf) {
            recordInBuf.clear();
        }
    }

    /**
     * Stop runs first so the recorder is released before its output file is deleted.
     */
    private void Cancel() {
        isCanceled = true;
        Stop();
        FileUtil.deleteFile(mFileName);
    }

    /**
     * Returns false without recording when the context is an Activity lacking audio permission, or
     * when recorder setup throws; only a true result starts the sampling task.
     */
    public boolean startRecord() {
        LogUtil.debug(TAG, "startRecording start");
        if (getContext() instanceof Activity) {
            PermissionUtil2.requestRecordAudioPermission((Activity) getContext());
            if (!PermissionUtil2.hasRecordAudioPermission()) {//没有录音权限
                return false;
            }
        }

        cancelable = false;
        // A new file per take: voice directory plus a random UUID plus .amr, matching the AMR-NB
        // output format set below.
        mFileName = StoragePaths.getVoiceDir().concat(DigestUtil.randomUuid()).concat(".amr");

        // The paint color set here is replaced by paintColor in each drawWave call.
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.base_bg_dark_blue));
        mPaint.setStrokeWidth(4);
        mPaint.setTextSize(context.getResources().getDimension(R.dimen.LargerTextSize));
        try {
            mediaRecorder = new MediaRecorder();
            // MediaRecorder requires this order: source, then output format, then encoder and
            // output file, then prepare, then start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // Reaching the limit delivers MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to onInfo.
            mediaRecorder.setMaxDuration(60 * 1000);//最大录音时长为1分钟
            mediaRecorder.setOnInfoListener(this);
            mediaRecorder.setOutputFile(mFileName);

            changeToRecordYellowdBg();
            if (onStopPreVoicePlayerListener != null) {
                onStopPreVoicePlayerListener.refresh();
            }

            // The start time is taken before prepare and start, so the shown duration includes
            // their setup time.
            startRecordTime = DateUtil2.getCurrentTimeMillis();
            record_during = 0;

            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException e) {
            LogUtil.error(TAG, "startRecording->exception: %s", e.getMessage());
            // Any setup failure releases the half-configured recorder, and no task is started.
            releaseRecorder();
            return false;
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, "startRecording->exception: %s", e.getMessage());
            releaseRecorder();
            return false;
        } catch (java.lang.Exception e) {
            LogUtil.error(TAG, "startRecording->exception: %s", e.getMessage());
            releaseRecorder();
            return false;
        }

        // The RecordTask constructor sets isRecording to true, so it must be created before
        // execute starts the loop that reads that flag.
        recordTask = new RecordTask(mediaRecorder, mPaint);

        recordTask.execute();
        LogUtil.debug(TAG, "startRecording over");
        return true;
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Max duration keeps the file and passes its path to onPanelClosedWith, max file size passes
     * it to onPanelResetWith, and an unknown event calls onPanelReset and deletes the file; each
     * listener is called before Stop releases the recorder.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        LogUtil.info(TAG, "onInfo->what = %d, extra = %d", what, extra);
        switch (what) {
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED: {
                if (finishedRecordPanelListener != null) {
                    finishedRecordPanelListener.onPanelClosedWith(mFileName);
                }
                Stop();
                break;
            }
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED: {
                if (finishedRecordPanelListener != null) {
                    finishedRecordPanelListener.onPanelResetWith(mFileName);
                }
                Stop();
                break;
            }

            case MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN: {
                if (finishedRecordPanelListener != null) {
                    finishedRecordPanelListener.onPanelReset();
                }
                Cancel();
                break;
            }
            default:
                break;
        }
    }

    public void setOnStopPreVoicePlayerListener(Refreshable onStopPreVoicePlayerListener) {
        this.onStopPreVoicePlayerListener = onStopPreVoicePlayerListener;
    }

    /**
     * Sampling runs in doInBackground, and all drawing happens in onProgressUpdate on the UI
     * thread.
     */
    class RecordTask extends AsyncTask<Object, Object, Object> {
        private MediaRecorder recorder;
        private Paint paint;
        /**
         * Counts consecutive zero-amplitude samples; 20 of them at 80 ms each is about 1.6 s of
         * silence, which ends the take.
         */
        private int noVolumeCount = 0;
        private boolean volumeTimedOut = false;

        public RecordTask(MediaRecorder mediaRecorder, Paint p) {
            this.recorder = mediaRecorder;
            this.paint = p;
            volumeTimedOut = false;
            // Set on the calling thread, so the loop sees true when it first checks.
            isRecording = true;
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                while (isRecording) {
                    try {
                        Thread.sleep(80);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        LogUtil.info(TAG, "Thread.sleep InterruptedException = %s", e.getMessage());
                        isRecording = false;
                        break;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        LogUtil.info(TAG, "Thread.sleep exception = %s", e2.getMessage());
                        isRecording = false;
                        break;
                    }

                    // Stop may have cleared the flag during the sleep, so it is checked again
                    // before the recorder is touched.
                    if (!isRecording) {
                        LogUtil.info(TAG, "after sleep isRecording = %s", isRecording);
                        break;
                    }

                    int ratio;
                    if (recorder == null) {
                        break;
                    } else {
                        // getMaxAmplitude gives the peak since the previous call, from 0 to 32767;
                        // 0 is treated as silence.
                        ratio = recorder.getMaxAmplitude();
                        if (ratio != 0) {
                            noVolumeCount = 0;
                            // 10·log10 of the amplitude: 1 gives 0, 1000 gives 30, 32767 gives 45.
                            int Db = (int) (10 * Math.log(ratio) / Math.log(10));
                            LogUtil.debug(TAG, "mic f = %d", Db);

                            synchronized (recordInBuf) {
                                recordInBuf.add(Db);
                            }
                        } else {
                            noVolumeCount++;
                            if (noVolumeCount >= 20) {
                                LogUtil.warn(TAG, " ObtainDecibelThread-> noVolumerCount = %d ", noVolumeCount);
                                volumeTimedOut = true;
                                isRecording = false;
                                break;
                            }
                        }
                    }
                    // One UI update per sample; onProgressUpdate decides whether it actually
                    // redraws.
                    publishProgress();
                }

                // This can only hold when the loop ended on its own, such as on silence, since
                // Stop resets record_during to 0.
                if (0 < record_during && record_during < min_record_time) {
                    isCanceled = true;
                }

                // A last update with isRecording false makes onProgressUpdate clear the surface.
                publishProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Once recording has stopped, the surface is blanked, and the listener's onPanelClosed
            // is called only for a silence timeout.
            if (!isRecording) {
                clearSurface();
                if (volumeTimedOut == true) {
                    noVolumeCount = 0;
                    if (finishedRecordPanelListener != null) {
                        finishedRecordPanelListener.onPanelClosed();
                    }
                }
                return;
            }

            long curr_time = DateUtil2.getCurrentTimeMillis();
            // After Stop the start time is 0, so the elapsed time is left as it was.
            if (startRecordTime > 0) {
                record_during = curr_time - startRecordTime;
            }

            // Example: samples at 80, 160 and 240 ms after a draw at 0 redraw at 160 ms, when 100
            // ms or more has passed, not at 80 ms.
            if (curr_time - c_time >= draw_time) {
                timeString = DateUtil2.formatMinutesSeconds(record_during);

                ArrayList<Integer> data = new ArrayList<>();
                synchronized (recordInBuf) {
                    if (recordInBuf.size() == 0) {
                        // Returning here also leaves c_time unchanged, so the next sample tries to
                        // draw again.
                        return;
                    }
                    // 没必要保留超出view宽度的部分，以避免越来越卡的问题
                    while (recordInBuf.size() > sfv.getWidth() / divider) {
                        recordInBuf.remove(0);
                    }
                    // The copy lets drawing happen outside the lock, so the sampling thread isn't
                    // blocked.
                    data = (ArrayList<Integer>) recordInBuf.clone();
                }
                drawWave(data);
                c_time = DateUtil2.getCurrentTimeMillis();
            }

            super.onProgressUpdate(values);
        }

        /**
         * Fills with the yellow color directly, whatever paintBgColor currently holds.
         */
        private void clearSurface() {
            Canvas canvas = null;
            try {
                canvas = sfv.getHolder().lockCanvas(new Rect(0, 0, sfv.getWidth(), sfv.getHeight()));
                if (canvas != null) {
                    canvas.drawColor(context.getResources().getColor(R.color.mg_text_yellow_color));
                    sfv.getHolder().unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error(TAG, " initSurfaceView Exception-> ", e.toString());
            }
        }

        void drawWave(ArrayList<Integer> buf) {
            try {
                if (sfv == null || paint == null || buf == null) {
                    return;
                }

                // Pixels per unit on a 0–100 scale: a 200 px surface gives 2.0; it is 0 only for a
                // zero height, which is replaced by 1.
                double rate = sfv.getHeight() / 100.0;
                int centerY = sfv.getHeight() / 2;
                if (rate == 0) {
                    rate = 1;
                }

                SurfaceHolder holder = sfv.getHolder();
                Canvas canvas = holder.lockCanvas(new Rect(0, 0, sfv.getWidth(), sfv.getHeight()));
                // A SurfaceView's background is drawn over its surface, so it is removed to keep
                // the bars visible.
                if (sfv.getBackground() != null) {
                    sfv.setBackgroundDrawable(null);
                }
                if (canvas == null) {
                    return;
                }
                canvas.drawColor(paintBgColor);
                paint.setColor(paintColor);
                // The elapsed time is drawn at x 21 with its baseline 10 px below the vertical
                // center.
                canvas.drawText(timeString, 0, timeString.length(), 21, centerY + 10, paint);
                int lastEstateWidth = (int) paint.measureText(timeString);
                int fixSpace = 20 * 2 + 2;
                // Bars at or left of the text width plus 42 px are skipped so they don't overlap
                // the time label.
                int blankArea = lastEstateWidth + fixSpace;

                // Left offset that puts the newest value at the right edge: width 800 with 50
                // values gives 400, so bars fall at 400, 408 … 792.
                int blank_rate = (sfv.getWidth() - buf.size() * divider);
                for (int i = 0; i < buf.size(); i++) {
                    int f = zoomIn(buf.get(i), rate);//增大图像
                    float pointX = divider * i + blank_rate;

                    if (!(pointX <= blankArea)) {
                        // Each bar is f pixels tall and centered on the middle line.
                        canvas.drawLine(pointX, centerY - f / 2, pointX, f / 2 + centerY, paint);
                    }
                }
                sfv.getHolder().unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                e.printStackTrace();
                if (finishedRecordPanelListener != null) {
                    finishedRecordPanelListener.onPanelOpened();
                }
            }
        }
    }

    /**
     * Clamps to 100, then scales by rate and 1.2: 45 on a 200 px surface gives 45 × 2 × 1.2 = 108
     * px.
     */
    private int zoomIn(int f, double rate) {//增大图像
        if (f > 100) {
            f = 100;
        }
        return (int) (f * rate * 1.2);
    }


}
