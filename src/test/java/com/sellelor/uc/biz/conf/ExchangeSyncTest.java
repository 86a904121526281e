/*
 * Runs the calendar sync flow end to end under Robolectric against a local BackendServer. setUp
 * grants calendar permissions, registers DeviceCalendarProvider under the calendar authority, adds
 * a device account of type com.android.exchange and signs in. The first test puts a calendar and a
 * meeting for that account into the provider, binds the account through the sync settings screen,
 * opens the conference calendar and reads what the server stored. The second test seeds a binding
 * on the server and checks that the app reads it back on start. tearDown waits for three executors
 * to drain before it destroys the screens and clears the session settings and sync info.
 */
package com.sellelor.uc.biz.conf;

import static com.sellelor.uc.HostTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.widget.ListView;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.conf.ConferenceCalendarActivity;
import com.sellelor.uc.activity.settings.CalendarSyncActivity;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.util.CalendarSync;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.settings.CalendarBindInfo;

import external.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;

/** Job 6, Exchange: the meetings of the Exchange account bound for sync are booked as conferences, and the binding is kept on the server. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeSyncTest {
    /**
     * Used as the device account name, as the calendar row's account_name and as the seeded
     * binding's title, so the three agree.
     */
    private static final String ACCOUNT = "alice@corp.example";
    private BackendServer server;
    /**
     * User id returned by sign-in; the seeded server binding is keyed by it.
     */
    private int me;
    /**
     * Every activity opened through open, so tearDown can pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads and writes through the calendar provider need both permissions granted on the
        // shadow application.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(DeviceCalendarProvider.class, "com.android.calendar");
        shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.android.exchange"));
        // Port 0 lets the server pick a free port.
        server = BackendServer.start(0);
        me = HostTestSupport.signIn(server);
    }

    @After
    public void tearDown() throws Exception {
        // The sync's tasks end within the test, so that none reaches the next one.
        await(() -> idle(ThreadPools.calendarExecutor) && idle(ThreadPools.confExecutor) && idle(ThreadPools.DEFAULT_EXECUTOR));
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        SessionManager2.getInstance().setSettings(null); // the next start has not asked the server yet
        CalendarSync.clearSyncInfo();
        server.stop();
    }

    private static boolean idle(ExecutorService pool) {
        // A pool is idle only when no worker is running and its queue is empty; the casts require
        // every pool passed in to be a ThreadPoolExecutor.
        return ((ThreadPoolExecutor) pool).getActiveCount() == 0 && ((ThreadPoolExecutor) pool).getQueue().isEmpty();
    }

    private <T extends android.app.Activity> T open(Class<T> type) {
        // The controller is recorded before setup, and setup then creates, starts and resumes the
        // activity.
        ActivityController<T> screen = Robolectric.buildActivity(type);
        screens.add(screen);
        return screen.setup().get();
    }

    @Test
    public void aMeetingInTheBoundExchangeCalendarIsBookedAsAConference() throws Exception {
        // The Exchange account's calendar on the device, with a meeting its sync adapter brought in.
        Uri calendars = Uri.parse("content://com.android.calendar/calendars");
        ContentValues calendar = new ContentValues();
        calendar.put("account_name", ACCOUNT);
        calendar.put("calendar_displayName", "Calendar");
        calendar.put("isPrimary", "0");
        long calendarId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(calendars, calendar));
        // Rounds the current time down to a whole minute and adds 90 minutes, so the meeting
        // starts in the future on a minute boundary. For example, 1000000 minutes since the epoch
        // gives 1000090 × 60000 ms.
        long start = (System.currentTimeMillis() / 60000L + 90) * 60000L;
        ContentValues meeting = new ContentValues();
        meeting.put("calendar_id", calendarId);
        meeting.put("title", "Vendor call");
        meeting.put("dtstart", start);
        // 1800_000 ms makes a 30-minute meeting.
        meeting.put("dtend", start + 1800_000L);
        meeting.put("eventTimezone", "UTC");
        // The server's sync record must carry this sync_data2 value as its externalId.
        meeting.put("sync_data2", "AAMkAGI2-vendor");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), meeting);

        SessionManager2.getInstance().setSettings(new CalendarBindInfo(false)); // this user has bound nothing yet
        CalendarSyncActivity sync = open(CalendarSyncActivity.class);
        sync.findViewById(R.id.tv_right).performClick();
        // getRefreshableView unwraps the inner ListView; row 0 is built through the adapter's
        // getView and its bind_view is clicked.
        ListView accounts = ((PullToRefreshListView) sync.findViewById(R.id.list_view)).getRefreshableView();
        accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.bind_view).performClick();
        // Waits until the binding is recorded in the session settings before the conference screen
        // is opened.
        await(() -> SessionManager2.getInstance().getSettings().isLocallyBound());

        // Opening the conference calendar is the only step between the bind and the server holding
        // a sync record.
        open(ConferenceCalendarActivity.class);

        // The lambda yields null until the server holds an exchangeSync record, and then yields
        // the first one.
        JSONObject synced = await(() -> server.store.all("exchangeSync").isEmpty() ? null : server.store.all("exchangeSync").get(0));
        assertEquals("AAMkAGI2-vendor", synced.getString("externalId"));
        // The sync record's eventId is the key of the conference booked for the meeting.
        JSONObject booked = server.store.get("conferences", synced.getLong("eventId"));
        assertEquals("Vendor call", booked.getString("title"));
        // The server stores seconds; start is a whole minute, so dividing by 1000 loses nothing.
        assertEquals(start / 1000L, booked.getLong("startTime"));
    }

    @Test
    public void aBindingMadeEarlierOnThisDeviceIsReadBackFromTheServer() throws Exception {
        // Seeds this user's binding with this device's client id as account and, as a JSON string,
        // the account name, the account type and calendarId -1.
        server.store.put("exchangeBindings", me, new JSONObject().put("account", DeviceUtil2.getClientId())
            .put("config", new JSONObject().put("title", ACCOUNT).put("sourceId", "com.android.exchange").put("calendarId", "-1").toString())
            .put("bindTime", System.currentTimeMillis() / 1000L));
        SessionManager2.getInstance().setSettings(null); // a new start: the app has not asked yet

        open(ConferenceCalendarActivity.class);

        // The settings are null until the app has fetched the binding, so this waits for that
        // fetch.
        CalendarBindInfo bound = await(() -> SessionManager2.getInstance().getSettings());
        assertTrue(bound.isLocallyBound());
        // The title read back is the config's title, which is the account name.
        assertEquals(ACCOUNT, bound.getTitle());
    }
}
