/*
 * Shows the preset repeat choices (no repeat, daily, weekly, monthly, yearly) plus an entry to a
 * custom rule, and returns the chosen RecurrentConfProperty to the caller. onCreate reads the
 * incoming rule and start Calendar, and refreshSelection then ticks a row by testing the rule
 * against the presets. Picking a preset builds a new rule from the start time and returns at once.
 * The custom row opens CustomerSettingCycleRoleActivity and, on an OK result, ticks the custom row
 * with the rule's description. The back key also returns the current rule.
 */
package com.sellelor.uc.activity.conf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.biz.conf.recurrent.RecurrentConfProperty;
import com.sellelor.uc.biz.conf.recurrent.RecurrentHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

public class CycleRoleActivity extends BaseActivity2 implements View.OnClickListener {

    private Context context;

    private TitleBar titleBar;

    private RelativeLayout notRepeatLayout;

    private RelativeLayout weeklyLayout;

    private RelativeLayout dailyLayout;

    private RelativeLayout monthlyLayout;

    private RelativeLayout yearlyLayout;

    private RelativeLayout customSettingsLayout;

    private ImageView notRepeatCheck;

    private ImageView weeklyCheck;

    private ImageView dailyCheck;

    private ImageView monthlyCheck;

    private ImageView yearlyCheck;

    private ImageView customSettingsCheck;

    // 自定义设置入口规则描述
    private TextView customSettingsDesc;

    //周期属性
    private RecurrentConfProperty recurrentConf = null;

    // 是否是自定义规则
    private boolean fromCustomSettings = false;

    // 会议开始日期
    private Calendar repeatStartTime = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cycle_role_activity);
        context = this;
        initViews();
        bindListeners();
        // loadIntentData must come before refreshSelection, which picks the ticked row from the
        // loaded rule and start time.
        loadIntentData();
        refreshSelection();
    }

    private void bindListeners() {
        notRepeatLayout.setOnClickListener(this);
        weeklyLayout.setOnClickListener(this);
        dailyLayout.setOnClickListener(this);
        monthlyLayout.setOnClickListener(this);
        yearlyLayout.setOnClickListener(this);
        customSettingsLayout.setOnClickListener(this);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.conf_cycle_role_title);

        notRepeatLayout = (RelativeLayout) findViewById(R.id.not_repeate_ly);
        weeklyLayout = (RelativeLayout) findViewById(R.id.weekly_ly);
        dailyLayout = (RelativeLayout) findViewById(R.id.daily_ly);
        monthlyLayout = (RelativeLayout) findViewById(R.id.monthly_ly);
        yearlyLayout = (RelativeLayout) findViewById(R.id.yearly_ly);
        customSettingsLayout = (RelativeLayout) findViewById(R.id.customer_settings_ly);

        notRepeatCheck = (ImageView) findViewById(R.id.not_repeate_checked_iv);
        weeklyCheck = (ImageView) findViewById(R.id.weekly_checked_iv);
        dailyCheck = (ImageView) findViewById(R.id.daily_checked_iv);
        monthlyCheck = (ImageView) findViewById(R.id.monthly_checked_iv);
        yearlyCheck = (ImageView) findViewById(R.id.yearly_checked_iv);
        customSettingsCheck = (ImageView) findViewById(R.id.customer_settings_checked_iv);

        customSettingsDesc = (TextView) findViewById(R.id.customer_settings_desc);
    }

    private void loadIntentData() {
        recurrentConf = (RecurrentConfProperty) getIntent().getSerializableExtra("extra_recurrent_conf_property");
        // Replaces the Calendar created at field initialisation. Presets are built from this start
        // time and compared against it.
        repeatStartTime = (Calendar) getIntent().getSerializableExtra("extra_repeat_start_time");
    }

    private void refreshSelection() {
        customSettingsDesc.setVisibility(View.GONE);
        // A null rule means no repetition, both when it is loaded and when it is returned.
        if (recurrentConf == null) { // 当前为不重复
            showCheck(notRepeatCheck);
            return;
        }
        // This flag is set only by onActivityResult and is cleared here. A returned custom rule is
        // therefore shown as custom once, even if it matches a preset, and later refreshes go
        // through the preset tests below.
        if (fromCustomSettings) { // 从自定义设置返回
            showCheck(customSettingsCheck);
            customSettingsDesc.setVisibility(View.VISIBLE);
            customSettingsDesc.setText(RecurrentHelper.getPropertyDesc(context, recurrentConf, DeviceUtil2.isEnglish(this)));
            fromCustomSettings = false;
            return;
        }
        customSettingsDesc.setVisibility(View.GONE);
        customSettingsDesc.setText("");
        // The tests run in order and the first match wins: every day, then the start date's
        // weekday, then its day of month. Anything else ticks the custom row, and no test here
        // ticks the yearly row.
        if (recurrentConf.isDailyEveryDay()) { // 每天重复
            showCheck(dailyCheck);
        } else if (recurrentConf.matchesWeekday(repeatStartTime)) { // 每周某天重复
            showCheck(weeklyCheck);
        } else if (recurrentConf.matchesMonthday(repeatStartTime)) { // 每月某天重复
            showCheck(monthlyCheck);
        } else {
            showCheck(customSettingsCheck);
            customSettingsDesc.setVisibility(View.VISIBLE);
            customSettingsDesc.setText(RecurrentHelper.getPropertyDesc(context, recurrentConf, DeviceUtil2.isEnglish(this)));
        }
    }

    /**
     * 显示对号
     */
    private void showCheck(ImageView imageView) {
        // All six ticks are hidden first, so only the given one ends up visible.
        notRepeatCheck.setVisibility(View.GONE);
        weeklyCheck.setVisibility(View.GONE);
        dailyCheck.setVisibility(View.GONE);
        monthlyCheck.setVisibility(View.GONE);
        yearlyCheck.setVisibility(View.GONE);
        customSettingsCheck.setVisibility(View.GONE);
        imageView.setImageResource(R.drawable.check_item_selected);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Type codes passed on are -1 for no repeat, 0 daily, 1 weekly, 2 monthly and 4 yearly.
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.not_repeate_ly) {
            selectCycle(notRepeatCheck, -1);
        } else if (id == R.id.weekly_ly) {
            selectCycle(weeklyCheck, 1);
        } else if (id == R.id.daily_ly) {
            selectCycle(dailyCheck, 0);
        } else if (id == R.id.monthly_ly) {
            selectCycle(monthlyCheck, 2);
        } else if (id == R.id.yearly_ly) {
            selectCycle(yearlyCheck, 4);
        } else if (id == R.id.customer_settings_ly) {
            openCustomSettings();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 选择预置规则
     *
     * @param recurrentType 生成的规则对应的重复类型
     */
    private void selectCycle(ImageView checkView, int recurrentType) {
        showCheck(checkView);
        // A negative type clears the rule. Otherwise a new rule is built from the type and the
        // start time in seconds; for example, 1700000000000 ms becomes 1700000000 s.
        if (recurrentType < 0) {
            recurrentConf = null;
        } else {
            recurrentConf = RecurrentConfProperty.create(recurrentType, repeatStartTime.getTimeInMillis() / 1000);
        }
        customSettingsDesc.setVisibility(View.GONE);
        customSettingsDesc.setText("");
        // A preset returns to the caller immediately; only the custom row waits for another
        // screen.
        saveAndFinish();
    }

    /**
     * 打开自定义规则设置界面
     */
    private void openCustomSettings() {
        Intent intent = new Intent();
        // The current rule and start Calendar go out under the same keys this screen reads, so the
        // custom screen starts from the existing rule.
        intent.putExtra("extra_recurrent_conf_property", recurrentConf);
        intent.putExtra("extra_repeat_start_time", repeatStartTime);
        intent.setClass(context, CustomerSettingCycleRoleActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A custom screen closed without saving leaves the current rule and tick unchanged. The
        // request code is not checked, since only one screen is started for a result.
        if (resultCode != RESULT_OK) {
            return;
        }
        recurrentConf = (RecurrentConfProperty) data.getSerializableExtra("extra_recurrent_conf_property");
        fromCustomSettings = true;
        refreshSelection();
    }

    // 保存配置并退出界面
    private void saveAndFinish() {
        // Always sends RESULT_OK, with a null rule meaning no repetition.
        Intent intent = new Intent();
        intent.putExtra("extra_recurrent_conf_property", recurrentConf);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back returns the current rule as RESULT_OK rather than cancelling.
        saveAndFinish();
    }

}
