/*
 * Relays screen-on, screen-off and unlock broadcasts to one replaceable listener through a
 * receiver registered as soon as the helper is built. The receiver stays registered until release,
 * so each helper must be released once, and calling release a second time makes Android throw
 * because the receiver is no longer registered.
 */
package com.sellelor.uc.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the screen goes on or off and when the user unlocks, so a service can keep itself alive.
 */
public class KeepAliveHelper {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private final Context context;
    private ScreenStateListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive before a listener is set or after release, so they are dropped
            // then.
            if (listener == null) return;
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) listener.onScreenOn();
            else if (Intent.ACTION_SCREEN_OFF.equals(action)) listener.onScreenOff();
            else if (Intent.ACTION_USER_PRESENT.equals(action)) listener.onUserPresent();
        }
    };

    public KeepAliveHelper(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on and off broadcasts reach only receivers registered at runtime like this one,
        // not ones declared in the manifest.
        context.registerReceiver(receiver, filter);
    }

    public void setScreenStateListener(ScreenStateListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
        context.unregisterReceiver(receiver);
    }
}
