/*
 * Reacts to connectivity changes by working out the connection state and network type, then
 * passing the previous and new types to the settings manager. It then starts the notification
 * service on a connect or stops the IM session on a disconnect. The previous type is read from the
 * session's global parameters under "global_net_type".
 */
package com.sellelor.uc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.base.util.NetworkUtil2;
import com.sellelor.uc.service.NotifyService;

public class NetStateReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i("NetStateChangedReceiver", "onReceive->net state changed");
        ConnectivityManager connectivityManager =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This can be null when no network is active, and processNetworkChanged treats that as
        // disconnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        
        processNetworkChanged(networkInfo, context);
    }
    
    private void processNetworkChanged(NetworkInfo networkInfo, Context context)
    {
        boolean networkState = networkInfo != null && networkInfo.isConnected();
        
        // Defaults to 0 when no type has been stored yet.
        int oldNetType = 0;
        Integer oldNetTypeReal = SessionManager2.getInstance().getGlobalParams().getAsInteger("global_net_type");
        if (oldNetTypeReal != null)
        {
            oldNetType = oldNetTypeReal;
        }
        
        // While disconnected, netType and netStyle keep their defaults of 0 and null, so the
        // settings manager receives 0 as the new type.
        int netType = 0;
        if (networkState)
        {
            netType = DeviceUtil2.getNetworkType2(context);
        }
        
        String netStyle = null;
        if (networkState)
        {
            netStyle = NetworkUtil2.getNetStyle(context);
        }
        
        LogUtil.info("NetStateChangedReceiver",
            "processNetworkChanged->network state = %b, oldNetType = %d, netType = %d. netStyle = %s",
            networkState,
            oldNetType,
            netType,
            netStyle);
        
        DaoFactory.getSettingsManager().onNetworkChanged(context, networkState, oldNetType, netType);
        
        // The service start carries the flag that makes the service start the IM session, so
        // reconnecting restarts the session that a disconnect stopped.
        if (networkState)
        {
            NotifyService.startNotifyService(context);
        }
        else
        {
            ImFacade.stopSession();
        }
    }
}
