/*
 * Forwards list item clicks to ConfAlertActivity together with a position fixed when the listener
 * was built, then reports the click to the Sensors Data list tracker.
 */
package com.sellelor.uc.activity.settings;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class ConfAlertItemClickListener implements AdapterView.OnItemClickListener {
    
    private final ConfAlertActivity activity;
    /**
     * Set once at construction. It is passed to onOptionChosen alongside the adapter's own row
     * index pos, so the activity receives both values.
     */
    private final int position;
    
    ConfAlertItemClickListener(ConfAlertActivity confAlertActivity, int position) {
        activity = confAlertActivity;
        this.position = position;
    }
    
    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        activity.onOptionChosen(position, parent, view, pos, id);
        SensorsDataAutoTrackHelper.trackListView(parent, view, pos);
    }
    
}
