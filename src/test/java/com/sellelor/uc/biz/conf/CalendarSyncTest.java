package com.sellelor.uc.biz.conf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.net.Uri;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.activity.conf.ConferenceCalendarActivity;
import com.sellelor.uc.base.util.DateUtil2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** With calendar access granted, the conferences the tab loads are written into the device's calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSyncTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loadedConferencesGoIntoTheDeviceCalendar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(DeviceCalendarProvider.class, "com.android.calendar");
        int me = HostTestSupport.signIn(server);
        long start = DateUtil2.getTodayEndSeconds() - 3600;
        server.store.put("conferences", 7001, new JSONObject().put("eventId", 7001).put("conferenceid", 70).put("hostId", me)
            .put("title", "Design review").put("startTime", start).put("length", 30).put("timezone", "Asia/Shanghai")
            .put("createTime", start).put("updateTime", start)
            .put("parts", new JSONArray().put(new JSONObject().put("user", String.valueOf(me)).put("stat", "ACCEPTED").put("role", "CHAIR"))));

        Robolectric.buildActivity(ConferenceCalendarActivity.class).setup();

        String title = HostTestSupport.await(() -> {
            try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.android.calendar/events"), new String[]{"title", "dtstart"}, "_id = 7001", null, null)) {
                return c.moveToFirst() && c.getLong(1) == start * 1000L ? c.getString(0) : null;
            }
        });
        assertEquals("Design review", title);
    }
}
