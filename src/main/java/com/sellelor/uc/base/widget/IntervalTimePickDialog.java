/*
 * Wraps the platform time picker dialog so the minute wheel steps by a fixed increment: the
 * wheel's raw value is an index, and minutes are that index times the increment. Constructors pass
 * minute / increment as the start index, and onCreate finds the platform minute NumberPicker and
 * labels its indexes. onTimeChanged and onClick scale the index back to minutes. At hour 23 the
 * wheel is limited to minutes 0 through 30, and preHourOfDay tracks the last hour so the range is
 * rebuilt only when the hour enters or leaves 23.
 */
package com.sellelor.uc.base.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.sellelor.uc.base.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class IntervalTimePickDialog extends TimePickerDialog {
    private final String TAG = IntervalTimePickDialog.class.getSimpleName();
    private static final int SPECIAL_HOUR = 23;
    private TimePicker mTimePicker;
    private NumberPicker mMinuteSpinner;
    private final OnTimeSetListener mCallback;

    private int preHourOfDay;
    private int hourOfDay;
    private final int increment;
    private boolean isStandard = true;

    /**
     * @param increment 显示为increment的间隔
     */
    public IntervalTimePickDialog(Context context, OnTimeSetListener listener,
            int hourOfDay, int minute, boolean is24HourView, int increment) {
        // The start minute becomes an index, rounded down: 37 with an increment of 15 becomes 2,
        // shown as 30; an increment of 0 throws ArithmeticException.
        super(context, listener, hourOfDay, minute/increment, is24HourView);
        this.preHourOfDay = hourOfDay;
        this.hourOfDay = hourOfDay;
        this.mCallback = listener;
        this.increment = increment;
    }

    public IntervalTimePickDialog(Context context, int themeResId,
            OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView,
            int increment) {
        super(context, themeResId, listener, hourOfDay, minute/increment, is24HourView);
        this.preHourOfDay = hourOfDay;
        this.hourOfDay = hourOfDay;
        this.mCallback = listener;
        this.increment = increment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button reports a time, with the minute index scaled back, for example
        // index 3 times 15 gives 45.
        if (which == DialogInterface.BUTTON_POSITIVE && mCallback != null && mTimePicker != null) {
            mTimePicker.clearFocus();
            mCallback.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(),
                    mTimePicker.getCurrentMinute() * increment);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // 通过资源名获取TimePicker和minuteSpinner
            // The ids are the platform's own, looked up by name. Any failure is logged, and the
            // stock minute list stays.
            mTimePicker = (TimePicker) findViewById(getContext().getResources().getIdentifier("timePicker", "id", "android"));
            mMinuteSpinner = (NumberPicker) mTimePicker.findViewById(getContext().getResources().getIdentifier("minute", "id", "android"));

            if (mMinuteSpinner != null) {
                // Uses the hour given to the constructor to choose the initial range.
                updateMinuteSpinner(hourOfDay == 23);
            } else {
                LogUtil.e(TAG, "get NumberPicker mMinuteSpinner failed");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Create interval timerPickDialog exception:" + e);
        }
    }

    @Override
    public void updateTime(int hourOfDay, int minuteOfHour) {
        super.updateTime(hourOfDay, minuteOfHour);
    }
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // The parent is told the real minute rather than the wheel index.
        super.onTimeChanged(view, hourOfDay, minute * increment);

        // 进入或离开23点时刷新分钟选择范围
        try {
            if (preHourOfDay != SPECIAL_HOUR && hourOfDay == SPECIAL_HOUR) {
                updateMinuteSpinner(true);
            } else if (preHourOfDay == SPECIAL_HOUR && hourOfDay != SPECIAL_HOUR) {
                updateMinuteSpinner(false);
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "onTimeChanged -> ", e);
            // After an error the full-hour range is restored.
            updateMinuteSpinner(false);
        }
        preHourOfDay = hourOfDay;
    }

    @Override
    protected void onStop() {
        // 有意不调用super.onStop()
    }

    private void updateMinuteSpinner(boolean isSpecialHour) {
        if (mMinuteSpinner == null) {
            return;
        }

        // 先清空显示值，再修改取值范围
        mMinuteSpinner.setDisplayedValues(null);

        mMinuteSpinner.setMinValue(0);

        int count = isSpecialHour ? 31 : 60;
        //如恰好为increment的倍数，则需要uncrease
        int uncrease = ((count % increment) == 0) ? 1 : 0;
        // Labels are multiples of the increment below count: with 15 and count 60 they are 00, 15,
        // 30, 45 at indexes 0 to 3, so maxValue is 60 / 15 - 1 = 3; at hour 23, 31 / 15 = 2 with
        // nothing subtracted gives 00, 15, 30.
        int maxValue = count / increment - uncrease;
        mMinuteSpinner.setMaxValue(maxValue);

        List<String> displayedValues = new ArrayList<>();

        for (int i = 0; i < count; i += increment) {
            displayedValues.add(String.format("%02d", i));
        }

        mMinuteSpinner.setDisplayedValues(displayedValues.toArray(new String[0]));

    }
}
