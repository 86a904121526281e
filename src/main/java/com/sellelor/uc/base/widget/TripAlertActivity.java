/*
 * Shows a reminder screen for an event, built from data carried in the starting intent: the event
 * name, a formatted time value and the current time. One button just closes the screen. The other
 * opens ConferenceMsgActivity for the same event id and then closes.
 */
package com.sellelor.uc.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.conf.ConferenceMsgActivity;
import com.sellelor.uc.base.util.DateUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TripAlertActivity extends Activity
{
    private TextView notifyText;

    private TextView notifyText2;

    private TextView currentTime;

    private TextView okButton;

    private TextView confDetail;
    
    private long eventId;

    private Context activityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activityContext = this;

        // Portrait is requested on every SDK level except exactly API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.trip_alert_dialog);

        initViews();
    }

    private void initViews()
    {
        notifyText = (TextView)findViewById(R.id.notify_text);
        notifyText2 = (TextView)findViewById(R.id.notify_text2);
        currentTime = (TextView)findViewById(R.id.current_time);
        okButton = (TextView)findViewById(R.id.ok);
        confDetail = (TextView)findViewById(R.id.conf_detail);

        // Missing long extras fall back to 0; the event id is kept in a field so the detail button
        // can pass it on.
        eventId = getIntent().getLongExtra("extra_event_id", 0);
        String eventname = getIntent().getStringExtra("extra_eventname");
        long currentDatetime = getIntent().getLongExtra("extra_current_datetime", 0);
        // extra_datetime goes through formatDuration and fills the second message, while
        // extra_current_datetime is shown as hour and minute.
        String time = DateUtil2.formatDuration(getIntent().getLongExtra("extra_datetime", 0), false);
        notifyText.setText(getResources().getString(R.string.uc_conf_trip_remind1_msg, eventname));
        notifyText2.setText(getResources().getString(R.string.uc_conf_trip_remind2_msg, time));
        currentTime.setText(DateUtil2.formatHourMinute(currentDatetime, false, activityContext));
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view)
            {
                Intent intent = new Intent(activityContext, ConferenceMsgActivity.class);
                // If ConferenceMsgActivity is already in the task, CLEAR_TOP finishes the
                // activities above it before this intent is delivered.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("extra_event_id", eventId);
                activityContext.startActivity(intent);
                // This alert closes after launching, so pressing back does not return to it.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
