/*
 * Synchronises user settings with the server in the background and signals the outcome through one
 * of two listeners. A successful reply goes to callback. A cancelled task calls cancelCallback
 * with null instead, because AsyncTask routes cancellation to onCancelled rather than
 * onPostExecute. A failed or null reply calls neither listener.
 */
package com.sellelor.uc.activity.settings;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;

public class SyncSettingsTask extends AsyncTask<Void, Void, ReturnMessage2> {
    
    private OnFinishListener callback;
    private OnFinishListener cancelCallback;
    
    public SyncSettingsTask(OnFinishListener callback, OnFinishListener cancelCallback) {
        this.callback = callback;
        this.cancelCallback = cancelCallback;
    }
    
    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        return syncInBackground(params);
    }
    
    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        onSyncResult(result);
    }
    
    protected ReturnMessage2 syncInBackground(Void... params) {
        ReturnMessage2 returnMessage2 = null;
        // Skips the request and returns null if cancel was called before the worker reached this
        // point.
        if (!isCancelled()) {
            returnMessage2 = DaoFactory.getSettings().syncUserSettings();
        }
        return returnMessage2;
    }
    
    protected void onSyncResult(ReturnMessage2 result) {
        super.onPostExecute(result);
        
        if (result != null && result.isSuccess()) {
            if (callback != null) {
                callback.onFinish(result);
            }
        }
    }
    
    @Override
    protected void onCancelled() {
        super.onCancelled();
        LogUtil.info("SyncSettingsTask", "cancel SyncSetting task success!");
        
        if (cancelCallback != null) {
            // Null is passed because a cancelled run delivers no result here.
            cancelCallback.onFinish(null);
        }
    }
}
