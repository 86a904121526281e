/*
 * Lets the user build a custom repeat rule: a daily, weekly or monthly cycle, an interval from the
 * number picker, and the chosen weekdays or days of the month. onCreate builds the views, wires
 * the listeners and then loads the incoming RecurrentConfProperty, whose type drives setCycleType
 * and updateCycleTab. Those two switch the visible grid, clamp the interval and seed a default
 * selection. Taps on the grids, tabs and picker update the shared selection fields and redraw the
 * rule text through refreshRoleText. Save writes the fields back into the property and returns it
 * as the activity result, while back first asks whether to save.
 */
package com.sellelor.uc.activity.conf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.CommonConstants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.widget.CycleNumberPicker;
import com.sellelor.uc.biz.conf.recurrent.RecurrentConfProperty;
import com.sellelor.uc.biz.conf.recurrent.RecurrentHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CustomerSettingCycleRoleActivity extends BaseActivity2 implements View.OnClickListener,
        AdapterView.OnItemClickListener, CycleNumberPicker.OnCycleNumberChangeListener {
    //日志TAG
    private String logTag = CustomerSettingCycleRoleActivity.class.getSimpleName();
    private Context context;
    private ImageView backBtn;
    private TextView titleTv;
    private TextView saveTv;
    private TextView roleTv;
    private TextView dailyTv;
    private TextView weeklyTv;
    private TextView monthlyTv;
    private CycleNumberPicker cyclePicker;

    private GridView dayOfMonthGridView;

    private SelectItemAdapter dayOfMonthAdapter;

    private LinearLayout dayOfMonthLayout;

    /**
     * Selected days of the month as 1-based numbers (1..31). The month grid works with 0-based
     * positions, so values are shifted whenever they pass to or from its adapter.
     */
    private List<Integer> selectedDays;

    /**
     * Filled with 1..31 by initDayOfMonthData and handed to the month grid's adapter as the labels
     * it shows.
     */
    private Integer[] dayNumbers;

    private Integer[] dayValues;

    private LinearLayout weekLayout;

    private GridView weekGridView;

    private RectSelectItemAdapter weekAdapter;

    /**
     * Weekday codes taken from weekValues. They are saved into the property for weekly rules and
     * passed to the rule text.
     */
    private List<String> selectedWeekValues;

    private List<String> selectedWeekNames;

    /**
     * weekNames (from resources) and weekValues (from CommonConstants) are paired by index: entry
     * 0 of each forms the default weekly selection.
     */
    private String[] weekNames;

    private String[] weekValues;


    //周期属性
    private RecurrentConfProperty recurrentConf = null;

    //當前選中的周期標識,0-日，1-周，2-月
    private int selectedCycle = 0;
    //当前的周期数量
    private int cycleCount = -1;
    /**
     * One of "daily", "weekly" or "monthly", set together with the tab in updateCycleTab.
     * saveAndFinish uses it to decide which day list to keep.
     */
    private String cycleType;
    //重复开始时间
    private long repeatStartTime = 0;

    /**
     * True when the device language is English. In that case unit labels get an "s" once the
     * interval exceeds 1.
     */
    private boolean pluralEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadIntentData must run after initViews and bindListeners because it calls setCycleType,
        // which touches the tabs, picker and grid adapters created there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_setting_cycle_role_activity);
        context = this;
        initViews();
        bindListeners();
        //加载传入数据
        loadIntentData();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        backBtn = findViewById(R.id.common_back_btn);
        titleTv = findViewById(R.id.common_title_tv);
        saveTv = findViewById(R.id.common_option_tv);

        titleTv.setText(context.getString(R.string.conf_customer_cycle_role_title));
        saveTv.setText(context.getString(R.string.conf_customer_cycle_role_save));
        backBtn.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.VISIBLE);
        saveTv.setVisibility(View.VISIBLE);

        roleTv = findViewById(R.id.cycle_role_tv);
        roleTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        dailyTv = findViewById(R.id.select_cycle_daily_tv);
        weeklyTv = findViewById(R.id.select_cycle_weekly_tv);
        monthlyTv = findViewById(R.id.select_cycle_monthly_tv);
        cyclePicker = findViewById(R.id.cycle_number_picker);
        // This starting range matches the daily tab. updateCycleTab sets range and label again on
        // every tab switch.
        cyclePicker.setPickerData(1, 99, getResources().getString(R.string.day));

        weekGridView = findViewById(R.id.select_week_gv);
        // Each data array is filled before its adapter is constructed, because the adapters are
        // built from these arrays.
        initWeekData();
        weekAdapter = new RectSelectItemAdapter(context, weekNames, true, null);
        weekGridView.setAdapter(weekAdapter);

        dayOfMonthGridView = findViewById(R.id.select_day_of_month_gv);
        initDayOfMonthData();
        dayOfMonthAdapter = new SelectItemAdapter(context, dayNumbers, true, null);
        dayOfMonthGridView.setAdapter(dayOfMonthAdapter);

        weekLayout = findViewById(R.id.select_week_ly);
        dayOfMonthLayout = findViewById(R.id.select_day_of_month_ly);

    }

    /**
     * Replaces the month-day selection with this single day; used as the monthly default.
     */
    private void selectDay(int day) {
        List<Integer> defaultSelectedDays = new ArrayList<Integer>();
        defaultSelectedDays.add(day);
        setSelectedDays(defaultSelectedDays);
    }

    private void setSelectedDays(List<Integer> days) {
        // A null or empty list is ignored, so the previous selection survives. Otherwise the
        // existing list is cleared and refilled rather than replaced.
        if (CollectionUtil.isEmpty(days)) {
            return;
        }
        if (selectedDays == null) {
            selectedDays = new ArrayList<Integer>();
        }
        selectedDays.clear();
        selectedDays.addAll(days);
    }

    private void setSelectedWeekValues(List<String> weekDays) {
        if (CollectionUtil.isEmpty(weekDays)) {
            return;
        }
        if (selectedWeekValues == null) {
            selectedWeekValues = new ArrayList<String>();
        }
        selectedWeekValues.clear();
        selectedWeekValues.addAll(weekDays);
    }

    /**
     * Replaces the weekday selection with a single code; used as the weekly default.
     */
    private void selectWeek(String day) {
        List<String> defaultSelectedWeekValues = new ArrayList<String>();
        defaultSelectedWeekValues.add(day);
        setSelectedWeekValues(defaultSelectedWeekValues);
    }

    /**
     * Unlike the setters above, any value is accepted here, null included, and the list always
     * ends with exactly one name.
     */
    private void setSelectedWeekName(String name) {
        if (selectedWeekNames == null) {
            selectedWeekNames = new ArrayList<String>();
        }
        selectedWeekNames.clear();
        selectedWeekNames.add(name);
    }

    /**
     * 加载意图数据
     */
    private void loadIntentData() {
        // Needed before setCycleType runs, because the picker label built there depends on it.
        pluralEnabled = DeviceUtil2.isEnglish(this);

        recurrentConf = (RecurrentConfProperty) getIntent().getSerializableExtra("extra_recurrent_conf_property");
        // Falls back to 0 when the extra is absent.
        repeatStartTime = getIntent().getLongExtra("extra_repeat_start_time", 0);
        // With no incoming rule, the screen starts as every 1 day.
        if (recurrentConf == null) {
            selectedCycle = 0;
            cycleCount = 1;
            cycleType = "daily";
            setCycleType(selectedCycle);
        } else {
            LogUtil.info(logTag, "recurrentConfProperty = %s", recurrentConf.toString());
            selectedCycle = recurrentConf.recurrentType;
            cycleCount = recurrentConf.interval;
            // Only the list belonging to the rule's type is copied, and a daily rule reads
            // monthDays. The other list stays null, since nothing has set it before this first
            // load.
            if (selectedCycle == 0) { //日重复
                selectedDays = recurrentConf.monthDays;
            } else if (selectedCycle == 1) { //周重复
                selectedWeekValues = recurrentConf.weekDays;
                selectedWeekNames = RecurrentHelper.translateWeekNames(selectedWeekValues);
            } else if (selectedCycle == 2) { //月重复
                selectedDays = recurrentConf.monthDays;
            }
            setCycleType(selectedCycle);
        }
    }

    /**
     * 绑定事件监听
     */
    private void bindListeners() {
        dailyTv.setOnClickListener(this);
        weeklyTv.setOnClickListener(this);
        monthlyTv.setOnClickListener(this);
        // Both grids share this activity as item listener, and onItemClick tells them apart.
        dayOfMonthGridView.setOnItemClickListener(this);
        weekGridView.setOnItemClickListener(this);
        cyclePicker.setOnCycleNumberChangeListener(this);
        backBtn.setOnClickListener(this);
        saveTv.setOnClickListener(this);
    }

    /**
     * Index i holds day i+1, so position 0 is day 1 and position 30 is day 31.
     */
    private void initDayOfMonthData() {
        dayNumbers = new Integer[31];
        dayValues = new Integer[31];
        for (int i = 0; i <= 30; i++) {
            dayNumbers[i] = i + 1;
            dayValues[i] = i + 1;
        }
    }

    private void initWeekData() {
        weekNames = getResources().getStringArray(R.array.week);
        weekValues = CommonConstants.WEEK_DAYS;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Save returns the rule and back goes through the confirm dialog. The three tabs switch
        // the cycle type, which also recomputes the interval and default selection.
        if (id == R.id.common_option_tv) {
            saveAndFinish();
        } else if (id == R.id.common_back_btn) {
            confirmBack();
        } else if (id == R.id.select_cycle_daily_tv) {
            setCycleType(0);
        } else if (id == R.id.select_cycle_weekly_tv) {
            setCycleType(1);
        } else if (id == R.id.select_cycle_monthly_tv) {
            setCycleType(2);
        }
        // Tracking runs after the action on every click, whether or not an id matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 保存设置并退出
    private void saveAndFinish() {
        // A new property is made only when the screen opened without one. Otherwise the incoming
        // object is updated in place and returned.
        if (recurrentConf == null) {
            recurrentConf = new RecurrentConfProperty();
        }
        recurrentConf.frequency = cycleType;
        recurrentConf.recurrentType = selectedCycle;
        recurrentConf.interval = cycleCount;
        // Only the list matching the frequency is kept and the other is nulled. A weekly rule thus
        // carries no month days, and a daily rule carries neither list.
        if (cycleType.equals("daily")) {
            recurrentConf.weekDays = null;
            recurrentConf.monthDays = null;
        } else if (cycleType.equals("weekly")) {
            recurrentConf.weekDays = selectedWeekValues;
            recurrentConf.monthDays = null;
        } else if (cycleType.equals("monthly")) {
            recurrentConf.monthDays = selectedDays;
            recurrentConf.weekDays = null;
        }
        Intent intent = new Intent();
        intent.putExtra("extra_recurrent_conf_property", recurrentConf);
        // Uses the same extra key that loadIntentData reads, so the caller reads input and result
        // alike.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void confirmBack() {
        // The save button stores and returns the rule. The other button closes without calling
        // setResult, which Android reports to the caller as RESULT_CANCELED.
        DialogUtil2.showConfirmDialog(context.getString(R.string.common_prompt_dialog_title),
                context.getString(R.string.conf_customer_cycle_role_back_press_msg),
                context.getString(R.string.conf_customer_cycle_role_save),
                context.getString(R.string.common_continue_back_btn_title), context, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        saveAndFinish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, false);
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same confirm dialog instead of closing at once.
        confirmBack();
    }

    /**
     * 设置当前选中的周期，0-日，1-周，2-月
     *
     * @param day 当前选中的周期 0,1,2
     */
    private void setCycleType(int day) {
        // Stored even when the value matches no branch below; 0, 1 and 2 select the day, week and
        // month tab.
        selectedCycle = day;
        if (day == 0) {
            updateCycleTab(true, false, false);
        } else if (day == 1) {
            updateCycleTab(false, true, false);
        } else if (day == 2) {
            updateCycleTab(false, false, true);
        }
    }

    private void updateCycleTab(boolean isDay, boolean isWeek, boolean isMonth) {
        // Every tab is first reset to the unselected colours, and only the chosen one is inverted
        // further down.
        dailyTv.setBackgroundColor(getResources().getColor(R.color.base_bg_white));
        weeklyTv.setBackgroundColor(getResources().getColor(R.color.base_bg_white));
        monthlyTv.setBackgroundColor(getResources().getColor(R.color.base_bg_white));

        dailyTv.setTextColor(getResources().getColor(R.color.base_bg_dark_blue));
        weeklyTv.setTextColor(getResources().getColor(R.color.base_bg_dark_blue));
        monthlyTv.setTextColor(getResources().getColor(R.color.base_bg_dark_blue));

        //根据配置制定周期数
        if (recurrentConf != null && recurrentConf.interval > 0) {
            cycleCount = recurrentConf.interval;
            if (isDay && (cycleCount > 99 || !recurrentConf.isDaily())) { // 超过限制数，或者不是每日重复时，周期数重置为1
                cycleCount = 1;
            } else if (isWeek && (cycleCount > 52 || !recurrentConf.isWeekly())) { // 超过限制数，或者不是每周重复时，周期数重置为1
                cycleCount = 1;
            } else if (isMonth && (cycleCount > 12 || !recurrentConf.isMonthly())) { // 超过限制数，或者不是每月重复时，周期数重置为1
                cycleCount = 1;
            }
        } else {
            cycleCount = 1;
        }

        if (isDay) {
            dailyTv.setBackgroundColor(getResources().getColor(R.color.base_bg_dark_blue));
            dailyTv.setTextColor(getResources().getColor(R.color.base_bg_white));
            // Range and label are set before setValue, so the value falls inside the new range.
            // The label takes its plural from the interval computed above.
            cyclePicker.setPickerData(1, 99, getString(R.string.day) + ((pluralEnabled && cycleCount > 1) ? "s" : ""));
            dayOfMonthLayout.setVisibility(View.GONE);
            weekLayout.setVisibility(View.GONE);
            cycleType = "daily";
            cyclePicker.setValue(cycleCount);
        } else if (isWeek) {
            weeklyTv.setBackgroundColor(getResources().getColor(R.color.base_bg_dark_blue));
            weeklyTv.setTextColor(getResources().getColor(R.color.base_bg_white));
            cyclePicker.setPickerData(1, 52, getString(R.string.week_desc) + ((pluralEnabled && cycleCount > 1) ? "s" : ""));
            dayOfMonthLayout.setVisibility(View.GONE);
            weekLayout.setVisibility(View.VISIBLE);
            cycleType = "weekly";
            cyclePicker.setValue(cycleCount);

            // With no weekday chosen, the first entry of weekValues and weekNames becomes the
            // default and grid position 0 is highlighted. Otherwise the stored codes are mapped to
            // grid positions.
            if (CollectionUtil.isEmpty(selectedWeekValues)) {
                selectWeek(weekValues[0]);
                setSelectedWeekName(weekNames[0]);

                List<Integer> indexes = new ArrayList<Integer>();
                indexes.add(0);
                weekAdapter.setSelectedPositions(indexes);
            } else {
                weekAdapter.setSelectedPositions(RecurrentHelper.toDayIndexes(selectedWeekValues));
            }
        } else if (isMonth) {
            monthlyTv.setBackgroundColor(getResources().getColor(R.color.base_bg_dark_blue));
            monthlyTv.setTextColor(getResources().getColor(R.color.base_bg_white));
            cyclePicker.setPickerData(1, 12, getString(R.string.month) + ((pluralEnabled && cycleCount > 1) ? "s" : ""));
            dayOfMonthLayout.setVisibility(View.VISIBLE);
            weekLayout.setVisibility(View.GONE);
            cycleType = "monthly";
            cyclePicker.setValue(cycleCount);

            // Defaults to day 1 when nothing is chosen. decrementAll turns day numbers into
            // 0-based grid positions; for example, day 15 highlights position 14.
            if (CollectionUtil.isEmpty(selectedDays)) {
                selectDay(1);
            }
            dayOfMonthAdapter.setSelectedPositions(RecurrentHelper.decrementAll(selectedDays));
        }
        refreshRoleText();
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grids are told apart by adapter class: the month grid uses SelectItemAdapter and the
        // week grid uses RectSelectItemAdapter.
        if (parent.getAdapter() instanceof SelectItemAdapter) {
            dayOfMonthAdapter.toggleSelection(position);
            // incrementAll turns 0-based positions back into day numbers, so position 0 becomes
            // day 1. A toggle can leave the selection empty, and an empty selection is what gets
            // saved.
            selectedDays = RecurrentHelper.incrementAll(dayOfMonthAdapter.getSelectedPositions());
        } else if (parent.getAdapter() instanceof RectSelectItemAdapter) {
            weekAdapter.toggleSelection(position);
            // Codes and names are both rebuilt from the same selected positions, which keeps the
            // two lists aligned.
            selectedWeekValues = RecurrentHelper.toDayCodes(weekAdapter.getSelectedPositions());
            selectedWeekNames = RecurrentHelper.getWeekNames(weekAdapter.getSelectedPositions());
        }
        refreshRoleText();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onCycleNumberChange(NumberPicker numberPicker, int oldValue, int newValue) {
        // Only the interval changes here, plus the unit label in English. The range passed again
        // equals the current tab's range.
        cycleCount = newValue;
        if (pluralEnabled) {
            if (cycleCount > 1) {
                if (selectedCycle == 0) {
                    cyclePicker.setPickerData(1, 99, getString(R.string.day) + "s");
                } else if (selectedCycle == 1) {
                    cyclePicker.setPickerData(1, 52, getString(R.string.week_desc) + "s");
                } else if (selectedCycle == 2) {
                    cyclePicker.setPickerData(1, 12, getString(R.string.month) + "s");
                }
            } else {
                if (selectedCycle == 0) {
                    cyclePicker.setPickerData(1, 99, getString(R.string.day));
                } else if (selectedCycle == 1) {
                    cyclePicker.setPickerData(1, 52, getString(R.string.week_desc));
                } else if (selectedCycle == 2) {
                    cyclePicker.setPickerData(1, 12, getString(R.string.month));
                }
            }
        }
        refreshRoleText();
    }

    private void refreshRoleText() {
        // Rebuilt from the current fields, so every caller updates those fields first. Both day
        // lists are passed whatever the cycle type.
        roleTv.setText(RecurrentHelper.getRecurrentSpannable(context, selectedCycle, cycleCount, selectedDays, selectedWeekValues, 0, 0, pluralEnabled));
    }

}
