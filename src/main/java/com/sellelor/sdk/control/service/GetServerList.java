/*
 * Fetches the list of remote-control servers over the vendor HTTP API and restarts the
 * remote-controller model on it. init must run before requestRemoteServerList, because the answer
 * arrives only through the sink that init registers. The proxy sink passes just the server-list
 * callback to onServerList, which checks the answer and restarts the model.
 */
package com.sellelor.sdk.control.service;

import com.FenteFen.RemoteControllerModel.CModelCreator;
import com.FenteFen.RemoteControllerModel.IRemoteControllerModel;
import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.cydelix.tangnetwork.broadcast.IHttpsBroadcastListener;
import com.cydelix.tangnetwork.callbackBean.CbRemoteServerList;
import com.cydelix.tangnetwork.httpwrapper.MainHttpBusiness;

import java.lang.reflect.Proxy;

/**
 * Asks the vendor API for the remote-control servers and starts the model on them.
 */
public class GetServerList {
    private static final String TAG = "GetServerList";
    private static final GetServerList INSTANCE = new GetServerList();

    /** Hears only the server list among the API's answers. */
    private final IHttpsBroadcastListener sink = (IHttpsBroadcastListener) Proxy.newProxyInstance(
            IHttpsBroadcastListener.class.getClassLoader(), new Class<?>[]{IHttpsBroadcastListener.class},
            (proxy, method, args) -> {
                // The other broadcast callbacks are ignored.
                if (method.getName().equals("onCbRemoteServerList")) {
                    onServerList((CbRemoteServerList) args[0]);
                } else if (method.getName().equals("hashCode")) {
                    // hashCode and equals are answered by identity so the sink behaves in
                    // collections. A null from either would fail when unboxed.
                    return System.identityHashCode(proxy);
                } else if (method.getName().equals("equals")) {
                    return proxy == args[0];
                }
                return null;
            });

    public static GetServerList getInstance() {
        return INSTANCE;
    }

    public void init() {
        MainHttpBusiness.getInstance().addSink(sink);
    }

    public void requestRemoteServerList() {
        MainHttpBusiness.getInstance().getHttp().getRemoteServerList();
    }

    private void onServerList(CbRemoteServerList list) {
        IRemoteControllerModel model = CModelCreator.getRCModel();
        // A failed status, an empty list or no model means the answer is logged and the model is
        // left as it is.
        if (list.getStatusCode() != 0 || list.isListEmpty() || model == null) {
            CLogCatAdapter.logError(TAG, "no remote-control server: " + list.getStatusCode());
            return;
        }
        // A running model is stopped first so it restarts on the new addresses.
        if (model.isStarted()) model.stopModel();
        model.startModel(list.getAddrList(), list.getSrvUrlList());
    }
}
