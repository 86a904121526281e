/*
 * Runs MessageSender.isAllowed over a list of items with one shared extra value on a background
 * thread, then passes a ReturnMessage2 to the optional listener on the main thread. doInBackground
 * only delegates to sendAll, and onPostExecute only delegates to deliverResult, so a subclass can
 * replace either step.
 */
package com.sellelor.uc.activity.select;

import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.biz.msgmgr.MessageSender;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 批量异步发送消息
 * 
 *
 */
public class BatchSendTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private Context context;
    private ArrayList items;
    private Serializable extra;
    private OnFinishListener<ReturnMessage2> callback;

    public <T> BatchSendTask(Context mContext, ArrayList<T> data, Serializable extra,
            OnFinishListener<ReturnMessage2> callback) {
        this.context = mContext;
        this.items = data;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        return sendAll(params);
    }

    protected ReturnMessage2 sendAll(Void... params) {
        ReturnMessage2 ret = new ReturnMessage2();
        // A null or empty list, or a null extra, gives errorCode -1 at once, and MessageSender is
        // never called.
        if (CollectionUtil.isEmpty(items) || extra == null) {
            ret.errorCode = -1;
            return ret;
        }

        // Every item is passed to isAllowed; errorCode is 0 only when each of them was sent, else -1.
        boolean allSent = true;
        for (Object obj : items) {
            // The non-short-circuit &= still calls isAllowed for every later item after one
            // returns false. With items A, B and C where B returns false, C is still processed and
            // errorCode ends as -1.
            allSent &= MessageSender.isAllowed(obj, extra);
        }
        ret.errorCode = allSent ? 0 : -1;
        return ret;
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        deliverResult(result);
    }

    protected void deliverResult(ReturnMessage2 result) {
        if (callback != null) {
            callback.onFinish(result);
        }
    }
}
