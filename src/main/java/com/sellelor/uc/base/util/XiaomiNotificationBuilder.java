package com.sellelor.uc.base.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * Chat notifications on Xiaomi launchers, which show the notification's number as the app icon's badge.
 */
public class XiaomiNotificationBuilder {

    /** The chat notification (id 1, shared by all chats), whose badge is the total unread count. */
    private static final int CHAT_NOTIFICATION_ID = 1;

    public static Notification buildNotification(Context context, int unreadCount, NotificationCompat.Builder builder) {
        builder.setNumber(unreadCount);
        return builder.build();
    }

    /** A count of 0 takes the chat notification away, and its badge with it. */
    public static void updateBadgeCount(Context context, int unreadCount) {
        if (unreadCount > 0) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancel(CHAT_NOTIFICATION_ID);
    }
}
