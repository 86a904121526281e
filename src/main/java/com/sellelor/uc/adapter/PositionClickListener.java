/*
 * Click listener that reports a position fixed at construction to a PositionCallback, doing
 * nothing when the callback is null, then logs the click with Sensors Data tracking.
 */
package com.sellelor.uc.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PositionClickListener implements View.OnClickListener
{
    private PositionCallback listener;

    private int position;

    public PositionClickListener(int position, PositionCallback listener)
    {
        this.listener = listener;
        // Fixed for this instance; a new listener must be made when the row's position changes.
        this.position = position;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v)
    {
        if (listener != null)
        {
            listener.onPositionSelected(position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
