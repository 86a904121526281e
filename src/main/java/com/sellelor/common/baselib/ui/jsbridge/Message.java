/*
 * Carries one bridge message as five optional strings: a handler name, request data, response data
 * and a callback id for each side. toJson writes them under fixed JSON keys, and toObject and
 * toArrayList read the same keys back. Parsing never throws: a JSONException is printed, and
 * whatever was read before it is kept.
 */
package com.sellelor.common.baselib.ui.jsbridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message {
    /**
     * These key strings are shared by toJson and both parsers, so renaming one changes the output
     * and what the parsers look for.
     */
    private static final String JS_CALLBACK_ID_STR = "jsCallbackId";
    private static final String JAVA_CALLBACK_ID_STR = "javaCallbackId";
    private static final String JS_PASSED_DATA_STR = "data";
    private static final String JS_RESPONSE_DATA_STR = "responseData";
    private static final String HANDLER_NAME_STR = "handlerName";

    private String jsCallbackId;

    private String javaCallbackId;

    private String data;

    private String responseData;

    private String handlerName;

    public String getJavaCallbackId() {
        return javaCallbackId;
    }

    public void setJavaCallbackId(String id) {
        javaCallbackId = id;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseStr) {
        responseData = responseStr;
    }

    public String getJSCallbackId() {
        return jsCallbackId;
    }

    public void setJSCallbackId(String id) {
        jsCallbackId = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * org.json's put with a null value removes the key, so unset fields are left out rather than
     * written as JSON null; a message with only handlerName "x" gives {"handlerName":"x"}.
     */
    public String toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(HANDLER_NAME_STR, getHandlerName());
            jo.put(JS_RESPONSE_DATA_STR, getResponseData());
            jo.put(JS_CALLBACK_ID_STR, getJSCallbackId());
            jo.put(JAVA_CALLBACK_ID_STR, getJavaCallbackId());
            jo.put(JS_PASSED_DATA_STR, getData());
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws, so callers must allow for a null result.
        return null;
    }

    public static Message toObject(String jsonStr) {
        Message m = new Message();
        JSONObject jo;
        try {
            // A malformed string throws here before any field is set, so the caller gets a Message
            // with every field null instead of an exception.
            jo = new JSONObject(jsonStr);
            m.setHandlerName(jo.has(HANDLER_NAME_STR) ? jo.getString(HANDLER_NAME_STR) : null);
            m.setResponseData(jo.has(JS_RESPONSE_DATA_STR) ? jo.getString(JS_RESPONSE_DATA_STR) : null);
            m.setJSCallbackId(jo.has(JS_CALLBACK_ID_STR) ? jo.getString(JS_CALLBACK_ID_STR) : null);
            m.setJavaCallbackId(jo.has(JAVA_CALLBACK_ID_STR) ? jo.getString(JAVA_CALLBACK_ID_STR) : null);
            m.setData(jo.has(JS_PASSED_DATA_STR) ? jo.getString(JS_PASSED_DATA_STR) : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return m;
    }

    public static List<Message> toArrayList(String jsonStr) {
        List<Message> list = new ArrayList<>();
        JSONArray ja;
        try {
            // The input must be a JSON array of objects; an empty array gives an empty list.
            ja = new JSONArray(jsonStr);
            for (int i = 0; i < ja.length(); i++) {
                Message m = new Message();
                // A non-object element throws here and ends the loop: messages before it stay in
                // the list, and this one and all later ones are dropped.
                JSONObject jo = ja.getJSONObject(i);
                m.setHandlerName(jo.has(HANDLER_NAME_STR) ? jo.getString(HANDLER_NAME_STR) : null);
                // callback ids are read into their matching fields for messages arriving in a batch
                m.setJSCallbackId(jo.has(JS_CALLBACK_ID_STR) ? jo.getString(JS_CALLBACK_ID_STR) : null);
                m.setResponseData(jo.has(JS_RESPONSE_DATA_STR) ? jo.getString(JS_RESPONSE_DATA_STR) : null);
                // A message from this method and one from
                // toObject carry the same JSON ids in the same fields.
                m.setJavaCallbackId(jo.has(JAVA_CALLBACK_ID_STR) ? jo.getString(JAVA_CALLBACK_ID_STR) : null);
                m.setData(jo.has(JS_PASSED_DATA_STR) ? jo.getString(JS_PASSED_DATA_STR) : null);
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
