package com.cydelix.tangnetwork.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The envelope of every vendor HTTP API answer: {"status": 0, "result": ...}. status 0 is success;
 * result is kept as its JSON text for the response classes to parse.
 */
public class HttpBaseData {
    public int status;
    public String result;

    /**
     * Returns null when the text is not a JSON object with a status.
     */
    public static HttpBaseData parseJsonString(String in) throws JSONException {
        if (in == null || in.isEmpty()) {
            return null;
        }
        JSONObject jo = new JSONObject(in);
        if (!jo.has("status")) {
            return null;
        }
        HttpBaseData data = new HttpBaseData();
        data.status = jo.getInt("status");
        Object result = jo.opt("result");
        data.result = result == null || result == JSONObject.NULL ? null : result.toString();
        return data;
    }

    public String getResultString() {
        return result;
    }
}
