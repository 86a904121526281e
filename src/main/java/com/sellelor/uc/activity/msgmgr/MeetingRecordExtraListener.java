package com.sellelor.uc.activity.msgmgr;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Wraps a DialogInterface.OnClickListener listener. Each click is passed to it first and recorded by the
 * analytics helper afterwards.
 */
final class MeetingRecordExtraListener implements DialogInterface.OnClickListener {
    
    private final DialogInterface.OnClickListener listener;
    
    MeetingRecordExtraListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        listener.onClick(dialog, which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
