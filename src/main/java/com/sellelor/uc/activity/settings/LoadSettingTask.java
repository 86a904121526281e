/*
 * Fetches conference settings of one type through UcRequestApi off the main thread. The reply,
 * null or not, is then handed on the main thread to an optional listener.
 */
package com.sellelor.uc.activity.settings;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.api.UcRequestApi;

public class LoadSettingTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private int type;
    
    private OnFinishListener callback;
    
    public LoadSettingTask(int type) {
        this.type = type;
    }
    
    /**
     * Has to be set before the task finishes; a listener set after onPostExecute has run is never
     * called for this run.
     */
    public void setCallback(OnFinishListener callback) {
        this.callback = callback;
    }
    
    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        return loadInBackground(params);
    }
    
    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        onLoaded(result);
    }
    
    protected ReturnMessage2 loadInBackground(Void... params) {
        // Whatever requestConfSettings returns, including null, reaches onLoaded and the listener
        // unchanged.
        return UcRequestApi.getInstance().requestConfSettings(type);
    }
    
    protected void onLoaded(ReturnMessage2 result) {
        if (callback != null) {
            callback.onFinish(result);
        }
    }
}
