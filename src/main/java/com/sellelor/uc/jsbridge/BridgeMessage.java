/*
 * Holds one message passed over the JS bridge and converts it to and from a flat JSON object with
 * five string keys: handlerName, responseData, jsCallbackId, javaCallbackId and data. toJson and
 * fromJson use the same key names, so a message written by one can be read back by the other.
 */
package com.sellelor.uc.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 自定义消息实体
 */
public class BridgeMessage
{
    /**
     * 回调ID
     */
    private String jsCallbackId; //Js 的回调 id

    private String javaCallbackId; //Java 的回调 id

    /**
     * 响应数据
     */
    private String responseData;

    /**
     * 数据
     */
    private String data;

    /**
     * 本地处理器
     */
    private String handlerName;

    public String getJavaCallbackId()
    {
        return javaCallbackId;
    }

    public void setJavaCallbackId(String callbackId)
    {
        this.javaCallbackId = callbackId;
    }

    public String getResponseData()
    {
        return responseData;
    }

    public void setResponseData(String responseData)
    {
        this.responseData = responseData;
    }

    public String getJsCallbackId()
    {
        return jsCallbackId;
    }

    public void setJsCallbackId(String callbackId)
    {
        this.jsCallbackId = callbackId;

    }

    public String getData()
    {
        return data;
    }

    public void setData(String data)
    {
        this.data = data;
    }

    public String getHandlerName()
    {
        return handlerName;
    }

    public void setHandlerName(String handlerName)
    {
        this.handlerName = handlerName;
    }

    /**
     * 转换为json
     * @return json字符串
     */
    public String toJson() {
        // Fields left null are not written, because org.json's put drops a key when given null; a
        // message with only jsCallbackId "cb_1" and responseData "ok" yields an object with just
        // those two keys.
        JSONObject jo = new JSONObject();
        try {
            jo.put("handlerName", getHandlerName());
            jo.put("responseData", getResponseData());
            jo.put("jsCallbackId", getJsCallbackId());
            jo.put("javaCallbackId", getJavaCallbackId());
            jo.put("data", getData());
            return jo.toString();
        } catch (JSONException e) {
            // When serialization fails the error is printed and the method returns null, so
            // callers must handle a null string.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从json返回BridgeMessage
     * @param json json字符串
     * @return BridgeMessage
     */
    public static BridgeMessage fromJson(String json) {
        BridgeMessage callBackFunction = new BridgeMessage();
        try {
            // Malformed input throws here, and the method then returns the empty message built
            // above rather than null.
            JSONObject jo = new JSONObject(json);

            // An absent key leaves its field null, so a reply holding only responseData and
            // jsCallbackId still parses; if a later getString throws, the fields set before it are
            // kept.
            String handlerName = jo.has("handlerName") ? jo.getString("handlerName") : null;
            callBackFunction.setHandlerName(handlerName);

            String responseDate = jo.has("responseData") ? jo.getString("responseData") : null;
            callBackFunction.setResponseData(responseDate);

            String jsCallbackId = jo.has("jsCallbackId") ? jo.getString("jsCallbackId") : null;
            callBackFunction.setJsCallbackId(jsCallbackId);

            String javeCallbackId = jo.has("javaCallbackId") ? jo.getString("javaCallbackId") : null;
            callBackFunction.setJavaCallbackId(javeCallbackId);

            String data = jo.has("data") ? jo.getString("data") : null;
            callBackFunction.setData(data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return callBackFunction;
    }

}
