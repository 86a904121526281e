/*
 * Base for a group of bridge handlers on one BridgeWebView, registered and fired under an optional
 * dotted prefix, so prefix "app" turns "share" into "app.share". The constructor stores the web
 * view, then calls the subclass's initHandler to register its handlers.
 */
package com.sellelor.common.baselib.ui.jsbridge;

public abstract class WebViewJSApiAbstract {
    private BridgeWebView webview;
    private String prefix = null;

    public WebViewJSApiAbstract(String prefix, BridgeWebView webview) {
        this.webview = webview;
        if (null != prefix && !prefix.isEmpty()) {
            this.prefix = prefix + ".";
        }

        // Runs inside this constructor, before the subclass's field initializers and constructor
        // body, so initHandler must not rely on subclass fields.
        initHandler();
    }

    protected void registerHandler(String name, BeeBridgeHandler handler) {
        if (null == name || name.isEmpty()) {
            return;
        }

        if (null != prefix && !prefix.isEmpty()) {
            name = prefix + name;
        }

        webview.registerHandler(name, handler);
    }

    /**
     * Uses the given prefix instead of the stored one; null or empty registers the bare name.
     */
    protected void registerHandler(String prefix, String name, BeeBridgeHandler handler) {
        if (null == name || name.isEmpty()) {
            return;
        }

        if (null != prefix && !prefix.isEmpty()) {
            name = prefix + "." + name;
        }

        webview.registerHandler(name, handler);
    }

    abstract protected void initHandler();

    public void fireEvent(String name, String data, CallBackFunction callback) {
        if (null == name || name.isEmpty()) {
            return;
        }

        if (null != prefix && !prefix.isEmpty()) {
            name = prefix + name;
        }

        webview.callHandler(name, data, callback);
    }

    public void fireEvent(String name, String data) {
        fireEvent(name, data, null);
    }

}
