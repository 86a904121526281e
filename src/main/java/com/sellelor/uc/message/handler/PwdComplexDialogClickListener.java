/*
 * Any button of the dialog it is set on opens InitialPwdModifyActivity through the application
 * context. FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context outside an Activity. The
 * click is then reported to the Sensors Data tracker after the screen is started.
 */
package com.sellelor.uc.message.handler;

import android.content.DialogInterface;
import android.content.Intent;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.activity.login.InitialPwdModifyActivity;
import com.sellelor.uc.base.log.LogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class PwdComplexDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        LogUtil.debug(SystemMsgProcessor.TAG, "pwdComplexMsg->onDialogClick");
        Intent intent = new Intent(MyApplication.getAppContext(), InitialPwdModifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getAppContext().startActivity(intent);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
