/*
 * A lazily created, process-wide holder of one MainHttp client. The client is given this object so
 * that its answers can be broadcast to the listeners registered with the BroadcastManager base.
 * init stores the context.
 */
package com.cydelix.tangnetwork.httpwrapper;

import android.content.Context;

import com.cydelix.tangnetwork.broadcast.BroadcastManager;
import com.cydelix.tangnetwork.broadcast.IHttpsBroadcastListener;
import com.cydelix.tangnetwork.http.MainHttp;

/**
 * Holds the vendor HTTP client and the sinks that its answers are broadcast to.
 */
public class MainHttpBusiness extends BroadcastManager<IHttpsBroadcastListener> {
    private static MainHttpBusiness instance;

    private final MainHttp http = new MainHttp(this);
    private Context context;

    /**
     * Synchronized so that threads calling it first at the same moment share one instance.
     */
    public static synchronized MainHttpBusiness getInstance() {
        if (instance == null) {
            instance = new MainHttpBusiness();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, so an activity passed in is not held for the life of the
        // process.
        this.context = context.getApplicationContext();
    }

    public MainHttp getHttp() {
        return http;
    }
}
