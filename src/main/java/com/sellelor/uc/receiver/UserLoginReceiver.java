/*
 * Logs each broadcast it receives and writes a further debug line when the action is the app's
 * login action; it takes no other step.
 */
package com.sellelor.uc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellelor.uc.base.log.LogUtil;

public class UserLoginReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogUtil.info("UserLoginReceiver", "onReceive->login broadcast received");
        String action = intent.getAction();
        if ("com.sellelor.uc.action.login".equals(action))
        {
            LogUtil.debug("UserLoginReceiver", "login->start mq connect task");

        }
    }
}
