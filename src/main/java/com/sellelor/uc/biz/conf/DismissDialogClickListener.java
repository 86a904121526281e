/*
 * Shared dialog click listener that closes the dialog and then reports the click to Sensors Data
 * tracking; the single instance is handed out through dismissListener.
 */
package com.sellelor.uc.biz.conf;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener dismissListener = new DismissDialogClickListener();

    /**
     * The private constructor keeps dismissListener the only instance.
     */
    private DismissDialogClickListener() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        LinkConfHandler.dismissDialog(dialog, which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

}
