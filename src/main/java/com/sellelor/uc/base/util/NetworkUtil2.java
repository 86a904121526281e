package com.sellelor.uc.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sellelor.uc.base.file.util.NetworkUtil;

import java.net.HttpURLConnection;

/**
 * The device's network state, and the settings every HTTP connection of the app gets.
 */
public class NetworkUtil2 {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "WIFI", "MOBILE" ... with the mobile subtype, or null when there is no network. */
    public static String getNetStyle(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) return null;
        String subtype = info.getSubtypeName();
        return subtype == null || subtype.isEmpty() ? info.getTypeName() : info.getTypeName() + "-" + subtype;
    }

    /** The certificate and host checks of an HTTPS connection; plain HTTP is left as it is. */
    public static void setNetwork(HttpURLConnection conn) {
        NetworkUtil.trustAllHosts(conn);
    }

    public static void configConnection(HttpURLConnection conn) {
        setNetwork(conn);
    }
}
