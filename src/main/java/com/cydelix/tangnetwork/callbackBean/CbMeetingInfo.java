/*
 * Parses the envelope before the base status check, so getData() still holds the status and result
 * text when the status marks an error.
 */
package com.cydelix.tangnetwork.callbackBean;

import com.cydelix.tangnetwork.http.HttpBaseData;

public class CbMeetingInfo extends CbHttpBase {
    private HttpBaseData data;

    public HttpBaseData getData() {
        return data;
    }

    @Override
    public void onGetResponseString(String responseString) throws Exception {
        data = HttpBaseData.parseJsonString(responseString);
        super.onGetResponseString(responseString);
    }
}
