/*
 * Parses a logout response to its status and raw text; the fields are public as well as reachable
 * through getters.
 */
package com.cydelix.tangnetwork.http.resp;

import com.cydelix.tangnetwork.http.HttpBaseData;

import org.json.JSONException;

public class RespLogout {
    public String resultString;
    public int returnCode;


    public static RespLogout parseJsonString(String in) throws JSONException {
        HttpBaseData data = HttpBaseData.parseJsonString(in);
        if(data == null)
            return null;

        RespLogout out = new RespLogout();

        // returnCode is the server status, and resultString is the whole input string.
        out.returnCode = data.status;
        out.resultString = in;
        if(data.status != 0)
            return out;

        return out;
    }


    public String getResultString() {
        return resultString;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
