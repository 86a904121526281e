/*
 * Routes a dialog click to the static AddConferenceActivity.ignoreDismissClick and then to
 * SensorsData dialog tracking.
 */
package com.sellelor.uc.activity.conf;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class AddConferenceIgnoreDismissClickListener implements DialogInterface.OnClickListener {
    /**
     * The listener holds no state and calls a static method, so one shared instance serves every
     * dialog; the private constructor stops other instances being made.
     */
    static final DialogInterface.OnClickListener instance = new AddConferenceIgnoreDismissClickListener();

    private AddConferenceIgnoreDismissClickListener() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        AddConferenceActivity.ignoreDismissClick(dialog, which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
