package com.sellelor.uc.activity.msgmgr;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Holds no state, so one shared instance serves every dialog. Clicks go to
 * MeetingRecordActivity.dismissDialog before being tracked.
 */
final class MeetingRecordCancelListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new MeetingRecordCancelListener();
    
    private MeetingRecordCancelListener() {}
    
    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        MeetingRecordActivity.dismissDialog(dialog, which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
