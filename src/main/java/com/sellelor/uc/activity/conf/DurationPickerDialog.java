/*
 * Alert dialog wrapping a DurationPicker, with one confirm button that reports the chosen hour and
 * minute to an OnDurationSetListener. The hour and minute passed to the constructor are applied to
 * the picker first. They are applied again whenever a new hour or minute data set is installed, so
 * they map to positions in the new labels. Picker values are saved to and restored from the
 * instance state bundle.
 */
package com.sellelor.uc.activity.conf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.sellelor.uc.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DurationPickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        DurationPicker.OnDurationChangedListener {
    private final DurationPicker durationPicker;

    private final OnDurationSetListener callBack;
    int mInitialHour;
    int mInitialMinute;

    private static final String HOUR = "hour";
    private static final String MINUTE = "minute";

    public interface OnDurationSetListener {
        void onDurationSet(DurationPicker view, int hour, int minute);
    }

    /**
     * @param listener
     *            时长设定完成时的监听
     */
    protected DurationPickerDialog(Context context, int hour, int minute, OnDurationSetListener listener) {
        super(context);

        mInitialHour = hour;
        mInitialMinute = minute;
        callBack = listener;
        setCanceledOnTouchOutside(true);
        setIcon(0);
        setTitle(R.string.add_confrence_duration_dialog_title);

        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.common_complete_btn_title), this);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.duration_picker_dialog, null);
        setView(view);
        durationPicker = (DurationPicker) view.findViewById(R.id.durationPicker);

        // initialize state
        durationPicker.setCurrentHour(mInitialHour);
        durationPicker.setCurrentMinute(mInitialMinute);
        durationPicker.setOnDurationChangedListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        if (callBack != null) {
            // Clearing focus lets a spinner commit any text typed into its field before the values
            // are read.
            durationPicker.clearFocus();
            callBack.onDurationSet(durationPicker, durationPicker.getCurrentHour(), durationPicker.getCurrentMinute());
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @Override
    public void onDurationChanged(DurationPicker view, int hourOfDay, int minute) {}

    public void upDateDuration(int hour, int minute) {
        durationPicker.setCurrentHour(hour);
        durationPicker.setCurrentMinute(minute);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // The saved values are the looked-up hour and minute, not positions, so restore passes
        // them back through setters that map them to positions again.
        state.putInt(HOUR, durationPicker.getCurrentHour());
        state.putInt(MINUTE, durationPicker.getCurrentMinute());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int hour = savedInstanceState.getInt(HOUR);
        int minute = savedInstanceState.getInt(MINUTE);
        durationPicker.setCurrentHour(hour);
        durationPicker.setCurrentMinute(minute);
    }

    /**
     * 设定分钟刻度的spinner数据集
     */
    public void setMinutesDataSet(int minIndex, int maxIndex, String[] minuteData) {
        if (durationPicker != null) {
            durationPicker.setMinutesDataSet(minIndex, maxIndex, minuteData);
            // Reapplied because the position kept from the old data set would point at a different
            // label in the new one.
            durationPicker.setCurrentMinute(mInitialMinute);
        }
    }

    /**
     * 设定按小时刻度的spinner数据集
     */
    public void setHoursDataSet(int minIndex, int maxIndex, String[] hourData) {
        if (durationPicker != null) {
            durationPicker.setHoursDataSet(minIndex, maxIndex, hourData);
            // Same reason as for minutes: the constructor's hour is mapped to its position in the
            // new hour labels.
            durationPicker.setCurrentHour(mInitialHour);
        }
    }

}
