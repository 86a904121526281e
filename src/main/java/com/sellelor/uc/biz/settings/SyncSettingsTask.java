/*
 * Fetches the user's settings from the server again and then requests the login misc data, both on
 * a worker thread, with no UI and no result returned.
 */
package com.sellelor.uc.biz.settings;

import android.os.AsyncTask;

import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.log.LogUtil;

public class SyncSettingsTask extends AsyncTask<Void, Void, Void> {
    
    public static final String TAG = "SyncSettingsTask";

    @Override
    protected Void doInBackground(Void... params) {
        return syncSettings(params);
    }
    
    /**
     * Does the same two steps LoginInitTask runs after login, in the same order, and ignores both
     * results.
     */
    protected Void syncSettings(Void... params){
        LogUtil.info(TAG, "SyncSettingsTask executed.");
        //同步配置信息
        DaoFactory.getSettings().syncUserSettings();
        UcRequestApi.getInstance().getLoginMiscData();
        return null;
    }
}
