package com.cydelix.tangnetwork.callbackBean;

import com.cydelix.tangnetwork.http.HttpBaseData;
import com.cydelix.tangnetwork.http.HttpErrorCode;

/**
 * Base of the vendor HTTP API callbacks: MainHttp hands the answer's text to onGetResponseString
 * and broadcasts the bean to the sinks' "on" + class name method. A status code other than 0 is
 * an error.
 */
public class CbHttpBase {
    public static final String tag = "CbHttpBase";

    private int statusCode = 0;
    private String errorMsg = "";

    /**
     * Reads the envelope; a status that is not a success is kept as the error.
     */
    public void onGetResponseString(String responseString) throws Exception {
        HttpBaseData data = HttpBaseData.parseJsonString(responseString);
        if (data == null) {
            initError(1002);
        } else if (!HttpErrorCode.isSuccess(data.status)) {
            initError(data.status);
        }
    }

    public void initError(int code) {
        initError(code, "");
    }

    public void initError(int code, String msg) {
        statusCode = code;
        errorMsg = msg;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
