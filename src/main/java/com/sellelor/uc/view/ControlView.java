/*
 * A playback control bar that inflates uc_controller_view and uses its seek bar and two time
 * labels. Call init first: it stores the total duration and the listener. Each setChanged call
 * then moves the current-time label and the seek bar progress to a playback position. When the
 * user drags the bar, the progress is turned back into milliseconds to refresh the label, and the
 * raw progress is passed to the listener. The duration in totalMillis is shared by both directions
 * of this conversion.
 */
package com.sellelor.uc.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.util.DateUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ControlView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private SeekBar  seekBar;
    private TextView tvTotalTime;
    private TextView tvCurTime;
    /**
     * Total duration in milliseconds, set through init. setChanged divides by it, so it must be
     * non-zero before setChanged runs, or the long division throws ArithmeticException.
     */
    private long     totalMillis;

    public ControlView(Context context) {
        this(context,null);
    }

    public ControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.uc_controller_view, this, true);
        initView();
    }

    private void initView(){
        tvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        tvCurTime = (TextView) findViewById(R.id.tv_cur_time);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Must be called before setChanged, because setChanged needs totalMillis to be set.
     */
    public void init(long totalMillis,OnSeekBarChangeListener listener){
        setTotalTime(totalMillis);
        setOnSeekBarChangeListener(listener);
    }

    /**
     * Example: millis 30000 with totalMillis 120000 shows 30 seconds and sets progress to
     * 30000*100/120000 = 25.
     */
    public void setChanged(long millis){
        String tmpCurTime = DateUtil2.formatSecondsClock((int)(millis/1000),false);
        tvCurTime.setText(tmpCurTime);
        // Multiplying before dividing keeps the precision of the long math; the progress is a
        // percentage of the total.
        int progress = (int) (millis*100/totalMillis);
        seekBar.setProgress(progress);
    }

    private void setTotalTime(long totalMillis){
        this.totalMillis = totalMillis;
        String tmpTotalTime = DateUtil2.formatSecondsClock((int)(totalMillis/1000),false);
        tvTotalTime.setText(tmpTotalTime);
    }

    private void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener){
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress in setChanged also lands here with fromUser false, so the listener and the
        // label hear only about user drags.
        if(!fromUser) return;
        // Dividing first truncates. Example: totalMillis 12345 gives 123 per step, so progress 50
        // maps to 6150 ms.
        long curPosition = totalMillis/100*progress;
        tvCurTime.setText(DateUtil2.formatSecondsClock((int)(curPosition/1000),false));
        if(onSeekBarChangeListener != null) onSeekBarChangeListener.onProgressManualChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Reports the seek bar to the analytics helper once the user lets go of it.
     */
    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    private OnSeekBarChangeListener onSeekBarChangeListener;

    /**
     * Gets the seek bar progress value from user drags only.
     */
    public interface OnSeekBarChangeListener {
        void onProgressManualChanged(int progress);
    }
}
