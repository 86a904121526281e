package com.sellelor.uc.activity.msgmgr;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Wraps a MeetingRecordActivity$2 listener. Each click is passed to it first and recorded by the
 * analytics helper afterwards.
 */
final class MeetingRecordExtraListener implements DialogInterface.OnClickListener {
    
    private final MeetingRecordActivity$2 listener;
    
    MeetingRecordExtraListener(MeetingRecordActivity$2 listener) {
        this.listener = listener;
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        listener.onClick(dialog, which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
