/*
 * A frame widget holding three spinners (hour, minute and an am/pm index) that keeps the chosen
 * time in its own fields and reports changes to a listener. Every user change goes through one
 * shared value-change listener. That listener closes the soft keyboard, updates the fields
 * (carrying minute wrap-around into the hour), pushes the fields back into the spinners and
 * notifies. Programmatic setters write the fields through setTime and then call updateSpinners;
 * only updateDate and user changes also notify. Saved state holds the three fields, and restore
 * rebuilds the spinners from them rather than from the children's own state.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.uc.R;

import java.util.Locale;

public class TimePicker extends FrameLayout
{
    private static final String LOG_TAG = TimePicker.class.getSimpleName();

    private final NumberPicker mHourSpinner;

    private final EditText mHourSpinnerInput;

    private final NumberPicker mMinuteSpinner;

    private final EditText mMinuteSpinnerInput;

    private final NumberPicker mAmpmSpinner;

    private final EditText mAmpmSpinnerInput;

    /**
     * Twelve labels alternating AM and PM, one for each value 0 to 11 of the am/pm spinner; even
     * indexes read AM and odd indexes read PM.
     */
    private String[] mShortAmpms;

    private final LinearLayout mSpinners;

    private OnTimeChangedListener mOnTimeChangedListener;

    private Locale mCurrentLocale;

    private boolean mIsEnabled = DEFAULT_ENABLED_STATE;

    /**
     * Set only by setIs24HourView; when true, listeners get an AM or PM phase, otherwise an empty
     * string. It is independent of the tp_ampmViewShown attribute that sizes the hour spinner.
     */
    private boolean ampmViewShown = false;

    /**
     * Index 0 to 11 into mShortAmpms, not a plain 0 or 1.
     */
    private int mAmpm = 0;

    private int mHour = 0;

    private int mMinute = 0;

    private static final boolean DEFAULT_ENABLED_STATE = true;

    private static final boolean DEFAULT_SPINNERS_SHOWN = true;

    private static final boolean DEFAULT_CALENDAR_VIEW_SHOWN = true;

    public TimePicker(Context context)
    {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.attr.timePickerStyle);
    }

    /**
     * Only changes the phase string passed to listeners; the hour spinner's range and the am/pm
     * spinner's visibility stay as the constructor set them.
     */
    public void setIs24HourView(boolean is24HourView) {
        this.ampmViewShown = !is24HourView;
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        mShortAmpms = new String[]{"AM", "PM", "AM", "PM", "AM", "PM", "AM", "PM", "AM", "PM", "AM", "PM"};

        // initialization based on locale
        setCurrentLocale(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Locale.getDefault(Locale.Category.DISPLAY) : Locale.getDefault());

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimePicker, defStyle, 0);
        boolean spinnersShown = a.getBoolean(R.styleable.TimePicker_tp_spinnersShown, DEFAULT_SPINNERS_SHOWN);
        // Read from tp_ampmViewShown: true (the default) gives a 0-11 hour range and a visible
        // am/pm spinner, while false gives 0-23 and hides the am/pm spinner.
        boolean calendarShown = a.getBoolean(R.styleable.TimePicker_tp_ampmViewShown, DEFAULT_CALENDAR_VIEW_SHOWN);
        // The inflated layout must contain views with ids pickers, hour, minute and amPm, since
        // they are looked up and cast below.
        int layoutResourceId = a.getResourceId(R.styleable.TimePicker_tp_internalLayout, R.layout.time_picker_holo);
        a.recycle();

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutResourceId, this, true);

        NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal)
            {
                // take action here someone is trying to type in the number
                // picker
                updateInputState();
                // The listener is shared by all three spinners, so the source picker decides which
                // field changes; any other picker throws.
                if (picker == mHourSpinner)
                {
                    mHour = newVal;
                }
                else if (picker == mMinuteSpinner)
                {
                    // carry into the hour when the minutes wrap around
                    if (oldVal == 59 && newVal == 0 && mHour < mHourSpinner.getMaxValue())
                    {
                        // Example: with hour 10, a minute move from 59 to 0 makes the hour 11. At
                        // the spinner's maximum hour (11 or 23) there is no carry and the hour
                        // stays.
                        mHour = mHour + 1;
                    }
                    else if (oldVal == 0 && newVal == 59 && mHour > 0)
                    {
                        // Backward wrap: a minute move from 0 to 59 at hour 5 gives hour 4; at
                        // hour 0 the hour stays 0.
                        mHour = mHour - 1;
                    }
                    mMinute = newVal;
                }
                else if (picker == mAmpmSpinner)
                {
                    mAmpm = newVal;
                }
                else
                {
                    throw new IllegalArgumentException();
                }
                // Writes the fields back and resets all spinners, so the hour spinner shows any
                // carried value before the listener is told.
                setTime(mHour, mMinute, mAmpm);
                updateSpinners();
                notifyDateChanged();
            }
        };
        mSpinners = (LinearLayout)findViewById(R.id.pickers);

        // hour
        mHourSpinner = (NumberPicker)findViewById(R.id.hour);
        mHourSpinner.setMinValue(0);
        mHourSpinner.setMaxValue((calendarShown) ? 11 : 23);
        mHourSpinner.setFormatter(NumberPicker.getTwoDigitFormatter());
        // Long-press steps every 100 ms on the hour and am/pm spinners and every 200 ms on the
        // minute spinner.
        mHourSpinner.setOnLongPressUpdateInterval(100);
        mHourSpinner.setOnValueChangedListener(onChangeListener);
        // The inner edit field of each spinner is kept so that updateInputState can tell which one
        // holds the keyboard.
        mHourSpinnerInput = (EditText)mHourSpinner.findViewById(R.id.np__numberpicker_input);

        // minute
        mMinuteSpinner = (NumberPicker)findViewById(R.id.minute);
        mMinuteSpinner.setMinValue(0);
        mMinuteSpinner.setMaxValue(59);
        mMinuteSpinner.setFormatter(NumberPicker.getTwoDigitFormatter());
        mMinuteSpinner.setOnLongPressUpdateInterval(200);
        mMinuteSpinner.setOnValueChangedListener(onChangeListener);
        mMinuteSpinnerInput = (EditText)mMinuteSpinner.findViewById(R.id.np__numberpicker_input);

        // ampm
        mAmpmSpinner = (NumberPicker)findViewById(R.id.amPm);
        mAmpmSpinner.setMinValue(0);
        mAmpmSpinner.setMaxValue(11);
        mAmpmSpinner.setDisplayedValues(mShortAmpms);
        mAmpmSpinner.setOnLongPressUpdateInterval(100);
        mAmpmSpinner.setOnValueChangedListener(onChangeListener);
        mAmpmSpinnerInput = (EditText)mAmpmSpinner.findViewById(R.id.np__numberpicker_input);

        if (!spinnersShown)
        {
            // the spinners are always shown
            setSpinnersShown(true);
        }
        else
        {
            setSpinnersShown(spinnersShown);
        }

        if (!calendarShown)
        {
            // Only visibility changes; the am/pm spinner still holds a value, and mAmpm still
            // feeds the phase string.
            mAmpmSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Skips work when the state is unchanged; mIsEnabled starts true, so the spinners first
        // change on a call with false.
        if (mIsEnabled == enabled)
        {
            return;
        }
        super.setEnabled(enabled);
        mHourSpinner.setEnabled(enabled);
        mMinuteSpinner.setEnabled(enabled);
        mAmpmSpinner.setEnabled(enabled);
        mIsEnabled = enabled;
    }

    @Override
    public boolean isEnabled()
    {
        return mIsEnabled;
    }

    /**
     * Used to save / restore state of time picker
     */
    private static class SavedState extends BaseSavedState
    {

        private SavedState(Parcelable superState, int hour, int minute, int ampm)
        {
            super(superState);
            this.hour = hour;
            this.minute = minute;
            this.ampm = ampm;
        }

        private SavedState(Parcel in)
        {
            super(in);
            hour = in.readInt();
            minute = in.readInt();
            ampm = in.readInt();
        }
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Writes hour, minute and ampm in the same order the Parcel constructor reads them;
            // the two must stay in step.
            super.writeToParcel(dest, flags);
            dest.writeInt(hour);
            dest.writeInt(minute);
            dest.writeInt(ampm);
        }

        /**
         * Parcelable requires this static field so the framework can rebuild SavedState from a
         * parcel.
         */
        @SuppressWarnings("all")
        // suppress unused warning
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>()
        {

            public SavedState createFromParcel(Parcel in)
            {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        };

        private final int hour;

        private final int minute;

        private final int ampm;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
    {
        // Fills the event only from this view and returns true, so child views add nothing to it.
        onPopulateAccessibilityEvent(event);
        return true;
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event)
    {
        super.onPopulateAccessibilityEvent(event);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event)
    {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(TimePicker.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
    {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(TimePicker.class.getName());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        setCurrentLocale(newConfig.locale);
    }

    /**
     * Sets the current locale.
     * 
     * @param locale The current locale.
     */
    private void setCurrentLocale(Locale locale)
    {
        // The locale must not be null here, since equals is called on it.
        if (locale.equals(mCurrentLocale))
        {
            return;
        }
        mCurrentLocale = locale;
    }

    /**
     * Returns whether the spinners are shown.
     * 
     * @return true if the spinners are shown
     */
    public boolean getSpinnersShown()
    {
        // isShown also turns false when an ancestor is hidden or the view is detached, not only
        // when mSpinners itself is gone.
        return mSpinners.isShown();
    }

    /**
     * Set whether the spinners are shown.
     * 
     * @param shown whether or not the spinners should be shown
     */
    public void setSpinnersShown(boolean shown)
    {
        mSpinners.setVisibility(shown ? VISIBLE : GONE);
    }

    /**
     * Stores its three arguments as hour, minute and am/pm index, in that order, then refreshes
     * the spinners and notifies the listener.
     */
    public void updateDate(int year, int month, int dayOfMonth)
    {
        setTime(year, month, dayOfMonth);
        updateSpinners();
        notifyDateChanged();

    }

    /**
     * Used to save / restore state of time picker
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container)
    {
        // Thaws only this view's own state, so the child spinners do not restore their values;
        // onRestoreInstanceState sets them from SavedState instead.
        dispatchThawSelfOnly(container);
    }

    /**
     * Save the state of the spinners.
     *
     * @return the instance state
     */
    @Override
    protected Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        // Saves the fields, not the values the spinners display.
        return new SavedState(superState, getHour(), getMinute(), getAmpm());
    }

    /**
     * Set the state of the spinners
     *
     * @param state the saved state
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        // Any state not built by onSaveInstanceState fails this cast with a ClassCastException.
        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());

        setTime(ss.hour, ss.minute, ss.ampm);
        // No listener call happens here, so a restore does not report a change.
        updateSpinners();
    }

    /**
     * Initialize the time.
     *
     * @param year The initial hour.
     * @param monthOfYear The initial minute.
     * @param dayOfMonth The initial am/pm index.
     * @param onDateChangedListener How user is notified the time is changed by user, can be null.
     */
    public void init(int year, int monthOfYear, int dayOfMonth, OnTimeChangedListener onDateChangedListener)
    {
        // The parameters are used as hour, minute and am/pm index. The listener is stored last,
        // and no notification is sent for these initial values.
        setTime(year, monthOfYear, dayOfMonth);
        updateSpinners();
        mOnTimeChangedListener = onDateChangedListener;
    }

    /**
     * Sets the current time.
     * 
     * @param currentHour The current hour.
     * @param currentMinute The current minute.
     */
    public void setCurrentTime(int currentHour, int currentMinute)
    {
        // Resets the am/pm index to 0, which reads AM.
        setTime(currentHour, currentMinute, 0);
        updateSpinners();
    }

    /**
     * Set the callback that is notified when the time changes.
     * 
     * @param callback the callback, if null will do nothing
     */
    public void setOnTimeChangedListener(OnTimeChangedListener callback)
    {
        mOnTimeChangedListener = callback;
    }

    private void setImeOptions(NumberPicker spinner, int spinnerCount, int spinnerIndex)
    {
        final int imeOptions;
        // Example: with three spinners, indexes 0 and 1 get NEXT and index 2 gets DONE, so the
        // keyboard action on the last field finishes input.
        if (spinnerIndex < spinnerCount - 1)
        {
            imeOptions = EditorInfo.IME_ACTION_NEXT;
        }
        else
        {
            imeOptions = EditorInfo.IME_ACTION_DONE;
        }

        ((TextView)spinner.findViewById(R.id.np__numberpicker_input)).setImeOptions(imeOptions);
    }

    /**
     * The callback interface used to indicate the time has been adjusted.
     * 
     */
    public interface OnTimeChangedListener
    {
        /**
         * @param currentTime the time picker whose time changed
         */
        void onTimeChanged(TimePicker currentTime, int year, int monthOfYear, String phase);
    }

    private void updateInputState()
    {
        // If the IME is active for one of the inputs of this widget, close it.
        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the service lookup gives null, nothing is hidden.
        if (inputMethodManager != null)
        {
            // Checks am/pm, then minute, then hour, and handles only the first active one by
            // clearing its focus and hiding the keyboard for this window.
            if (inputMethodManager.isActive(mAmpmSpinnerInput))
            {
                mAmpmSpinnerInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            else if (inputMethodManager.isActive(mMinuteSpinnerInput))
            {
                mMinuteSpinnerInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            else if (inputMethodManager.isActive(mHourSpinnerInput))
            {
                mHourSpinnerInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    private void setContentDescriptions()
    {
        // do nothing
    }

    private void setTime(int hour, int minute, int mAmpm)
    {
        this.mHour = hour;
        this.mMinute = minute;
        this.mAmpm = mAmpm;
    }

    private void updateSpinners()
    {
        // Each value goes to a spinner whose range the constructor set: 0-11 for am/pm, 0-59 for
        // minute, and 0-11 or 0-23 for hour.
        mAmpmSpinner.setValue(mAmpm);
        mMinuteSpinner.setValue(mMinute);
        mHourSpinner.setValue(mHour);

    }

    public int getHour()
    {
        return mHour;
    }

    public int getMinute()
    {
        return mMinute;
    }

    public int getAmpm()
    {
        return mAmpm;
    }

    private void notifyDateChanged()
    {
        // The selection accessibility event goes out even when no listener is set.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (mOnTimeChangedListener != null)
        {
            String phase = "";
            if (ampmViewShown) {
                // The parity of the index picks the label, matching mShortAmpms: index 3 gives PM
                // and index 4 gives AM.
                phase = (getAmpm() % 2 == 0) ? "AM" : "PM";
            }
            // The listener receives hour and minute in its second and third parameters, and phase
            // is empty unless setIs24HourView(false) was called.
            mOnTimeChangedListener.onTimeChanged(this, getHour(), getMinute(), phase);
        }
    }
}
