/*
 * A shared, stateless dialog click handler. Each click first goes to
 * SelectContacterActivity.dismissDialog with the same dialog and button index, then is reported to
 * the Sensors Data auto-track helper.
 */
package com.sellelor.uc.activity.select;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class DialogClickListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new DialogClickListener();

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private DialogClickListener() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int which) {
        SelectContacterActivity.dismissDialog(dialogInterface, which);
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
    }
}
