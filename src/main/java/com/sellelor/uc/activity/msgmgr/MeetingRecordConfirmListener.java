/*
 * Forwards a dialog button click to the bound MeetingRecordActivity's retryPlay, then records the
 * click through the analytics helper.
 */
package com.sellelor.uc.activity.msgmgr;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class MeetingRecordConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction, so each instance serves one activity.
     */
    private final MeetingRecordActivity activity;
    
    MeetingRecordConfirmListener(MeetingRecordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        activity.retryPlay(dialog, which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
