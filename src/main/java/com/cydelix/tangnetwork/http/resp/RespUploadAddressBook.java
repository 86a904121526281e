/*
 * Reads an address-book upload response only as far as HttpBaseData, keeping the status code and
 * the whole response text.
 */
package com.cydelix.tangnetwork.http.resp;

import com.cydelix.tangnetwork.http.HttpBaseData;

import org.json.JSONException;

public class RespUploadAddressBook {
    private String resultString;
    private String errorMsg;
    private int returnCode;

    public static RespUploadAddressBook parseJsonString(String in) throws JSONException {
        HttpBaseData data = HttpBaseData.parseJsonString(in);
        if(data == null)
            return null;

        RespUploadAddressBook out = new RespUploadAddressBook();

        // returnCode is the server status, and resultString is the full input, kept whatever the
        // status.
        out.returnCode = data.status;
        out.resultString = in;
        if(data.status != 0)
            return out;

        return out;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getResultString() {
        return resultString;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
