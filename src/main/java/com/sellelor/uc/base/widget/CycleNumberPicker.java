/*
 * Wraps a NumberPicker and a unit label inflated from one layout, and forwards value changes to an
 * optional listener. setPickerData sets the range and unit, then recolors the picker's divider by
 * writing, through reflection, to a NumberPicker field found by name. Each constructor stores the
 * context before calling init, because init inflates with it.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sellelor.uc.R;

import java.lang.reflect.Field;

/**
 * 带单位文字的数字选择器
 */
public class CycleNumberPicker extends FrameLayout {
    private NumberPicker numberPicker;
    private OnCycleNumberChangeListener onCycleNumberChangeListener;
    private TextView unitText;
    private Context context;

    public void setOnCycleNumberChangeListener(OnCycleNumberChangeListener onCycleNumberChangeListener) {
        this.onCycleNumberChangeListener = onCycleNumberChangeListener;
    }

    public CycleNumberPicker(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CycleNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    public CycleNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();

    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.cycle_number_picker, this, true);
        unitText = (TextView) findViewById(R.id.picker_defualt_text);
        numberPicker = (NumberPicker) findViewById(R.id.number_picker);
        // Keeps the picker's child views, its text field among them, from taking focus.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        NumberPicker.OnValueChangeListener valueChangeListener = new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The listener is read at each change, so it may be set after init; with none set,
                // changes are dropped.
                if (onCycleNumberChangeListener != null) {
                    onCycleNumberChangeListener.onCycleNumberChange(picker, oldVal, newVal);
                }
            }
        };
        numberPicker.setOnValueChangedListener(valueChangeListener);
    }

    /**
     * 设置分割线颜色
     */
    private void setNumberPickerDividerColor() {
        final NumberPicker picker = numberPicker;
        // Only fields declared on NumberPicker itself are searched, not those of its superclasses.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            // If no field has this name, the loop ends and the divider keeps its default look.
            if (pf.getName().equals("mSelectionDivider")) {
                // setAccessible lets the write reach a field that is otherwise hidden from this
                // class.
                pf.setAccessible(true);
                try {
                    // On any of the caught errors, the stack trace is printed and the divider is
                    // left unchanged.
                    pf.set(picker, new ColorDrawable(getResources().getColor(R.color.base_divider_bg_grey)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the first matching field.
                break;
            }

        }
    }

    public void setPickerData(int minValue, int maxValue, String unit) {
        setMaxValue(maxValue);
        setMinValue(minValue);
        setUnitText(unit);
        // The divider is recolored here, so pickers set up only through setMaxValue or setMinValue
        // keep the default divider.
        setNumberPickerDividerColor();
    }

    public void setValue(int value) {
        numberPicker.setValue(value);
    }

    public void setMaxValue(int maxValue) {
        numberPicker.setMaxValue(maxValue);
    }

    public void setMinValue(int minValue) {
        numberPicker.setMinValue(minValue);
    }

    public void setUnitText(String unitText) {
        // A null unit is shown as an empty label.
        if (unitText == null) {
            unitText = "";
        }
        this.unitText.setText(unitText);
    }

    /**
     * Receives the picker and its old and new values for each change the picker reports.
     */
    public interface OnCycleNumberChangeListener {
        void onCycleNumberChange(NumberPicker picker, int oldVal, int newVal);
    }
}
