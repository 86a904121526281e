/*
 * Stores the RespUploadlog parse before the base envelope check runs. When the request fails or
 * gets a non-2xx answer, that parse never happens and getData() stays null.
 */
package com.cydelix.tangnetwork.callbackBean;

import com.cydelix.tangnetwork.http.resp.RespUploadlog;

/**
 * The answer to one log file upload.
 */
public class CbUploadlog extends CbHttpBase {
    private RespUploadlog data;

    public RespUploadlog getData() {
        return data;
    }

    @Override
    public void onGetResponseString(String responseString) throws Exception {
        data = RespUploadlog.parseJsonString(responseString);
        super.onGetResponseString(responseString);
    }
}
