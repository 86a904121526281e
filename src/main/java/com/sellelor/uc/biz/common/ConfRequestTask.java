/*
 * Fetches one page of data through UcRequestApi.requestQrCodeCollectInfo on a background thread.
 * It then hands the ReturnMessage2 result to an optional OnFinishListener on the UI thread. All
 * query parameters are captured in the constructor, and an AsyncTask runs only once, so one
 * instance serves one request.
 */
package com.sellelor.uc.biz.common;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.api.UcRequestApi;

public class ConfRequestTask extends AsyncTask {

    private OnFinishListener callback;

    private String baseUrl;

    private int type;

    private int pageIndex;

    private String token;

    private String keyword;

    private int pageSize;

    private String sortOrder;

    /**
     * <p>构造函数</p>
     * 
     * @param baseUrl
     * @param type
     * @param pageIndex
     * @param pageSize
     * @param keyword
     * @param sortOrder
     * @param token
     * @param callback
     */
    public ConfRequestTask(String baseUrl, int type, int pageIndex, int pageSize, String keyword, String sortOrder,
            String token, OnFinishListener callback) {
        super();
        this.baseUrl = baseUrl;
        this.type = type;
        this.pageIndex = pageIndex;
        this.token = token;
        this.callback = callback;
        this.pageSize = pageSize;
        this.keyword = keyword;
        this.sortOrder = sortOrder;
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Object[])
     */
    @Override
    protected ReturnMessage2 doInBackground(Object... params) {
        // Runs off the UI thread; the arguments passed to execute are ignored and the constructor
        // fields drive the request.
        return requestData();
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPostExecute(Object)
     */
    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread after doInBackground and routes its return value into onResult.
        onResult((ReturnMessage2) result);
    }

    /**
     * <p>请求网络数据</p>
     * 
     * @return ReturnMessage2
     */
    protected ReturnMessage2 requestData(Void... params) {
        return UcRequestApi.getInstance().requestQrCodeCollectInfo(baseUrl, type, pageIndex, pageSize, keyword,
                sortOrder, token);
    }

    /**
     * <p>处理网络返回数据</p>
     * 
     * @param result 网络返回参数
     */
    protected void onResult(ReturnMessage2 result) {
        super.onPostExecute(result);
        // A null callback is allowed; the result is then dropped.
        if (null != callback) {
            callback.onFinish(result);
        }
    }
}
