/*
 * Pulls an updated conference session list in the background and hands the result body to the
 * listener only when the call succeeded. A null or failed result ends quietly, so in that case the
 * listener receives nothing.
 */
package com.sellelor.uc.activity.msgmgr;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.biz.msgmgr.SessionMgr;

/**
 * 讨论组列表及详细数据加载异步线程
 */
public class GroupLoaderTask extends AsyncTask<Void, Void, ReturnMessage2> {
    
    private OnFinishListener listener;
    
    public GroupLoaderTask(OnFinishListener listener) {
        this.listener = listener;
    }
    
    @Override
    protected ReturnMessage2 doInBackground(Void... arg0) {
        return loadSessionInfo();
    }
    
    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        handleResult(result);
    }
    
    /**
     * 加载讨论组详情
     */
    protected ReturnMessage2 loadSessionInfo(Void... arg0) {
        ReturnMessage2 ret = null;
        // The two arguments are passed as they stand to SessionMgr.pullUpdateConfSessionList.
        ret = SessionMgr.getInstance().pullUpdateConfSessionList(1, 1);
        return ret;
    }
    
    /**
     * 加载Session详细信息
     */
    protected void handleResult(ReturnMessage2 result) {
        super.onPostExecute(result);
        if (result == null || !result.isSuccess()) {
            return;
        }
        // listener must be non-null by this point; the constructor does not check it.
        listener.onFinish(result.body);
    }
}
