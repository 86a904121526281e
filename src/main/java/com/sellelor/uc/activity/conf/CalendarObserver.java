/*
 * Watches content changes and, after throttling, starts a CalendarSyncTask with
 * ACTION_ON_SYNC_STATE_CHANGED. A change is dropped when it comes within 3 seconds of the last
 * handled change or of CalendarSync's last calendar operation. It is also dropped within 7 seconds
 * of CalendarSync's last reminder time.
 */
package com.sellelor.uc.activity.conf;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CalendarSync;
import com.sellelor.uc.biz.settings.CalendarSyncTask;

/**
 * The <code>CalendarObserver</code> class used for monitoring native calendar changes.
 */
public class CalendarObserver extends ContentObserver {
    private final String logTag;
    /**
     * Time in ms of the last change that started a sync. It starts at 0, so the first change is
     * not held back by it, and dropped changes leave it unchanged so they do not extend the
     * window.
     */
    private long lastChangeTime;

    public CalendarObserver(Handler handler) {
        super(handler);
        logTag = "CalendarObserver";
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // The base class forwards to the one-argument onChange, which is empty here, so all the
        // work happens below.
        super.onChange(selfChange, uri);

        long cts = System.currentTimeMillis();
        // Example: after a sync started at 10000 ms, a change at 12000 is dropped (2000 < 3000),
        // while one at 13500 passes if both CalendarSync times are old enough.
        if (cts - lastChangeTime < 3000 || cts - CalendarSync.lastCalendarOpTime < 3000
                || cts - CalendarSync.lastReminderTime < 7000) {
            return;
        }

        LogUtil.info(logTag, "onChange");
        lastChangeTime = cts;
        CalendarSyncTask calendarSyncTask = new CalendarSyncTask();
        calendarSyncTask.execute(CalendarSyncTask.ACTION_ON_SYNC_STATE_CHANGED);
    }

}
