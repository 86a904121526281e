/*
 * Routes dialog button clicks to FeedBackActivity.onDialogConfirm with the dialog and button index
 * unchanged, then logs the click with the Sensors Data dialog tracker.
 */
package com.sellelor.uc.activity.settings;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class FeedBackDialogClickListener implements DialogInterface.OnClickListener {
    
    private final FeedBackActivity activity;
    
    FeedBackDialogClickListener(FeedBackActivity feedBackActivity) {
        activity = feedBackActivity;
    }
    
    @SensorsDataInstrumented
    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        // button is the DialogInterface value for the pressed button, such as BUTTON_POSITIVE,
        // passed on exactly as received.
        activity.onDialogConfirm(dialogInterface, button);
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, button);
    }
}
