/*
 * Eager singleton that keeps the system ConnectivityManager. connectivity stays null until
 * initialize runs with a Context, and a second call replaces it.
 */
package com.cydelix.tang.network;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * The network state that the A/V SDK reads.
 */
public class NetworkUtils {
    private static final NetworkUtils INSTANCE = new NetworkUtils();
    private ConnectivityManager connectivity;

    public static NetworkUtils getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
