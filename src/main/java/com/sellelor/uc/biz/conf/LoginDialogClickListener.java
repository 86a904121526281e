/*
 * Dialog click listener that sends the user back to login through LinkConfHandler.goToLogin, using
 * the context given at construction, and then records the click with Sensors Data tracking.
 */
package com.sellelor.uc.biz.conf;

import android.content.Context;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class LoginDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Used to start LoginActivity when the re-login button is pressed.
     */
    private final Context context;

    LoginDialogClickListener(Context context) {
        this.context = context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        LinkConfHandler.goToLogin(context, dialog, which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
