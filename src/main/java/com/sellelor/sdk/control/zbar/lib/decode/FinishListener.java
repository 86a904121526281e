/*
 * Finishes the given activity when a dialog is clicked or cancelled, or when this is posted as a
 * Runnable. All three entry points go through run(). A click is also reported to the analytics
 * helper after the finish call.
 */
package com.sellelor.sdk.control.zbar.lib.decode;

import android.app.Activity;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener,
        Runnable {
    
    private final Activity activityToFinish;
    
    public FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }
    
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        run();
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        run();
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }
    
    @Override
    public void run() {
        activityToFinish.finish();
    }
    
}
