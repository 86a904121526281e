/*
 * Builds uccserver API URLs by prefixing a path with the server URL from IMManager.
 */
package com.sellelor.imlib.context;

import com.sellelor.imlib.mgr.IMManager;
import com.sellelor.imlib.thrift.AppId;

public final class UccUrl {

    public static String apiBaseUrl;
    public static final int todoAppIdBase = AppId.AppTodoTask.getValue() << 16;

    public static String getServerUrl(){
        return IMManager.getServerUrl();
    }

    public static String buildApiUrl(String path, boolean useCurrentServer) {
        return getServerUrl()+"/uccserver/uccapi"+path;
    }
}
