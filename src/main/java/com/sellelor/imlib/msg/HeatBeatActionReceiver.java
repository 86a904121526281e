/*
 * Handles the heartbeat alarm broadcast. When the intent carries the heartbeat action, it re-arms
 * the next heartbeat through UcasManager on KitKat and later. If UcasManager reports a nonzero
 * connection state, it holds a wake lock and sends the heartbeat on a background thread.
 */
package com.sellelor.imlib.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.sellelor.common.baselib.util.LogUtil;
import com.sellelor.common.baselib.util.ThreadPool;
import com.sellelor.imlib.context.AppContext;

/**
 * Heat beat action receiver
 */
public class HeatBeatActionReceiver extends BroadcastReceiver {
  /**
   * The tag
   */
  private static final String TAG = "HeartBeatActionReceiver";

  @Override
  public void onReceive(Context context, Intent intent) {
    LogUtil.i(TAG, "receive broadcast :" + intent.getAction() + "ucac state :" + UcasManager.getConnState());
    /**心跳alaram信号上来*/
    if ("com.sellelor.imlib.action.heartbeat".equals(intent.getAction())) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        UcasManager.scheduleHeartbeat(context);
      }
      /**检测连接状态,如果在连接成功状态下发送心跳*/
      if (UcasManager.getConnState() != 0) {
        PowerManager pm = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "HeartBeatActionReceiver:wlocktag");
        // The partial wake lock is given a 5000 ms timeout and is never released by hand, so it
        // lapses on its own. This keeps the CPU awake while the asynchronous sendHeartbeat task
        // runs after onReceive has returned.
        wl.acquire(5000);
        ThreadPool.executeAsyncTask(UcasManager::sendHeartbeat);
      }
    }
  }
}
