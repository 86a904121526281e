/*
 * Starts the app's initialization task whenever this receiver fires; the intent's action is only
 * logged, not checked.
 */
package com.sellelor.uc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.settings.AppStartupHelper;

/**
 * description: 手机开启广播
 */
public class BootCompletedReceiver extends BroadcastReceiver
{
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogUtil.info("BootCompletedReceiver", "onReceive->action = %s", intent.getAction());
        AppStartupHelper.startInitTask();
    }
    
}
