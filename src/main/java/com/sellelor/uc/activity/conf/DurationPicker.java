/*
 * Compound view of two NumberPickers for choosing an hour and a minute. Each spinner either shows
 * its raw position or, once a string data set is given, labels its positions with those strings.
 * The getters and setters translate between numeric values and positions through the string arrays
 * whenever they are present. The minute spinner starts with a labelled set of quarter-hour
 * strings, and the hour spinner with plain 0 to 23. Setting either value notifies a change
 * listener, which defaults to a no-op.
 */
package com.sellelor.uc.activity.conf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;

public class DurationPicker extends FrameLayout {
    private OnDurationChangedListener mCallBack;

    private NumberPicker mHourSpinner;
    private EditText mHourSpinnerInput;
    private String[] mHourStrings;

    private NumberPicker mMinuteSpinner;
    private EditText mMinuteSpinnerInput;
    private String[] mMinuteStrings;

    private static final String TAG = "DurationPicker";
    /**
     * Installed by the constructor, so mCallBack stays non-null until a caller replaces it.
     */
    private OnDurationChangedListener NO_OP_CHANGE_LISTENER = new OnDurationChangedListener() {
        @Override
        public void onDurationChanged(DurationPicker view, int hour, int minute) {
        }
    };

    public DurationPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.duration_picker, this, true);

        mMinuteStrings = new String[]{"0", "15", "30", "45", "0", "15", "30", "45"};

        mHourSpinner = (NumberPicker) findViewById(R.id.duration_picker_hour);
        mHourSpinner.setMinValue(0);
        mHourSpinner.setMaxValue(23);
        // NumberPicker holds its text field as a child view; finding it lets the keyboard action
        // be set to Next.
        for (int i = 0; i < mHourSpinner.getChildCount(); i++) {
            View child = mHourSpinner.getChildAt(i);
            if (child instanceof EditText) {
                mHourSpinnerInput = (EditText) child;
            }
        }
        mHourSpinnerInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        mMinuteSpinner = (NumberPicker) findViewById(R.id.duration_picker_minute);
        for (int i = 0; i < mMinuteSpinner.getChildCount(); i++) {
            View child = mMinuteSpinner.getChildAt(i);
            if (child instanceof EditText) {
                mMinuteSpinnerInput = (EditText) child;
            }
        }
        mMinuteSpinnerInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mMinuteSpinner.setDisplayedValues(mMinuteStrings);
        mMinuteSpinner.setMinValue(0);
        // Positions 0 to 7 map to the eight labels, so position 3 shows "45".
        mMinuteSpinner.setMaxValue(mMinuteStrings.length - 1);

        setOnDurationChangedListener(NO_OP_CHANGE_LISTENER);
    }

    /**
     * 根据给定的最小和最大范围设定分钟刻度spinner的数据集
     */
    public void setMinutesDataSet(int min, int max, String[] minuteData) {
        LogUtil.i(TAG, "setMinutesDataSet, minIndex = %d, maxIndex = %d, values = %s", min, max, minuteData);
        mMinuteStrings = minuteData;
        mMinuteSpinner.setDisplayedValues(mMinuteStrings);
        mMinuteSpinner.setMinValue(min);
        mMinuteSpinner.setMaxValue(max);
    }

    /**
     * 根据给定的最小和最大范围设定小时刻度spinner的数据集
     */
    public void setHoursDataSet(int min, int max, String[] hourData) {
        LogUtil.i(TAG, "setHoursDataSet, minIndex = %d, maxIndex = %d, values = %s", min, max, hourData);
        mHourStrings = hourData;
        // Labels are cleared before the range changes and set again afterwards, so the spinner
        // never draws the old label array against the new range.
        mHourSpinner.setDisplayedValues(null);
        mHourSpinner.setMinValue(min);
        mHourSpinner.setMaxValue(max);
        mHourSpinner.setDisplayedValues(mHourStrings);
    }

    public void setOnDurationChangedListener(OnDurationChangedListener listener) {
        mCallBack = listener;
    }

    public int getCurrentHour() {
        if (mHourStrings != null) {
            // With hour strings set, the position indexes the array and the label is parsed. For
            // example, data {"1","2","4"} at position 2 returns 4; a non-numeric label throws
            // NumberFormatException.
            return Integer.parseInt(mHourStrings[mHourSpinner.getValue()]);
        }

        return mHourSpinner.getValue();
    }

    public int getCurrentMinute() {
        if (mMinuteStrings != null) {
            return Integer.parseInt(mMinuteStrings[mMinuteSpinner.getValue()]);
        }

        return mMinuteSpinner.getValue();
    }

    public void setCurrentHour(int currentHour) {
        if (mHourStrings != null) {
            // The hour value is mapped to its position in the data set; a value that is not found
            // falls back to position 0.
            currentHour = indexOfHoursString(String.valueOf(currentHour));
            if (currentHour < 0) {
                currentHour = 0;
            }
        }

        // set the spinner textviews to reflect the data change
        mHourSpinner.setValue(currentHour);

        // The listener receives spinner positions, not the looked-up hour and minute values.
        if (mCallBack != null) {
            int currentHour1 = mHourSpinner.getValue();
            int currentMinute1 = mMinuteSpinner.getValue();
            mCallBack.onDurationChanged(this, currentHour1, currentMinute1);
        }
    }

    public void setCurrentMinute(int currentMinute) {
        if (mMinuteStrings != null) {
            // 将分钟值转换为数据集中的下标
            currentMinute = indexOfMinutesString(String.valueOf(currentMinute));
            // With the default labels, 30 maps to position 2, while an unlisted 20 falls back to
            // position 0.
            if (currentMinute < 0) {
                currentMinute = 0;
            }
        }

        // set the spinner textviews to reflect the data change
        mMinuteSpinner.setValue(currentMinute);

        // call back with the changed time
        if (mCallBack != null) {
            int currentHour = mHourSpinner.getValue();
            int currentMinute1 = mMinuteSpinner.getValue();
            mCallBack.onDurationChanged(this, currentHour, currentMinute1);
        }
    }

    /**
     * 分钟spinner查找方法，一位数也按补零后的形式匹配
     */
    public int indexOfMinutesString(String minute) {
        if (minute == null) {
            return -1;
        }
        if (mMinuteStrings == null) {
            return -1;
        }

        int length = mMinuteStrings.length;
        String zeroString = null;
        // A one-digit minute also tries its zero-padded form, so with data {"00","15"} the input
        // "0" matches position 0 through "00".
        if (minute.length() == 1) {
            zeroString = "0" + minute;
        }
        // The first match wins; with the default labels, which repeat, 15 resolves to position 1
        // and never to 5.
        for (int i = 0; i < length; i++) {
            if (minute.equals(mMinuteStrings[i])) {
                return i;
            } else if (zeroString != null && zeroString.equals(mMinuteStrings[i])) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 小时spinner查找方法
     */
    public int indexOfHoursString(String hour) {
        if (hour == null) {
            return -1;
        }
        if (mHourStrings == null) {
            return -1;
        }

        int length = mHourStrings.length;
        for (int i = 0; i < length; i++) {
            if (hour.equals(mHourStrings[i])) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Replaces the labels used by the getters and lookups without changing what the spinner
     * displays.
     */
    public void setMinuteString(String[] newArray) {
        mMinuteStrings = newArray;
    }

    public interface OnDurationChangedListener {
        void onDurationChanged(DurationPicker view, int hour, int min);
    }
}
