/*
 * Forwards a click on the edit confirmation dialog to AddConferenceActivity.onEditConfirm, then
 * reports the same click to the SensorsData analytics helper.
 */
package com.sellelor.uc.activity.conf;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class AddConferenceEditConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * Holds the activity whose onEditConfirm receives every click this listener gets.
     */
    private final AddConferenceActivity activity;

    AddConferenceEditConfirmClickListener(AddConferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        activity.onEditConfirm(dialog, which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
