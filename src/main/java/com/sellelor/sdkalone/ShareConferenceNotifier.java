/*
 * Process-wide registry that passes a conference share request on to UI listeners. Listeners are
 * kept in registration order without duplicates. notifyShareConferenceUI calls each one
 * synchronously on the caller's thread with the same context and share info.
 */
package com.sellelor.sdkalone;

import android.content.Context;

import com.sellelor.sdkalone.entity.ConferenceShareInfo;
import com.sellelor.uc.base.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareConferenceNotifier {
    private static final String TAG = "ShareConferenceNotifier";
    private static final ShareConferenceNotifier INSTANCE = new ShareConferenceNotifier();
    private List<ShareConferenceListener> listeners = new ArrayList<>(1);

    public static ShareConferenceNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(ShareConferenceListener listener) {
        if (listener == null) {
            LogUtil.warn(TAG, "invalid param of listener null");
            return;
        }
        // Null is rejected and duplicates are skipped, so a listener that is added twice is still
        // notified only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ShareConferenceListener listener) {
        if (listener == null) {
            LogUtil.warn(TAG, "invalid param of listener null");
            return;
        }
        listeners.remove(listener);
    }

    public void notifyShareConferenceUI(Context context, ConferenceShareInfo shareInfo) {
        // Logs the ids before dispatch; shareInfo must be non-null or this line throws.
        LogUtil.info(TAG, "showShareConferenceUI: %d, %d, %d, %d", shareInfo.eventId, shareInfo.confId, shareInfo.hosterId, shareInfo.shareId);
        for (ShareConferenceListener listener : listeners) {
            listener.showShareConferenceUI(context, shareInfo);
        }
    }

    public interface ShareConferenceListener {
        void showShareConferenceUI(Context context, ConferenceShareInfo shareInfo);
    }
}
