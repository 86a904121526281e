/*
 * Checks that conferences loaded by the conference calendar screen are written to the device
 * calendar, and that a rename by the host reaches that calendar. Each test grants calendar access
 * and registers DeviceCalendarProvider under the calendar authority. It stores a conference on the
 * local BackendServer, opens ConferenceCalendarActivity and waits for the row under the
 * conference's eventId. The second test signs in online, then posts the rename to the server as
 * the host from outside the app.
 */
package com.sellelor.uc.biz.conf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.net.Uri;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.activity.conf.ConferenceCalendarActivity;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.ImFacade;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import backend.LoginEndpoints;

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
        // The IM session that signInOnline opens is ended before the server goes away.
        ImFacade.stopSession();
        server.stop();
    }

    @Test
    public void loadedConferencesGoIntoTheDeviceCalendar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(DeviceCalendarProvider.class, "com.android.calendar");
        int me = HostTestSupport.signIn(server);
        // One hour before the end of today keeps the conference inside the day the tab loads.
        long start = DateUtil2.getTodayEndSeconds() - 3600;
        server.store.put("conferences", 7001, new JSONObject().put("eventId", 7001).put("conferenceid", 70).put("hostId", me)
            .put("title", "Design review").put("startTime", start).put("length", 30).put("timezone", "Asia/Shanghai")
            .put("createTime", start).put("updateTime", start)
            .put("parts", new JSONArray().put(new JSONObject().put("user", String.valueOf(me)).put("stat", "ACCEPTED").put("role", "CHAIR"))));

        Robolectric.buildActivity(ConferenceCalendarActivity.class).setup();

        // The calendar stores dtstart in milliseconds, so the row counts as written only when it
        // equals start × 1000.
        String title = HostTestSupport.await(() -> {
            try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.android.calendar/events"), new String[]{"title", "dtstart"}, "_id = 7001", null, null)) {
                return c.moveToFirst() && c.getLong(1) == start * 1000L ? c.getString(0) : null;
            }
        });
        assertEquals("Design review", title);
    }

    /** The host renames a conference from his own app: the invitee's device calendar shows the new name. */
    @Test
    public void aConferenceRenamedByItsHostIsRenamedInTheDeviceCalendar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(DeviceCalendarProvider.class, "com.android.calendar");
        int bob = LoginEndpoints.addAccount(server, "bob", "secret2").getInt("user_id");
        // Signing in online lets the server's notice of the rename reach this app.
        int me = ChatTestSupport.signInOnline(server);
        long start = DateUtil2.getTodayEndSeconds() - 3600;
        // Created and updated a minute ago, so the rename below is a later update.
        long booked = System.currentTimeMillis() / 1000L - 60;
        server.store.put("conferences", 7002, new JSONObject().put("eventId", 7002).put("conferenceid", 71).put("pcode1", "111111").put("pcode2", "222222").put("hostId", bob)
            .put("title", "Design review").put("startTime", start).put("length", 30).put("timezone", "Asia/Shanghai")
            .put("createTime", booked).put("updateTime", booked)
            .put("parts", new JSONArray().put(new JSONObject().put("user", String.valueOf(bob)).put("stat", "ACCEPTED").put("role", "CHAIR"))
                .put(new JSONObject().put("user", String.valueOf(me)).put("stat", "ACCEPTED").put("role", "REQ-PARTICIPANT"))));
        Robolectric.buildActivity(ConferenceCalendarActivity.class).setup();
        // The first sync must finish before the rename, or the new title could be written on the
        // first pass.
        HostTestSupport.await(() -> "Design review".equals(deviceTitle(7002)));

        // The rename is posted straight to the server as bob, the host, not through this app.
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/uniform/rs/conferencepc3/updateReservConference_new").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(new JSONObject().put("eventId", 7002).put("userId", bob).put("title", "Design review 2").toString()
                .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
        // The wait gives back the title only once it has changed, so a timeout fails the equality.
        assertEquals("Design review 2", HostTestSupport.await(() -> "Design review 2".equals(deviceTitle(7002)) ? "Design review 2" : null));
    }

    private static String deviceTitle(long eventId) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
            Uri.parse("content://com.android.calendar/events"), new String[]{"title"}, "_id = " + eventId, null, null)) {
            // null when the calendar has no row with that event id.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
