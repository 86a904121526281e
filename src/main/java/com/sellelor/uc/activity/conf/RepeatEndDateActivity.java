/*
 * Lets the user choose when a repeating conference stops: either no end date or a day picked from
 * a date dialog. The end time comes in and goes out as the extra extra_repeat_end_time in seconds,
 * where 0 or less means no end. onCreate builds the views, then reads the extra and draws the
 * checked state. Back, from the button or the system, returns RESULT_OK with the current value and
 * finishes.
 */
package com.sellelor.uc.activity.conf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

public class RepeatEndDateActivity extends BaseActivity2 implements OnClickListener {

	private Context context;
	private ImageView backButton;
	private TextView titleView;
	private RelativeLayout repeatLayout, noRepeatLayout;
	private ImageView noRepeatCheckedIcon, repeatCheckedIcon;
	private TextView repeatEndTimeView;

	/**
	 * Seconds since the epoch, not millis; any value above 0 counts as a set end date.
	 */
	private long repeatEndTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repeat_end_date);
		context = this;
		initViews();
		// Must follow initViews, since refreshEndTimeView touches the icons and the text view.
		loadIntentData();
	}

	private void initViews() {

		backButton = (ImageView) findViewById(R.id.common_back_btn);
		titleView = (TextView) findViewById(R.id.common_title_tv);
		backButton.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);

		titleView.setText(context.getString(R.string.add_conference_peroid_property_end_date));

		noRepeatCheckedIcon = (ImageView) findViewById(R.id.no_repeate_end_date_checked_iv);
		repeatCheckedIcon = (ImageView) findViewById(R.id.repeate_end_date_checked_iv);

		repeatEndTimeView = (TextView) findViewById(R.id.repeat_end_time_tv);
		noRepeatLayout = (RelativeLayout) findViewById(R.id.not_repeate_end_date_ly);
		repeatLayout = (RelativeLayout) findViewById(R.id.repeate_end_date_ly);

		noRepeatLayout.setOnClickListener(this);
		repeatLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void loadIntentData() {

		Intent data = getIntent();
		repeatEndTime = data.getLongExtra("extra_repeat_end_time", 0);
		refreshEndTimeView();
	}

	private void refreshEndTimeView() {

		if (repeatEndTime > 0) {

			noRepeatCheckedIcon.setVisibility(View.GONE);
			repeatCheckedIcon.setVisibility(View.VISIBLE);

			repeatEndTimeView.setVisibility(View.VISIBLE);

			// The stored seconds are scaled to millis for formatting, e.g. 1700000000 becomes
			// 1700000000000, and passed with format style 2.
			String timeStr = DateUtil2.formatDateMillis(repeatEndTime * 1000,
					2);

			repeatEndTimeView.setText(timeStr);
		} else {

			noRepeatCheckedIcon.setVisibility(View.VISIBLE);
			repeatCheckedIcon.setVisibility(View.GONE);

			repeatEndTimeView.setVisibility(View.GONE);
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.not_repeate_end_date_ly:
				// Choosing no end clears the value to 0 at once; it is only handed back when the
				// screen is left with back.
				repeatEndTime = 0;
				refreshEndTimeView();
				break;
			case R.id.repeate_end_date_ly:
				showDatePicker();
				break;
			case R.id.common_back_btn:
				onBackPressed();
				break;
			default:
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onBackPressed() {

		// There is no cancel path: leaving by back always reports the value, unchanged if the user
		// picked nothing.
		Intent data = new Intent();
		data.putExtra("extra_repeat_end_time", repeatEndTime);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * 显示日期选择框
	 * 
	 */
	public void showDatePicker() {

		// The picker opens on the stored end date, or on today when none is set.
		Long dateTime = null;
		if (repeatEndTime > 0) {
			dateTime = repeatEndTime * 1000;
		} else {
			dateTime = System.currentTimeMillis();
		}

		Calendar calendar = Calendar.getInstance();
		if (dateTime != null && dateTime != 0) {
			calendar.setTimeInMillis(dateTime);
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog datePickerDialog = new DatePickerDialog(context,
				DatePickerDialog.THEME_HOLO_LIGHT, new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {

						Calendar c = Calendar.getInstance();
						// The chosen day is set to 23:59:59 local time so the end falls at that
						// day's last second, then stored in seconds.
						c.set(year, month, day, 23, 59, 59);

						repeatEndTime = c.getTimeInMillis() / 1000;
						refreshEndTimeView();
					}
				}, year, month, day);

		if (datePickerDialog.isShowing()) {
			datePickerDialog.dismiss();
		}
		datePickerDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		datePickerDialog.show();
		// Called after show, so it acts on the dialog as displayed.
		ActivityUtil.styleDatePickerDialog(datePickerDialog);
	}
}
