/*
 * Checks the conferences tab against a local backend whose "conferences" and "shares" stores each
 * test fills directly or through the app's HTTP endpoints. Each test signs in, seeds data, builds
 * the calendar activity, and waits until a list row, popup, log line or started activity shows the
 * expected result. Some tests also start the notification service and the IM link, or book through
 * the add-conference screen. The listed, titles and book helpers read the pull-to-refresh list and
 * drive the booking screen. The conference helper writes a stored record with the host as chair
 * and, when the host is someone else, the user as an accepted participant.
 */
package com.sellelor.uc.activity.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellelor.common.baselib.widget.NewGuideActivity;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.activity.contact.ContacterCardActivity;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.service.NotifyService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.LoginEndpoints;
import external.pulltorefresh.library.PullToRefreshListView;

/** The conferences tab lists the signed-in user's conferences that the server holds. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceCalendarActivityTest {
    /**
     * A new backend for each test.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        // Open screens and the IM session are closed before the server stops, so none of them
        // keeps working against a server that is gone.
        ChatTestSupport.closeActivities();
        ImFacade.stopSession();
        server.stop();
    }

    @Test
    public void myConferencesOfTodayAreListed() throws Exception {
        int me = HostTestSupport.signIn(server);
        // The conference starts one hour before today ends, so it falls on today's date in the
        // list.
        conference(me, me, "Design review", DateUtil2.getTodayEndSeconds() - 3600);

        ConferenceCalendarActivity activity = Robolectric.buildActivity(ConferenceCalendarActivity.class).setup().get();
        assertNotNull(listed(activity, "Design review"));
    }

    /** Past the months the calendar marks, the list goes on with the server's conference list. */
    @Test
    public void aConferenceMonthsAheadIsListed() throws Exception {
        int me = HostTestSupport.signIn(server);
        // 400 days after today's start plus 36000 s (10 h): more than a year ahead, outside the
        // months the calendar marks.
        conference(me, me, "Annual plan", DateUtil2.getTodayStartSeconds() + 400 * 86400L + 36000);

        ConferenceCalendarActivity activity = Robolectric.buildActivity(ConferenceCalendarActivity.class).setup().get();
        assertNotNull(listed(activity, "Annual plan"));
    }

    /** A user with no conferences: the tab's first load runs to its end, where it starts the calendar sync. */
    @Test
    public void anEmptyListEndsItsLoad() throws Exception {
        HostTestSupport.signIn(server);
        Robolectric.buildActivity(ConferenceCalendarActivity.class).setup();
        // Reaching the calendar-sync log line shows the first load ran to its end.
        HostTestSupport.await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("startSyncCalendar-> start")));
        // And that the end was reached without the load logging its exception.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("onPostExcute Exception")));
    }

    /** The host renames a conference from his own app: the invitee's list shows the new name. */
    @Test
    public void aConferenceRenamedByItsHostIsRenamedInTheList() throws Exception {
        // The host account is created before the user signs in, so it exists when the user's data
        // loads.
        int bob = LoginEndpoints.addAccount(server, "bob", "secret2").getInt("user_id");
        int me = HostTestSupport.signIn(server);
        // Started services are queued; the loop skips the others until it reaches the notification
        // service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!NotifyService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Robolectric only records a started service, so the service is created and given its
        // start command by hand to bring up the IM link.
        Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
        // The test waits until the IM connection state reads 2 before it seeds the conference.
        HostTestSupport.await(() -> ImFacade.getConnectionState() == 2);
        // The other account is the host and the user is the invitee, so the rename arrives from
        // outside the user's app.
        long eventId = conference(bob, me, "Design review", DateUtil2.getTodayEndSeconds() - 3600);

        ConferenceCalendarActivity activity = Robolectric.buildActivity(ConferenceCalendarActivity.class).setup().get();
        listed(activity, "Design review");
        ChatTestSupport.awaitLoaded(); // both first loads (onCreate's and onResume's) have ended
        // Renames the conference through the server's own endpoint, the way the host's app would
        // send it; eventId picks the record and userId is the host.
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/uniform/rs/conferencepc3/updateReservConference_new").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(new JSONObject().put("eventId", eventId).put("userId", bob).put("title", "Design review 2").toString()
                .getBytes(StandardCharsets.UTF_8));
        }
        // The server must accept the update before the test waits for the new name in the list.
        assertEquals(200, conn.getResponseCode());
        assertNotNull(listed(activity, "Design review 2"));
    }

    /** A colleague shares his calendar with the user: after looking at his card, the user is offered his calendar too, not carol's, which she shares with him only. */
    @Test
    public void aCalendarSharedWithMeIsOffered() throws Exception {
        int bob = LoginEndpoints.addAccount(server, "bob", "secret2").getInt("user_id");
        int carol = LoginEndpoints.addAccount(server, "carol", "secret3").getInt("user_id");
        int me = HostTestSupport.signIn(server);
        // The first share is to the user; the second is only to the colleague, so it must not be
        // offered to the user.
        server.store.put("shares", 1, new JSONObject().put("userId", bob).put("shareTo", me));
        server.store.put("shares", 2, new JSONObject().put("userId", carol).put("shareTo", bob));
        // Opening each card makes the app load that contact into its local store; the share list
        // reads names from there.
        for (int user : new int[] {bob, carol}) {
            ContacterCardActivity card = Robolectric.buildActivity(ContacterCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContacterCardActivity.class).putExtra("extra_contacter_id", user)).setup().get();
            // Waits until the contact is in the local store, then closes the card.
            HostTestSupport.await(() -> ContacterManager.getInstance().getContacterFromLocal(user));
            card.finish();
        }

        ConferenceCalendarActivity activity = Robolectric.buildActivity(ConferenceCalendarActivity.class).setup().get();
        int shown = HostTestSupport.await(() -> {
            // Each retry clicks the share icon again and reads the newest popup.
            activity.findViewById(R.id.share_conf_iv).performClick();
            HostTestSupport.await(() -> true);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView users = popup == null ? null : popup.getContentView().findViewById(R.id.lv_dialog);
            // The popup must list exactly two rows; a third would mean the share made only to the
            // colleague was offered too.
            return users != null && users.getAdapter().getCount() == 2 ? 2 : null;
        });
        assertEquals(2, shown);
        // Without this wait, a click's load could end after the test and show its popup in the
        // next one.
        ChatTestSupport.awaitLoaded(); // each click's load ends here, so none shows its popup in the next test
    }

    /** The connection comes back while the share list is open: the colleague's row still opens his calendar. */
    @Test
    public void aSharedCalendarIsPickedAfterAReconnect() throws Exception {
        int bob = LoginEndpoints.addAccount(server, "bob", "secret2").getInt("user_id");
        int me = HostTestSupport.signIn(server);
        server.store.put("shares", 1, new JSONObject().put("userId", bob).put("shareTo", me));
        ContacterCardActivity card = Robolectric.buildActivity(ContacterCardActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), ContacterCardActivity.class).putExtra("extra_contacter_id", bob)).setup().get();
        HostTestSupport.await(() -> ContacterManager.getInstance().getContacterFromLocal(bob));
        card.finish();
        ConferenceCalendarActivity activity = Robolectric.buildActivity(ConferenceCalendarActivity.class).setup().get();
        ListView users = HostTestSupport.await(() -> {
            activity.findViewById(R.id.share_conf_iv).performClick();
            // The click's load ends before the popup is read, so the rows are the final ones.
            ChatTestSupport.awaitLoaded();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView rows = popup == null ? null : popup.getContentView().findViewById(R.id.lv_dialog);
            return rows != null && rows.getAdapter().getCount() == 2 ? rows : null;
        });

        BroadcastUtil2.sendLocalBroadcast(new Intent("com.sellelor.uc.action.ucasReconnect")); // as the IM link sends it when it is back
        ChatTestSupport.awaitLoaded();
        // Row at position 1 (the second row); getView builds the row view that performItemClick
        // hands to the listener.
        users.performItemClick(users.getAdapter().getView(1, null, users), 1, 1);
        // Picking the row switches the header to whos_conferences filled with the colleague's real
        // name from the local store.
        assertEquals(activity.getString(R.string.whos_conferences, ContacterManager.getInstance().getContacterFromLocal(bob).realName),
            ((TextView) activity.findViewById(R.id.more_conf_list)).getText().toString());
        ChatTestSupport.awaitLoaded();
    }

    /** The user books a conference from the tab: back on the tab, the list shows it without a pull. */
    @Test
    public void aConferenceJustBookedIsListed() throws Exception {
        // signInOnline, unlike signIn, is used where the tab must see the booking's update.
        ChatTestSupport.signInOnline(server);
        ConferenceCalendarActivity activity = Robolectric.buildActivity(ConferenceCalendarActivity.class).setup().get();
        ChatTestSupport.awaitLoaded(); // the tab's first loads (onCreate's and onResume's) end

        book(activity, "Kickoff");
        // The booking closes and the tab shows the new conference without a pull to refresh.
        assertNotNull(listed(activity, "Kickoff"));
    }

    /** A second booking at the same time: the tab goes on from it, and a pull down brings the first back above it. */
    @Test
    public void aPullDownAfterASecondBookingShowsTheFirstAboveIt() throws Exception {
        ChatTestSupport.signInOnline(server);
        ConferenceCalendarActivity activity = Robolectric.buildActivity(ConferenceCalendarActivity.class).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.listView);
        ChatTestSupport.awaitLoaded(); // the tab's first loads (onCreate's and onResume's) end
        book(activity, "Kickoff");
        listed(activity, "Kickoff");
        book(activity, "Retro");
        // Right after the second booking the list holds that conference alone; the lambda returns
        // true only then and null otherwise.
        HostTestSupport.await(() -> titles(list).equals(Arrays.asList("Retro")) ? true : null);

        // Starts a pull-down refresh by code, as a pull by hand would.
        list.setRefreshing(true);
        // After the refresh both bookings are listed, the first one above the second.
        assertEquals(Arrays.asList("Kickoff", "Retro"), HostTestSupport.await(() -> titles(list).size() == 2 ? titles(list) : null));
    }

    /** The host wrote in a conference's chat: the invitee's "Conference messages", opened from the tab, list the conference. */
    @Test
    public void aConferenceChatIsListedInConferenceMessages() throws Exception {
        int bob = LoginEndpoints.addAccount(server, "bob", "secret2").getInt("user_id");
        int me = HostTestSupport.signIn(server);
        long eventId = conference(bob, me, "Roadmap", DateUtil2.getTodayEndSeconds() - 3600);
        // Makes group 5003 with the host as owner and both users as members, then ties the
        // conference to it.
        ChatTestSupport.addGroup(server, 5003, "Roadmap", bob, bob, me);
        server.store.get("conferences", eventId).put("groupId", 5003);
        // The host's text in the group is what puts the conference on the invitee's message list.
        ChatTestSupport.sendConfText(server, bob, 5003, eventId, "Agenda first");

        ConferenceCalendarActivity activity = Robolectric.buildActivity(ConferenceCalendarActivity.class).setup().get();
        ChatTestSupport.awaitLoaded(); // the tab's first loads, its conference messages among them, end
        activity.findViewById(R.id.conf_message_notify_iv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (!ConferenceSessionListActivity.class.getName().equals(next.getComponent().getClassName())) next = shadowOf(activity).getNextStartedActivity();
        View rows = ChatTestSupport.open(ConferenceSessionListActivity.class, next).findViewById(R.id.conf_session_lv);
        HostTestSupport.await(() -> ChatTestSupport.shownTexts(rows).contains("Roadmap"));
    }

    /** The titles the list's rows read, top to bottom. */
    private static List<String> titles(PullToRefreshListView list) {
        // getRefreshableView gives the inner ListView that holds the adapter.
        ListView rows = list.getRefreshableView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            // Items that aren't Conference objects are skipped, so only conference rows are
            // counted.
            if (!(rows.getAdapter().getItem(i) instanceof Conference)) continue;
            // A fresh row is built for each item (a null convertView), so the title is read as the
            // adapter binds it.
            View row = rows.getAdapter().getView(i, null, rows);
            titles.add(((TextView) row.findViewById(R.id.conf_calendar_listview_content_item_title)).getText().toString());
        }
        return titles;
    }

    /** The user books a conference with this subject from the tab's add button. */
    private static void book(ConferenceCalendarActivity activity, String title) throws Exception {
        // The add button may start more than one activity; the await loop skips intents until it
        // finds the booking screen's.
        activity.findViewById(R.id.add_conference_btn).performClick();
        Intent toBooking = HostTestSupport.await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next != null && !AddConferenceActivity.class.getName().equals(next.getComponent().getClassName())) next = shadowOf(activity).getNextStartedActivity();
            return next;
        });
        AddConferenceActivity booking = Robolectric.buildActivity(AddConferenceActivity.class, toBooking).setup().get();
        ChatTestSupport.awaitLoaded(); // the screen's loads end before the user types, as a user sees the screen ready first
        ((TextView) booking.findViewById(R.id.add_conf_subject_et)).setText(title);
        // Sends the booking the way a user would, after the subject is typed.
        HostTestSupport.tapSend(booking);
    }

    /** The first visit to the calendar opens its guide, which closes with its cancel button. */
    @Test
    public void theFirstVisitShowsTheGuide() throws Exception {
        HostTestSupport.signIn(server);
        ConferenceCalendarActivity activity = Robolectric.buildActivity(ConferenceCalendarActivity.class).setup().get();
        // Other screens may start first; the loop stops at the guide, or at null when none is
        // left.
        Intent guide = shadowOf(activity).getNextStartedActivity();
        while (guide != null && !NewGuideActivity.class.getName().equals(guide.getComponent().getClassName())) {
            guide = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(guide);
        NewGuideActivity shown = Robolectric.buildActivity(NewGuideActivity.class, guide).setup().get();
        assertEquals(activity.getString(R.string.uc_first_calendar_guide_tip),
            ((TextView) shown.findViewById(R.id.leadingtv_videodialog)).getText().toString());
        shown.findViewById(R.id.cancel_videodialog).performClick();
        // The cancel button closes the guide.
        assertTrue(shown.isFinishing());
    }

    /**
     * Writes a conference into the store and returns its eventId, which tests use to rename the
     * record or link it to a chat group.
     */
    private long conference(int host, int me, String title, long start) throws Exception {
        // eventId and conferenceid come from two separate nextId calls, so the two numbers differ.
        long eventId = server.store.nextId();
        // Seconds, the unit the record's times use; startTime is in seconds too.
        long now = System.currentTimeMillis() / 1000L;
        JSONArray parts = new JSONArray().put(new JSONObject().put("user", String.valueOf(host)).put("stat", "ACCEPTED").put("role", "CHAIR"));
        // The invitee is added only when the host is someone else; when the host is the user, one
        // chair row stands alone.
        if (host != me) parts.put(new JSONObject().put("user", String.valueOf(me)).put("stat", "ACCEPTED").put("role", "REQ-PARTICIPANT"));
        server.store.put("conferences", eventId, new JSONObject().put("eventId", eventId)
            .put("conferenceid", (int) server.store.nextId()).put("pcode1", "111111").put("pcode2", "222222").put("hostId", host).put("title", title)
            .put("startTime", start).put("length", 30).put("timezone", "Asia/Shanghai")
            .put("createTime", now).put("updateTime", now).put("parts", parts));
        return eventId;
    }

    /**
     * Waits until the tab's list holds a Conference whose confName equals the title, then returns
     * it; it matches the stored name, not the text on the row.
     */
    private static Conference listed(ConferenceCalendarActivity activity, String title) throws Exception {
        PullToRefreshListView list = activity.findViewById(R.id.listView);
        return HostTestSupport.await(() -> {
            ListAdapter adapter = list.getRefreshableView().getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof Conference && title.equals(((Conference) item).confName)) return (Conference) item;
            }
            return null;
        });
    }
}
