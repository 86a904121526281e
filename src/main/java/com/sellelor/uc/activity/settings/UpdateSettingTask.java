/*
 * Sends one changed conference setting to the server in the background and reacts on the main
 * thread. The first execute argument must be a ContentValues holding the new values, which is sent
 * under settingId. On success the listener gets the reply. On failure a toast picks its message
 * from the error code, and a null reply is only logged.
 */
package com.sellelor.uc.activity.settings;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;

public class UpdateSettingTask extends AsyncTask<Object, Void, ReturnMessage2> {
    private int settingId;
    
    private OnFinishListener callback;
    
    public UpdateSettingTask(int settingId, OnFinishListener callback) {
        this.settingId = settingId;
        this.callback = callback;
    }
    
    @Override
    protected ReturnMessage2 doInBackground(Object... params) {
        return updateInBackground(params);
    }
    
    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        onUpdateResult(result);
    }
    
    protected ReturnMessage2 updateInBackground(Object... params) {
        // Only params[0] is read. Executing with no argument throws
        // ArrayIndexOutOfBoundsException, and any other type throws ClassCastException in the
        // background.
        ContentValues values = (ContentValues) params[0];
        return UcRequestApi.getInstance().updateConfSetting(settingId, values);
    }
    
    protected void onUpdateResult(ReturnMessage2 result) {
        if (result == null) {
            LogUtil.warn("UpdateSettingTask", "data invalidate.");
            return;
        }
        
        // The failure toast is also inside this check, so with no listener a failed update shows
        // nothing.
        if (callback != null) {
            if (result.isSuccess()) {
                callback.onFinish(result);
            } else {
                // Uses the application context rather than an activity to load the string and show
                // the toast.
                Context context = MyApplication.getAppContext();
                String showText;
                // Codes 13603 and 13604 each get their own message. Every other failure code falls
                // back to the generic operate-failure text, for example 500 would show
                // common_operate_failure_msg.
                if (result.errorCode == 13603) {
                    showText = context.getString(R.string.conf_account_not_exist);
                } else if (result.errorCode == 13604) {
                    showText = context.getString(R.string.conf_account_is_in_meeting);
                } else {
                    showText = context.getString(R.string.common_operate_failure_msg);
                }
                DialogUtil2.showToastInContext(showText, context, true);
            }
        }
    }
}
