/*
 * Lets the user pick a weekday and a time of day for a reminder and returns them to the calling
 * screen. The incoming time (seconds after midnight) and weekday rule id seed the time picker and
 * a single-choice weekday list. Picker changes and list taps only update fields. When the user
 * leaves through back, the choice becomes an alert rule value and a next alarm time, and a result
 * is set only if the time or the weekday differs from what was passed in.
 */
package com.sellelor.uc.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.AlertRuleType;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.widget.TimePicker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SetReminderTimeActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, TimePicker.OnTimeChangedListener {
	public Context context;

	private ImageView backButton;
	private TextView titleView;
	private ListView weekListView;
	private TimePicker timePicker;

	/**
	 * Rule ids from resources, index-aligned with the weekday names; a tapped list position
	 * indexes into this array.
	 */
	private int[] ruleIds;
	private int selectedRule;//当前选择的提醒星期
	private int initialRule;//初始提醒星期

	private WeekAdapter adapter;

	private int hour;
	private int minute;
	private int remindTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_up_group_notice_time);
		// Portrait is locked on every API level except 26 (Android O).
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		this.context = this;
		initViews();
		initDefaults();
		initData();
	}

	public void initViews() {
		backButton = (ImageView) findViewById(R.id.common_back_btn);
		titleView = (TextView) findViewById(R.id.common_title_tv);
		weekListView = (ListView) findViewById(R.id.week_list);
		timePicker = (TimePicker) findViewById(R.id.reminder_time_picker);
		timePicker.setIs24HourView(true);

		backButton.setVisibility(View.VISIBLE);
		titleView.setText(R.string.project_team_set_reminder_time);
		backButton.setOnClickListener(this);
		weekListView.setOnItemClickListener(this);
	}

	public void initDefaults() {

	}

	public void initData() {
		// Seconds after midnight. For 30600 the arithmetic below gives hour 8 and minute 30, and
		// any leftover seconds are dropped.
		remindTime = getIntent().getIntExtra("remindtime", 0);//默认是当天0点
		hour = remindTime / 3600;
		minute = (remindTime / 60) - (hour * 60);

		timePicker.setCurrentTime(hour, minute);
		timePicker.setOnTimeChangedListener(this);

		String[] weeks = context.getResources().getStringArray(R.array.week_arrs);
		ruleIds = context.getResources().getIntArray(R.array.alert_rule_id);

		List<Week> list = new ArrayList<Week>();
		// Each name pairs with the rule id at the same index, so the id array must be at least as
		// long as the name array.
		for (int i = 0, len = weeks.length; i < len; i++) {
			Week w = new Week();
			w.ruleId = ruleIds[i];
			w.name = weeks[i];
			list.add(w);
		}
		// The incoming rule is kept as initialRule so onBackPressed can tell whether the user
		// changed it.
		selectedRule = getIntent().getIntExtra("extra_voice", ruleIds[0]);//默认选第一项
        initialRule = selectedRule;
		if (list != null) {
			adapter = new WeekAdapter(list);
			weekListView.setAdapter(adapter);
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		LogUtil.debug("SetReminderTimeActivity", "onClick -> view.id = %d", v.getId());

		if(v.getId() == R.id.common_back_btn) {
			onBackPressed();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the selection changes here; the adapter redraws so the check mark moves to the
		// tapped row.
		selectedRule = ruleIds[position];
		adapter.notifyDataSetChanged();
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hour, int minute, String timeType) {
		// Stored only; nothing is sent back until onBackPressed.
		this.hour = hour;
		this.minute = minute;
	}

	@Override
	public void onBackPressed() {
		// 保存上一个页面跳转参数
		int rule = getRuleValue(selectedRule);
        int reminTime = DateUtil2.getNextAlarmTime(hour, minute, rule);

        // The picked time is compared in seconds with the incoming value. An incoming 30600 and a
        // picked 8:30 give no change, while 8:31 (30660) does.
        boolean timeChange = (hour * 60 * 60 + minute * 60) == remindTime ? false : true;
        boolean ruleChange = initialRule == selectedRule ? false: true;
		// With no change no result is set, so the caller receives RESULT_CANCELED.
		if(ruleChange || timeChange) {
            Intent intent = new Intent();
            intent.putExtra("rule", rule);
            intent.putExtra("remindtime", reminTime);
            setResult(RESULT_OK, intent);
        }
		super.onBackPressed();
	}

    /**
     * Maps the current selectedRule field to the matching AlertRuleType value for the cases 1, 2,
     * 4, 8, 16, 32 and 64 (Monday through Sunday); any other id yields 0.
     */
    private int getRuleValue(int selectedItem) {
		int rule = 0;
		switch (selectedRule) {
			case 1:
				rule = AlertRuleType.Monday.getValue();
				break;
			case 2:
				rule = AlertRuleType.Tuesday.getValue();
				break;
			case 4:
				rule = AlertRuleType.Wednesday.getValue();
				break;
			case 8:
				rule = AlertRuleType.Thursday.getValue();
				break;
			case 16:
				rule = AlertRuleType.Friday.getValue();
				break;
			case 32:
				rule = AlertRuleType.Saturday.getValue();
				break;
			case 64:
				rule = AlertRuleType.Sunday.getValue();
				break;
			default:
				break;
		}

		return rule;
	}

	public class WeekAdapter extends BaseAdapter {

		private List<Week> weeks;
		/**
		 * When true, every check mark is hidden whatever the selection.
		 */
		private boolean hideCheck = false;

		public WeekAdapter(List<Week> weeks) {
			this.weeks = weeks;
			this.hideCheck = false;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public int getCount() {
			return weeks.size();
		}

		@Override
		public Object getItem(int position) {
			return weeks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LogUtil.debug("SetReminderTimeActivity", "getView->position = %d", position);

			LinearLayout ll = (LinearLayout) convertView;
			WeekViewHolder holder;
			// Rows are recycled: a new row is inflated and its views cached in a holder tag only
			// when no old row is passed in.
			if (ll == null) {
				holder = new WeekViewHolder();
				ll = (LinearLayout) getLayoutInflater().inflate(R.layout.setting_notice_message_prompt, null);
				holder.nameView = (TextView) ll.findViewById(R.id.settings_sound_name_tv);
				holder.checkView = (ImageView) ll.findViewById(R.id.settings_sound_check_btn);
				ll.setTag(holder);
			}
			else
				holder = (WeekViewHolder) ll.getTag();
			Week wk = weeks.get(position);
			holder.nameView.setText(wk.name);
			// Only rows whose rule id equals selectedRule show the check. The else branch hides it
			// again on recycled rows that showed it before.
			if (hideCheck) {
				holder.checkView.setVisibility(View.GONE);
			}
			else if (selectedRule == wk.ruleId) {
				holder.checkView.setVisibility(View.VISIBLE);
			}
			else {
				holder.checkView.setVisibility(View.GONE);
			}
			return ll;
		}

		public class WeekViewHolder {
			TextView nameView;
			ImageView checkView;
		}
	}

	/**
	 * Serializable holder pairing a weekday's display name with its rule id.
	 */
	public class Week implements Serializable {
		private static final long serialVersionUID = 1L;
		public int ruleId;
		public String name;
	}
}
