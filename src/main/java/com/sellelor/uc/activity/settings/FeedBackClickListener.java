/*
 * Passes view clicks to FeedBackActivity.onSendClick, then records them with the Sensors Data
 * click tracker.
 */
package com.sellelor.uc.activity.settings;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class FeedBackClickListener implements View.OnClickListener {
    
    private final FeedBackActivity activity;
    
    FeedBackClickListener(FeedBackActivity feedBackActivity) {
        activity = feedBackActivity;
    }
    
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // The activity handles the click first and tracking runs only after it returns, so an
        // exception in onSendClick skips the tracking call.
        activity.onSendClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
}
