/*
 * Reads a conference-list response only as far as HttpBaseData and keeps the status code and the
 * whole response text. Parsing the list itself is left to whoever reads resultString.
 */
package com.cydelix.tangnetwork.http.resp;

import com.cydelix.tangnetwork.http.HttpBaseData;

import org.json.JSONException;

public class RespConferenceList {
    private String resultString;
    private String errorMsg;
    private int returnCode;

    public static RespConferenceList parseJsonString(String in) throws JSONException {
        HttpBaseData data = HttpBaseData.parseJsonString(in);
        if(data == null)
            return null;

        RespConferenceList out = new RespConferenceList();

        // returnCode is the server status, and resultString is the full input rather than only its
        // result field.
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
