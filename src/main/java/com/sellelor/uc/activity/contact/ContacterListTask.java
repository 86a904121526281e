/*
 * Resolves a list of contacter ids into Contacter objects in the background and reports them to an
 * OnFinishListener on the UI thread. Ids found in the local cache are used directly and the rest
 * are fetched from the server in one request. Calling setUseLocal(false) before execute sends
 * every id to the server. The reported message has code -1 and no body when the id list is empty,
 * and code 0 with the collected list otherwise.
 */
package com.sellelor.uc.activity.contact;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * get contacters task
 */
public class ContacterListTask extends AsyncTask<Void, Void, ReturnMessage2> {

    private static final String TAG = "ContacterListTask";

    private List<Integer> contacterIds;
    private OnFinishListener<ReturnMessage2> callback;

    private boolean useLocal = true; // 是否优先从本地缓存中获取

    public ContacterListTask(List<Integer> contacterIds, OnFinishListener<ReturnMessage2> callback) {
        this.contacterIds = contacterIds;
        this.callback = callback;
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... x) {
        if (CollectionUtil.isEmpty(contacterIds)) {
            return new ReturnMessage2(-1);
        }

        ReturnMessage2 retMsg = null;
        List<Contacter> contacters = new ArrayList<>();
        List<Integer> searchFromServer = new ArrayList<>();

        // Cached contacters come first and fetched ones follow in server order. For example, with
        // ids [5, 7, 9] and only 7 cached, the list is 7 followed by 5 and 9 as the server returns
        // them.
        if (useLocal) {
            for (int contacterId : contacterIds) {
                Contacter contacter = ContacterManager.getInstance().getContacterFromLocal(contacterId);
                if (contacter == null) {
                    searchFromServer.add(contacterId); // not cached locally, fetch from server
                } else {
                    contacters.add(contacter);
                }
            }
        } else {
            searchFromServer.addAll(contacterIds);
        }

        if (!CollectionUtil.isEmpty(searchFromServer)) {
            // The boxed ids are copied into an int array because fetchContacters takes int[].
            int[] users = new int[searchFromServer.size()];
            int index = 0;
            for (Integer userId : searchFromServer) {
                users[index] = userId;
                index++;
            }
            retMsg = ContacterManager.getInstance().fetchContacters(users);
            // A failed fetch is not reported as an error; the result still has code 0 and holds
            // only the cached contacters.
            if (retMsg.isSuccess()) {
                List<Contacter> fetched = (List<Contacter>) retMsg.body;
                if (!CollectionUtil.isEmpty(fetched)) {
                    contacters.addAll(fetched);
                }
            }
        }

        ReturnMessage2 result = new ReturnMessage2(0);
        result.body = contacters;
        return result;
    }

    @Override
    protected void onPostExecute(ReturnMessage2 retMsg) {
        deliverResult(retMsg);
    }

    public void setUseLocal(boolean useLocal) {
        this.useLocal = useLocal;
    }

    protected void deliverResult(ReturnMessage2 retMsg) {
        if (callback != null) {
            callback.onFinish(retMsg);
        }
    }
}
