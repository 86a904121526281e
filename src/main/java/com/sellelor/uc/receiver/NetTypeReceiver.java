/*
 * Reports the current connection state to one optional listener each time a broadcast arrives; the
 * owner registers the receiver and sets the listener.
 */
package com.sellelor.uc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.base.util.NetworkUtil2;

/**
 * description: 网络类型监听
 */
public class NetTypeReceiver extends BroadcastReceiver
{
    private static final String TAG = "NetTypeReceiver";
    private NetTypeListener      listener;

    public interface NetTypeListener
    {
        void onNetTypeChanged(int newNetType);
    }

    public void setListener(NetTypeListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogUtil.debug(TAG, "onReceive-> action = %s", intent.getAction());
        // Reported as 0 when no network is available; otherwise the value is the IM connection
        // state, not the device network type.
        int netType = 0;
        if (NetworkUtil2.isNetworkAvailable(context))
        {
            netType = ImFacade.getConnectionState();
        }

        // With no listener set, the broadcast is only logged.
        if (this.listener != null)
        {
            this.listener.onNetTypeChanged(netType);
        }
    }
}
