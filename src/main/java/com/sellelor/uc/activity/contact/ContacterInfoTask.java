/*
 * Looks up one contacter in the background and, on the UI thread, hands it to a result callback
 * and optionally to a local broadcast. doInBackground tries the local cache first unless
 * setLocalFirst(false) was called, then asks the server for just this id, and onPostExecute passes
 * the outcome to deliverContacter. The optional view holder is bound to the id at construction and
 * handed back alongside the contacter. setLocalFirst must be called before execute, while
 * broadcastResult is only read when the result is delivered.
 */
package com.sellelor.uc.activity.contact;

import android.content.Intent;
import android.os.AsyncTask;

import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BaseViewHolder2;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;

import java.io.Serializable;
import java.util.List;

public class ContacterInfoTask<T extends BaseViewHolder2> extends AsyncTask<Object, Object, Contacter> {

    private static final String TAG = "ContacterInfoTask";

    private int contacterId; // 联系人ID。
    private T info = null; // 联系人信息对象，内部通过此对象（组件）与当前task绑定
    private ResultCallback2<Contacter> resultCallback;
    /**
     * When true, a found contacter is also sent as a Serializable extra in a local broadcast; it
     * has no effect when nothing was found.
     */
    public boolean broadcastResult;
    private boolean useLocal = true; // 是否优先从本地缓存中获取
    private OnNotFoundListener notFoundListener; // 未获取到联系人回调

    public interface OnNotFoundListener {
        void onNotFound();
    }

    public ContacterInfoTask(int contacterId, ResultCallback2<Contacter> callback) {
        this.contacterId = contacterId;
        this.resultCallback = callback;
    }

    public ContacterInfoTask(T infoView, int contacterId, ResultCallback2<Contacter> callback) {
        this.info = infoView;
        if (this.info != null) {
            // The id is bound to the holder before any background work starts, and the same holder
            // is passed back with the contacter in deliverContacter.
            this.info.bind(Integer.valueOf(contacterId));
        }

        this.contacterId = contacterId;
        this.resultCallback = callback;
    }

    @Override
    protected Contacter doInBackground(Object... objects) {
        LogUtil.debug("GetInfoTask", "doInBackground, contactId = %s", contacterId);
        Contacter contacter = null;
        if (useLocal) {
            contacter = ContacterManager.getInstance().getContacterFromLocal(contacterId);
        }

        // 本地获取不到，并且需要在线获取
        if (contacter == null) {
            // Reached both on a cache miss and when local lookup is turned off; since the array
            // holds only this id, at most the first entry of the returned list is used.
            ReturnMessage2 result = ContacterManager.getInstance().fetchContactersWithMode(new int[]{contacterId}, 1);
            if (result.isSuccess()) {
                List<Contacter> list = (List<Contacter>) result.body;
                if (null != list && list.size() > 0) {
                    contacter = list.get(0);
                }
            }
        }

        return contacter;
    }

    @Override
    protected void onPostExecute(Contacter contacter) {
        deliverContacter(contacter);
    }

    protected void deliverContacter(Contacter contacter) {
        // A null contacter means neither the cache nor the server produced one, which includes a
        // failed server request.
        if (contacter != null) {
            if (resultCallback != null) {
                resultCallback.onResult(contacter, info);
            }

            if (broadcastResult) {
                Intent intent = new Intent("com.sellelor.uc.action.querycontacter");
                intent.putExtra("extra_contacter", (Serializable) contacter);
                BroadcastUtil2.sendLocalBroadcast(intent);
            }
        } else {
            if (notFoundListener != null) {
                notFoundListener.onNotFound();
            }
            LogUtil.warn(TAG, "doInBackground->not found contacter or contact.avatarUrl from local and server");
        }

        // Dropping the holder and callback after delivery means a finished task no longer keeps
        // those views and listeners reachable.
        info = null;
        resultCallback = null;
        super.onPostExecute(null);
    }

    public void setLocalFirst(boolean useLocal) {
        this.useLocal = useLocal;
    }
}
