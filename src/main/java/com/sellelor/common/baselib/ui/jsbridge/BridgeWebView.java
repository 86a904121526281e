package com.sellelor.common.baselib.ui.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A web view that the page and the app call each other through. The page's calls and its answers reach
 * handleJSCall and handleJSReturnData (the screens' chrome clients read them from the console); the app
 * hands its calls and answers to the page's WebViewJavascriptBridge._handleMessageFromNative.
 */
public class BridgeWebView extends WebView {
    private static final String[] CALLBACK_TYPES = {"success", "fail", "complete", "cancel", "trigger"};
    private final Map<String, BeeBridgeHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new ConcurrentHashMap<>();
    private BeeBridgeHandler defaultHandler;
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void registerHandler(String name, BeeBridgeHandler handler) {
        if (handler != null) handlers.put(name, handler);
    }

    /** Answers the page's calls that no registered handler takes. */
    public void setDefaultHandler(BeeBridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /** Calls the page's handler; its answer comes back through handleJSReturnData to the callback. */
    public void callHandler(String name, String data, CallBackFunction callback) {
        Message message = new Message();
        message.setHandlerName(name);
        message.setData(data);
        if (callback != null) {
            String id = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(id, callback);
            message.setJavaCallbackId(id);
        }
        dispatch(message);
    }

    /** A call from the page: {handlerName, data, jsCallbackId}. */
    public void handleJSCall(String json) {
        final Message call = Message.toObject(json);
        BeeBridgeHandler handler = call.getHandlerName() == null ? null : handlers.get(call.getHandlerName());
        if (handler == null) handler = defaultHandler;
        if (handler == null) return;
        CallBackFunction[] callbacks = new CallBackFunction[CALLBACK_TYPES.length];
        for (int i = 0; i < callbacks.length; i++) {
            final String type = CALLBACK_TYPES[i];
            callbacks[i] = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (call.getJSCallbackId() == null) return;
                    Message answer = new Message();
                    answer.setJSCallbackId(call.getJSCallbackId());
                    try {
                        answer.setResponseData(new JSONObject().put("type", type).put("data", data).toString());
                    } catch (JSONException e) {
                        return;
                    }
                    dispatch(answer);
                }
            };
        }
        handler.beeHandler(call.getData(), callbacks[0], callbacks[1], callbacks[2], callbacks[3], callbacks[4]);
    }

    /** The page's answer to callHandler: {javaCallbackId, responseData}. */
    public void handleJSReturnData(String json) {
        Message answer = Message.toObject(json);
        CallBackFunction callback = answer.getJavaCallbackId() == null ? null : responseCallbacks.remove(answer.getJavaCallbackId());
        if (callback != null) callback.onCallBack(answer.getResponseData());
    }

    private void dispatch(Message message) {
        final String script = "WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toJson()) + ");";
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }
}
