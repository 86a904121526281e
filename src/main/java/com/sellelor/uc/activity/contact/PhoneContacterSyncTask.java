/*
 * Loads the phone's address book in the background and keeps PhoneBookManager's sync state in
 * step. onPreExecute marks the state as syncing (1) on the UI thread before work starts, and
 * deliverResult sets the final state before calling the listener. A non-empty list sets 2
 * (success), and an empty or missing list sets 0. Exceptions from the load become a -1 message, so
 * a failure still reaches the listener.
 */
package com.sellelor.uc.activity.contact;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.contact.PhoneBookManager;
import com.sellelor.uc.biz.contact.PhoneContacter;

import java.util.List;

/**
 * 手机本地联系人同步Task
 */
public class PhoneContacterSyncTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private boolean forceRefresh = false; // 是否强制刷新
    /**
     * Captured only on a forced refresh; otherwise it keeps the default 0.
     */
    private int previousState; // 前一次同步状态
    private OnFinishListener callback;

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        return loadPhoneContacters(params);
    }

    @Override
    protected void onPostExecute(ReturnMessage2 retMsg) {
        deliverResult(retMsg);
    }

    public PhoneContacterSyncTask(OnFinishListener callback, boolean forceRefresh) {
        this.callback = callback;
        this.forceRefresh = forceRefresh;
    }

    @Override
    protected void onPreExecute() {
        if (forceRefresh) {
            previousState = PhoneBookManager.getInstance().getSyncState();
        }
        PhoneBookManager.getInstance().setSyncState(1); // 设置手机联系人同步中状态
    }

    protected ReturnMessage2 loadPhoneContacters(Void... params) {
        ReturnMessage2 retMsg = null;
        try {
            // 获取手机联系人数据
            retMsg = PhoneBookManager.getInstance().loadPhoneContacts(forceRefresh);
        } catch (Exception e) {
            LogUtil.warn("GetPhoneContacterTask", "doInBackground->exception: %s", e);
            retMsg = new ReturnMessage2(-1);
        }
        return retMsg;
    }

    protected void deliverResult(ReturnMessage2 retMsg) {
        LogUtil.info("GetPhoneContacterTask", "onPostExecute, result code: " + retMsg.errorCode);

        // A failed forced refresh that started from 2 goes back to 2, keeping the earlier
        // successful sync. Every other failure ends in 0, because previousState is either not 2 or
        // was never captured and is still 0.
        if (!retMsg.isSuccess()) {
            if (forceRefresh && previousState != 2) {
                PhoneBookManager.getInstance().setSyncState(0);
            } else {
                PhoneBookManager.getInstance().setSyncState(previousState);
            }
        } else {
            List<PhoneContacter> contacters = (List<PhoneContacter>) retMsg.body;
            if (null != contacters && !contacters.isEmpty()) {
                PhoneBookManager.getInstance().setSyncState(2); // 设置手机联系人同步成功状态
            } else {
                LogUtil.info("GetPhoneContacterTask", "contacters is null");
                PhoneBookManager.getInstance().setSyncState(0);
            }
        }

        if (callback != null) {
            callback.onFinish(retMsg);
        }
    }
}
