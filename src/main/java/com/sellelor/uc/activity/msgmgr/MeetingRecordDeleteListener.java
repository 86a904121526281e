/*
 * One shared, stateless click listener that passes each click to the static
 * MeetingRecordActivity.dismissAlert and then records it for analytics.
 */
package com.sellelor.uc.activity.msgmgr;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class MeetingRecordDeleteListener implements DialogInterface.OnClickListener {
    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    static final DialogInterface.OnClickListener INSTANCE = new MeetingRecordDeleteListener();
    
    private MeetingRecordDeleteListener() {}
    
    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        MeetingRecordActivity.dismissAlert(dialog, which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
