/*
 * A single shared dialog click listener. Each click goes first to
 * ChatDialogCallbacks.onDialogClick and then to SensorsDataAutoTrackHelper.trackDialog. The
 * private constructor makes INSTANCE the only object of this class.
 */
package com.sellelor.uc.activity.chat;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener INSTANCE = new NoOpDialogListener();

    private NoOpDialogListener() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        ChatDialogCallbacks.onDialogClick(dialog, which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
