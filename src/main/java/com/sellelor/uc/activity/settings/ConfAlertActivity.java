/*
 * Shows a single-choice list for one of three meeting settings, chosen by the
 * "extra_conf_properties_type" extra: type 1 is the alert interval, type 2 the default meeting
 * duration and type 3 the participant join time. initViews loads the matching value and label
 * arrays, checks the row whose value equals the one passed in, and wires up the adapter and click
 * listener. A chosen row is saved in the background, through SaveAlertTask for the integer types
 * or UpdateSettingTask for the join-time string. On success the new value is returned as the OK
 * result and the screen closes; on failure the earlier selection is restored. The saving flag
 * keeps a single save in flight.
 */
package com.sellelor.uc.activity.settings;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.settings.UserInfo;

public class ConfAlertActivity extends BaseActivity2 {
    /**
     * Integer values for types 1 and 2, indexed in step with the adapter's labels.
     */
    private int[] alertValues;
    private AlertOptionAdapter adapter;
    /**
     * String values for type 3, matched against the incoming join time with equals.
     */
    private String[] joinTimeValues;
    private ListView listView;
    /**
     * The selection from before the current save began, put back if the save fails.
     */
    private int previousIndex;
    private boolean saving;
    private int selectedIndex;
    private TitleBar titleBar;
    /**
     * 0 selects the integer arrays and SaveAlertTask; 1 selects the string array and
     * UpdateSettingTask.
     */
    private int valueMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_setting_conf_alert);
        initViews();
    }

    private void initViews() {
        this.titleBar = (TitleBar) findViewById(R.id.title_bar);
        // 180 is used when the caller passes no interval.
        int interval = getIntent().getIntExtra("extra_data", 180);
        int type = getIntent().getIntExtra("extra_conf_properties_type", 1);
        String join_time = getIntent().getStringExtra("extra_setting_participant_join_time");
        if (type == 1) {
            this.alertValues = getResources().getIntArray(R.array.conf_alert_value);
            this.titleBar.setTitle(R.string.setting_conf_alert);
            this.valueMode = 0;
        } else if (type == 2) {
            this.alertValues = getResources().getIntArray(R.array.meeting_duration_value);
            this.titleBar.setTitle(R.string.uc_calendar_setting_default_duration);
            this.valueMode = 0;
        } else if (type == 3) {
            this.titleBar.setTitle(R.string.uc_participant_join_time);
            this.joinTimeValues = getResources().getStringArray(R.array.participant_join_value);
            this.valueMode = 1;
        }
        // If no value matches, selectedIndex keeps its default of 0, so the first row is checked;
        // for example, a join time missing from the array shows the first option as selected.
        int i;
        if (this.valueMode == 0) {
            for (i = 0; i < this.alertValues.length; i++) {
                if (interval == this.alertValues[i]) {
                    this.selectedIndex = i;
                    break;
                }
            }
        } else {
            for (i = 0; i < this.joinTimeValues.length; i++) {
                if (this.joinTimeValues[i].equals(join_time)) {
                    this.selectedIndex = i;
                    break;
                }
            }
        }
        this.listView = (ListView) findViewById(R.id.listview);
        AlertOptionAdapter optionAdapter = new AlertOptionAdapter(type);
        this.adapter = optionAdapter;
        this.listView.setAdapter(optionAdapter);
        // The listener gets the type so that a chosen row is saved under the right setting.
        this.listView.setOnItemClickListener(new ConfAlertItemClickListener(this, type));
    }

    /**
     * Taps on the row already checked, and any tap while a save is running, are ignored.
     * selectedIndex moves to the tapped row before the result is known so the check mark follows
     * it, and previousIndex records where to return on failure.
     */
    final void onOptionChosen(int type, AdapterView<?> adapterView, View view, int position, long id) {
        if (position != this.selectedIndex && !this.saving) {
            this.saving = true;
            this.previousIndex = this.selectedIndex;
            this.selectedIndex = position;
            if (this.valueMode == 0) {
                // Value and type travel as the two task params in that order, and saveSetting
                // reads them back by position.
                new SaveAlertTask().executeOnExecutor(ThreadPools.TASK_EXECUTOR, new Integer[]{Integer.valueOf(this.alertValues[position]), Integer.valueOf(type)});
            } else {
                ContentValues values = new ContentValues();
                values.put("advance_hours", this.joinTimeValues[position]);
                // The callback runs with the result and clears saving first, so after a failed
                // save the user can pick again.
                new UpdateSettingTask(0, o -> {
                    this.saving = false;
                    if (((ReturnMessage2) o).isSuccess()) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_setting_participant_join_time", this.joinTimeValues[position]);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        this.selectedIndex = this.previousIndex;
                    }
                }).executeOnExecutor(ThreadPools.TASK_EXECUTOR, new ContentValues[]{values});
            }
        }
    }

    /**
     * Holds the row's views in the row's tag so recycled rows skip findViewById.
     */
    class AlertItemViewHolder {
        ImageView check;
        TextView title;
    }

    class AlertOptionAdapter extends BaseAdapter {
        String[] labels;

        public AlertOptionAdapter(int type) {
            if (type == 1) {
                this.labels = ConfAlertActivity.this.getResources().getStringArray(R.array.conf_alert);
            } else if (type == 2) {
                this.labels = ConfAlertActivity.this.getResources().getStringArray(R.array.meeting_duration_des);
            } else if (type == 3) {
                this.labels = ConfAlertActivity.this.getResources().getStringArray(R.array.participant_join_des);
            }
        }

        @Override
        public int getCount() {
            // An unknown type leaves labels null, which gives an empty list.
            return this.labels != null ? this.labels.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlertItemViewHolder viewHolder;
            if (convertView == null) {
                convertView = ConfAlertActivity.this.getLayoutInflater().inflate(R.layout.uc_setting_conf_alert_item, null);
                viewHolder = new AlertItemViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.check = (ImageView) convertView.findViewById(R.id.imageview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AlertItemViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(this.labels[position]);
            // Both branches are needed because recycled rows keep their previous visibility.
            if (position == ConfAlertActivity.this.selectedIndex) {
                viewHolder.check.setVisibility(View.VISIBLE);
            } else {
                viewHolder.check.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Saves the chosen integer value on the server, then in the local settings store, and reports
     * the outcome on the UI thread.
     */
    class SaveAlertTask extends AsyncTask<Integer, Void, ReturnMessage2> {
        private int alertType;
        private int value;

        SaveAlertTask() {
        }

        @Override
        protected ReturnMessage2 doInBackground(Integer... params) {
            return saveSetting(params);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            handleResult(result);
        }

        protected ReturnMessage2 saveSetting(Integer... params) {
            // With fewer than two params the request is skipped and a fresh ReturnMessage2 is
            // returned as is.
            if (params.length < 2) {
                return new ReturnMessage2();
            }
            this.value = params[0].intValue();
            this.alertType = params[1].intValue();
            ReturnMessage2 ret = UcRequestApi.getInstance().updateConfAlertTime(this.value, this.alertType);
            // The local store is written only after the server accepts the change, so the two stay
            // in step.
            if (ret.isSuccess()) {
                ContentValues cv = new ContentValues();
                // Type 1 writes the alert interval column; every other type writes the meeting
                // duration.
                if (this.alertType == 1) {
                    cv.put("alert_interval_time", Integer.valueOf(this.value));
                } else {
                    cv.put("meeting_duration", Integer.valueOf(this.value));
                }
                DaoFactory.getSettings().saveSettings(cv);
            }
            return ret;
        }

        protected void handleResult(ReturnMessage2 result) {
            ConfAlertActivity.this.saving = false;
            if (result.isSuccess()) {
                ConfAlertActivity.this.adapter.notifyDataSetChanged();
                UserInfo user = SessionManager2.getInstance().getCurrentUser();
                // The cached user config is updated as well, so screens that read the session see
                // the new value without reloading.
                if (!(user == null || user.config == null)) {
                    if (this.alertType == 1) {
                        user.config.alertIntervalTime = this.value;
                    } else {
                        user.config.meetingDuration = this.value;
                    }
                }
                Intent resultData = new Intent();
                resultData.putExtra("extra_data", this.value);
                resultData.putExtra("extra_conf_properties_type", this.alertType);
                // -1 equals RESULT_OK; the caller receives both value and type to tell which
                // setting changed.
                ConfAlertActivity.this.setResult(-1, resultData);
                ConfAlertActivity.this.finish();
                return;
            }
            // A failure moves the check back to the row that was selected before.
            ConfAlertActivity.this.selectedIndex = ConfAlertActivity.this.previousIndex;
            DialogUtil2.showToastInContext(ConfAlertActivity.this.getString(R.string.common_operate_failure_msg), ConfAlertActivity.this, true);
        }

        @Override
        protected void onPreExecute() {
        }
    }
}
