/*
 * Builds and posts the app's Android notifications: a silent foreground-service notification, a
 * per-message notification that counts messages per chat, and a persistent notification. On
 * Android 8.0 and later, createChannel registers a channel whose id encodes the vibration and
 * sound flags, so each combination of settings gets its own channel. Every message notification
 * uses notification id 1, so each new one replaces the previous; unreadCounts tracks how many
 * messages have been notified per chat and is reset when cancelNotify cancels id 1. The persistent
 * notification uses id 4, so it sits beside the message notification.
 */
package com.sellelor.uc.base.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.LongSparseArray;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.msgmgr.SessionMgr;

/**
 * Notification帮助类
 */
public class NotificationHelper {

    /**
     * Maps chat id to the number of messages notified since id 1 was last cancelled; static, so it
     * is shared by all callers for the life of the process.
     */
    private static LongSparseArray<Integer> unreadCounts = new LongSparseArray<>();

    public static void startForegroundNotification(Service service) {
        // Below Android 8.0 nothing is done, so startForeground is not called there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "com_sellelor_bee_channel_id";
            String CHANNEL_ONE_NAME = service.getString(R.string.uc_foreground_service_name);
            NotificationChannel notificationChannel = null;
            NotificationManager manager = (NotificationManager) service.getSystemService(service.NOTIFICATION_SERVICE);
            // IMPORTANCE_NONE keeps this channel's notifications from being shown, so an empty
            // builder is enough for startForeground.
            notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_NONE);
            if (manager != null){
                manager.createNotificationChannel(notificationChannel);
                Notification notification = new Notification.Builder(service.getApplicationContext(), CHANNEL_ONE_ID)
                        .build();
                // When the manager is null the channel is not created and startForeground is
                // skipped.
                service.startForeground(666, notification);
            }
        }
    }
    /**
     * message通知
     *
     * @param chatId  会话ID
     * @param msgIcon 头像
     * @param title   标题
     * @param msg     消息
     * @param ticker  状态栏消息
     * @param intent  跳转目标界面
     */
    public static void showMsgNotify(long chatId, Bitmap msgIcon, String title, String msg, String ticker, Intent intent, boolean isOpenSound, boolean isOpenVibration) {
        // Every failure is caught and logged, so the caller never sees an exception from here.
        try {
            Context context = MyApplication.getAppContext();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = createChannel(isOpenVibration, isOpenSound, context, manager);//创建通道ID
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setContentTitle(title);
            builder.setContentText(msg);
            builder.setOnlyAlertOnce(false); //标识只有在notification第一次出现的时候，是否打开通知声音(震动，声音)
            builder.setOngoing(false);
            builder.setAutoCancel(true);

            // The count grows even if a later step throws. A third message from chat 42 gives 3
            // and shows the number 3; the first message from a chat shows no number.
            int number = incrementCount(chatId);
            if (number > 1) {
                builder.setNumber(number);
            }

            if (intent != null) {
                // setFlags replaces any flags the caller already set on the intent, unlike
                // addFlags in showOngoingNotify.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // With request code 0 and FLAG_UPDATE_CURRENT, a later intent that matches an
                // earlier one by filterEquals reuses that PendingIntent with the newer extras.
                builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            }
            builder.setSmallIcon(R.drawable.icon_notify_small);
            if (msgIcon != null) {
                builder.setLargeIcon(msgIcon);
            } else {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.icon_calendar));
            }

            //设置通知的默认效果
            int defaults = 0;
            // On Android 8.0 and later the channel's settings govern vibration and sound, so these
            // defaults mainly affect older versions; lights are requested only while the screen is
            // off.
            if (isOpenVibration) {
                defaults |= Notification.DEFAULT_VIBRATE;//震动
            }
            if (isOpenSound) {
                Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + Constants.msgSoundRes);
                builder.setSound(sound);
            }
            if (!DeviceUtil2.isScreenOn2(context)) {
                defaults |= Notification.DEFAULT_LIGHTS; //灯光
            }
            builder.setDefaults(defaults);

            // 构建通知
            Notification notification;
            // Xiaomi devices get the session manager's total message count passed to their own
            // builder.
            if (DeviceUtil2.isMatchManufacturer("xiaomi")) {
                notification = XiaomiNotificationBuilder.buildNotification(context, SessionMgr.getInstance().calculateTotalMsgNum(), builder);
            } else {
                notification = builder.build();
            }
            if (manager != null) {
                manager.notify(1, notification);
            }
        } catch (Exception e) {
            LogUtil.error("NotificationUtil", "showMsgNotify erro: " + e.getMessage());
        }
    }

    /**
     * 创建通知通道(android 8.0)
     *
     * @param isOpenVibration 开启振动
     * @param isOpenSound     开启声音
     * @param context         上下文
     * @param manager         通知管理器
     * @return 通道ID
     */
    private static String createChannel(boolean isOpenVibration, boolean isOpenSound, Context context, NotificationManager manager) {
        // Below Android 8.0 no channel is created and this empty id is returned.
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Vibration on and sound off gives "im_10"; both on gives "im_11" followed by the
            // sound resource. An app cannot change a channel's sound or vibration after creation,
            // so each setting combination needs its own id.
            channelId = "im_" + (isOpenVibration ? "1" : "0") + (isOpenSound ? "1" : "0");
            if (isOpenSound) {
                channelId += Constants.msgSoundRes;
            }
            String name = context.getString(R.string.home_message_label);
            NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(isOpenVibration);//震动

            if (isOpenSound) {
                Uri ringUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + Constants.msgSoundRes);
                channel.setSound(ringUri, new AudioAttributes.Builder().build());//播放声音
            } else {
                channel.setSound(null, new AudioAttributes.Builder().build());//不播放声音
            }
            // Creating a channel whose id already exists leaves its sound and vibration unchanged,
            // so calling this on every notification is harmless.
            manager.createNotificationChannel(channel);
        }
        return channelId;
    }

    /**
     * 展示常驻通知
     */
    public static void showOngoingNotify(String title, String msg, String ticker, Intent intent) {
        Context context = MyApplication.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Always uses the vibrate-and-sound channel, matching the defaults set below.
        String channelId = createChannel(true, true, context, manager);//创建通道ID
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.icon_calendar);
        builder.setContentTitle(title);
        builder.setContentText(msg);
        // Updates posted under id 4 alert only the first time.
        builder.setOnlyAlertOnce(true); //标识只有在notification第一次出现的时候，是否打开通知声音(震动，声音)
        builder.setOngoing(true);
        builder.setAutoCancel(true);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_calendar));
        if (ticker != null) {
            builder.setTicker(ticker);
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + Constants.msgSoundRes);
        builder.setSound(sound);
        int defaults = 0;
        defaults |= Notification.DEFAULT_VIBRATE;//震动
        defaults |= Notification.DEFAULT_LIGHTS; //灯光
        builder.setDefaults(defaults);
        // Id 4 differs from the message id 1, so cancelling one leaves the other.
        manager.notify(4, builder.build());
    }

    /**
     * 消除通知
     *
     * @param id 通知id
     */
    public static void cancelNotify(int id) {
        Context context = MyApplication.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);

        // Only cancelling the message notification resets the per-chat counts; cancelling id 4
        // leaves them.
        if (1 == id) {
            unreadCounts.clear();//如果消除的是消息通知，要清除会话统计
        }
    }

    /**
     * increment notification unread count
     *
     * @param chatId
     * @return unread count
     */
    private static int incrementCount(long chatId) {
        // The first call for a chat finds no entry and stores 1; each later call adds one.
        Integer count = unreadCounts.get(chatId);
        if (count == null) {
            count = 1;
        } else {
            count++;
        }
        unreadCounts.put(chatId, count);
        return count;
    }
}
