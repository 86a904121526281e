/*
 * Passes a dialog button click to the bound MeetingRecordActivity's hideProgressOnDismiss, then
 * records it with SensorsDataAutoTrackHelper.trackDialog.
 */
package com.sellelor.uc.activity.msgmgr;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class MeetingRecordDismissListener implements DialogInterface.OnClickListener {
    private final MeetingRecordActivity activity;
    
    /**
     * The activity is fixed here, so one listener serves one activity.
     */
    MeetingRecordDismissListener(MeetingRecordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        activity.hideProgressOnDismiss(dialog, which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
