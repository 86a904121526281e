/*
 * Opens the conference detail screen for conferences seeded in the backend store, or booked
 * through its HTTP endpoint, and checks what host and invitee see and can do. Each test stores a
 * record with its participants, starts the detail with the event id and start time as extras, and
 * waits for the subject or host line to load before it acts. Actions go through the accept row,
 * the start button and its join-ways popup, the chat row, and the "more" menu. Results are read
 * back from the store, the meeting SDK's static meeting, or visible texts. The after-hook waits
 * for the screen's tasks, tears the kept controller down, then stops the server.
 */
package com.sellelor.uc.activity.conf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydelix.sdk.TangInterface;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatRoomActivity;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.base.common.DaoFactory;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Arrays;
import java.util.ArrayList;

import backend.BackendServer;
import backend.LoginEndpoints;

/** The conference detail: an invitee accepts and the server holds it; the host joins through the meeting SDK. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceMsgActivityTest {
    /**
     * A new backend for each test.
     */
    private BackendServer server;
    /**
     * Kept so the after-hook can take the screen through pause, stop and destroy; it stays null in
     * a test that builds no screen.
     */
    private ActivityController<ConferenceMsgActivity> screen;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        ReflectionHelpers.setStaticField(TangInterface.class, "meeting", null); // a new process has no meeting open
    }

    @After
    public void stopServer() throws Exception {
        // The screen's tasks end within the test, so that none posts its result into the next one.
        ChatTestSupport.awaitLoaded();
        if (screen != null) screen.pause().stop().destroy(); // its receivers go with it
        ChatTestSupport.closeActivities();
        server.stop();
    }

    @Test
    public void anInviteeAcceptsFromTheDetail() throws Exception {
        int me = HostTestSupport.signIn(server);
        long eventId = server.store.nextId();
        long start = DateUtil2.getTodayEndSeconds() - 3600;
        long now = System.currentTimeMillis() / 1000L;
        // The test keeps this participant object and reads its stat after the click.
        JSONObject mine = new JSONObject().put("user", String.valueOf(me)).put("stat", "NEEDS-ACTION").put("role", "REQ-PARTICIPANT");
        server.store.put("conferences", eventId, new JSONObject().put("eventId", eventId)
            .put("conferenceid", (int) server.store.nextId()).put("hostId", 7).put("title", "Budget")
            .put("startTime", start).put("length", 30).put("timezone", "Asia/Shanghai")
            .put("createTime", now).put("updateTime", now)
            .put("parts", new JSONArray().put(new JSONObject().put("user", "7").put("stat", "ACCEPTED").put("role", "CHAIR")).put(mine)));

        // The detail loads by event id; the start time travels with it as a second extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceMsgActivity.class)
            .putExtra("extra_event_id", eventId).putExtra("extra_conference_start_time", start);
        ConferenceMsgActivity activity = (screen = Robolectric.buildActivity(ConferenceMsgActivity.class, intent)).setup().get();

        TextView subject = activity.findViewById(R.id.conf_detail_subject);
        // Accepting is possible only once the data has loaded and the accept row is shown.
        HostTestSupport.await(() -> "Budget".equals(subject.getText().toString()) && activity.findViewById(R.id.conf_msg_accept_ly).isShown());
        activity.findViewById(R.id.conf_msg_accept_ly).performClick();

        // The user's participant entry has moved from NEEDS-ACTION to ACCEPTED.
        assertEquals("ACCEPTED", HostTestSupport.await(() -> "ACCEPTED".equals(mine.getString("stat")) ? "ACCEPTED" : null));
    }

    @Test
    public void theHostJoinsFromTheDetailThroughTheMeetingSdk() throws Exception {
        int me = HostTestSupport.signIn(server);
        // The detail's join path reads a local number from settings, so one is set before the
        // screen opens.
        DaoFactory.getSettings().setLocalNumber("13800000000");
        long eventId = server.store.nextId();
        // Ten minutes ahead, so the conference is still to come when the host opens it.
        long start = System.currentTimeMillis() / 1000L + 600;
        server.store.put("conferences", eventId, new JSONObject().put("eventId", eventId).put("conferenceid", 3456)
            .put("pcode1", "111111").put("pcode2", "222222").put("isGnet", 1).put("hostId", me).put("title", "Standup")
            .put("startTime", start).put("length", 30).put("timezone", "Asia/Shanghai").put("createTime", start).put("updateTime", start)
            .put("parts", new JSONArray().put(new JSONObject().put("user", String.valueOf(me)).put("stat", "ACCEPTED").put("role", "CHAIR"))));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceMsgActivity.class)
            .putExtra("extra_event_id", eventId).putExtra("extra_conference_start_time", start);
        ConferenceMsgActivity activity = (screen = Robolectric.buildActivity(ConferenceMsgActivity.class, intent)).setup().get();
        TextView subject = activity.findViewById(R.id.conf_detail_subject);
        HostTestSupport.await(() -> "Standup".equals(subject.getText().toString()) && activity.findViewById(R.id.conf_msg_start_conf_button).isShown());
        activity.findViewById(R.id.conf_msg_start_conf_button).performClick();
        PopupWindow ways = HostTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Both tips of the join-ways popup must carry text.
        assertEquals(Arrays.asList(), blank(ways.getContentView(), R.id.conf_tip_1, R.id.conf_tip_2));
        ways.getContentView().findViewById(R.id.join_conference_network_btn).performClick();

        TangInterface.Meeting meeting = HostTestSupport.await(() -> {
            // Each retry lets the main looper run 500 ms before it reads the SDK's meeting; it
            // stays null until a meeting opens, which is why setup clears it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return TangInterface.getMeeting();
        });
        // The opened meeting carries the conferenceid 3456 from the stored record.
        assertEquals(3456, meeting.confId);
    }

    /** The host's detail counts the host once among those who accepted (the host's own row says accepted too). */
    @Test
    public void theHostReadsTheCountsOfItsParticipants() throws Exception {
        int me = HostTestSupport.signIn(server);
        long eventId = server.store.nextId();
        long start = System.currentTimeMillis() / 1000L + 600;
        server.store.put("conferences", eventId, new JSONObject().put("eventId", eventId).put("conferenceid", 3457).put("hostId", me)
            .put("title", "Review").put("startTime", start).put("length", 30).put("timezone", "Asia/Shanghai").put("createTime", start).put("updateTime", start)
            .put("parts", new JSONArray().put(new JSONObject().put("user", String.valueOf(me)).put("stat", "ACCEPTED").put("role", "CHAIR"))
                .put(new JSONObject().put("user", "7").put("stat", "NEEDS-ACTION").put("role", "REQ-PARTICIPANT"))));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceMsgActivity.class)
            .putExtra("extra_event_id", eventId).putExtra("extra_conference_start_time", start);
        ConferenceMsgActivity activity = (screen = Robolectric.buildActivity(ConferenceMsgActivity.class, intent)).setup().get();
        TextView host = activity.findViewById(R.id.conf_detail_host);
        // The host line shows once the detail has loaded, so the counts are read after it.
        HostTestSupport.await(() -> "Host: alice".equals(host.getText().toString()));
        // Two parts in all: the host's accepted chair row counts once among the accepted, and the
        // other NEEDS-ACTION invitee counts in neither reply.
        assertEquals(Arrays.asList("Total: 2", "Accepted: 1", "Rejected: 0"), Arrays.asList(
            ((TextView) activity.findViewById(R.id.conf_detail_member_count)).getText().toString(),
            ((TextView) activity.findViewById(R.id.conf_detail_member_accepted_count)).getText().toString(),
            ((TextView) activity.findViewById(R.id.conf_detail_member_rejected_count)).getText().toString()));
    }

    /**
     * A conference another user booked: the detail names him, shows its room, offers the box, and opens its chat, which
     * shows both texts he wrote there before.
     */
    @Test
    public void theDetailOfABookedConferenceNamesItsOrganizerAndOpensItsChat() throws Exception {
        int bob = LoginEndpoints.addAccount(server, "bob", "secret2").getInt("user_id");
        int me = HostTestSupport.signIn(server);
        // Room 5 is stored first so that the booking can name it in composeRoomList.
        server.store.put("rooms", 5, new JSONObject().put("id", 5).put("name", "Blue").put("city", "Shanghai"));
        long start = System.currentTimeMillis() / 1000L + 600;
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/uniform/rs/conferencepc3/CreateReservConference_new").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // The booking goes through the server's create endpoint, with the other account as booker
        // and the signed-in user as the one participant.
        try (OutputStream out = conn.getOutputStream()) { // bob's app books it
            out.write(new JSONObject().put("userId", bob).put("title", "Roadmap").put("startTime", start).put("length", 30)
                .put("timezone", "Asia/Shanghai").put("isGnet", 1).put("allowBox", 1).put("participantsLists", String.valueOf(me))
                .put("composeRoomList", new JSONArray().put(new JSONObject().put("roomId", 5))).toString().getBytes(StandardCharsets.UTF_8));
        }
        // The new event id comes from data.eventid in the response body.
        long eventId = new JSONObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getLong("eventid");
        // The server gave the booked conference a chat group; the two texts are sent into it.
        int group = server.store.get("conferences", eventId).getInt("groupId");
        for (String text : new String[] {"Agenda first", "Then the budget"}) ChatTestSupport.sendConfText(server, bob, group, eventId, text);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceMsgActivity.class)
            .putExtra("extra_event_id", eventId).putExtra("extra_conference_start_time", start);
        ConferenceMsgActivity activity = (screen = Robolectric.buildActivity(ConferenceMsgActivity.class, intent)).setup().get();
        TextView host = activity.findViewById(R.id.conf_detail_host);
        HostTestSupport.await(() -> host.getText().toString().contains("bob"));
        // conf_device_ly shows because the booking names a room.
        HostTestSupport.await(() -> activity.findViewById(R.id.conf_device_ly).isShown());

        HostTestSupport.await(() -> activity.findViewById(R.id.conf_msg_start_conf_button).isShown());
        activity.findViewById(R.id.conf_msg_start_conf_button).performClick();
        PopupWindow ways = HostTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // allowBox was set on the booking, so the popup shows the box option.
        assertEquals(View.VISIBLE, ways.getContentView().findViewById(R.id.join_conference_box_btn).getVisibility());
        // The popup is closed so the chat row can be clicked next.
        ways.dismiss();

        activity.findViewById(R.id.conf_msg_chat_ly).performClick();
        Intent chat = HostTestSupport.await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next != null && !next.getComponent().getClassName().endsWith(".ChatRoomActivity")) next = shadowOf(activity).getNextStartedActivity();
            return next;
        });
        ChatRoomActivity room = ChatTestSupport.open(ChatRoomActivity.class, chat);
        // Both texts sent before the screen opened must show in the chat list.
        HostTestSupport.await(() -> ChatTestSupport.shownTexts(room.findViewById(R.id.chat_room_list_view)).containsAll(Arrays.asList("Agenda first", "Then the budget")));
    }

    /**
     * An invitee who has not replied reads the detail's title once it has loaded, no blank line for the address or the
     * replies only the host sees, the reply row's words, and the "more" menu offers only copy, accept and reject, each labelled.
     */
    @Test
    public void anInviteeReadsTheReplyRowAndTheMoreMenu() throws Exception {
        int me = HostTestSupport.signIn(server);
        long eventId = server.store.nextId();
        long start = DateUtil2.getTodayEndSeconds() - 3600;
        long now = System.currentTimeMillis() / 1000L;
        server.store.put("conferences", eventId, new JSONObject().put("eventId", eventId)
            .put("conferenceid", (int) server.store.nextId()).put("hostId", 7).put("title", "Budget")
            .put("startTime", start).put("length", 30).put("timezone", "Asia/Shanghai").put("createTime", now).put("updateTime", now)
            .put("parts", new JSONArray().put(new JSONObject().put("user", "7").put("stat", "ACCEPTED").put("role", "CHAIR"))
                .put(new JSONObject().put("user", String.valueOf(me)).put("stat", "NEEDS-ACTION").put("role", "REQ-PARTICIPANT"))));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceMsgActivity.class)
            .putExtra("extra_event_id", eventId).putExtra("extra_conference_start_time", start);
        ConferenceMsgActivity activity = (screen = Robolectric.buildActivity(ConferenceMsgActivity.class, intent)).setup().get();
        TextView subject = activity.findViewById(R.id.conf_detail_subject);
        HostTestSupport.await(() -> "Budget".equals(subject.getText().toString()) && activity.findViewById(R.id.conf_msg_accept_ly).isShown());
        // The action bar shows its title alone.
        assertEquals(Arrays.asList("Conference details"), shownTexts(activity.findViewById(R.id.common_action_bar)));
        // The address lines and the host-only reply counts must not show as empty lines: each one
        // is hidden or has text.
        assertEquals(Arrays.asList(), blank(activity.getWindow().getDecorView(), R.id.conf_detail_address, R.id.conf_detail_ori_address,
            R.id.conf_detail_duration_address, R.id.conf_detail_member_accepted_count, R.id.conf_detail_member_rejected_count));
        // The reply row reads Reject, then Accept, in layout order.
        assertEquals(Arrays.asList("Reject", "Accept"), shownTexts(activity.findViewById(R.id.conf_state_ly)));

        activity.findViewById(R.id.common_more_btn).performClick();
        PopupWindow menu = HostTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Exactly three labelled entries; any other shown item or an empty label would change the
        // list.
        assertEquals(Arrays.asList("Copy as new", "Accept", "Reject"), shownTexts(menu.getContentView()));
    }

    /** The names of the given text views that show under root (they and their parents visible) with no text. */
    static List<String> blank(View root, int... ids) {
        List<String> names = new ArrayList<>();
        for (int id : ids) {
            TextView view = root.findViewById(id);
            boolean shown = true;
            // Walks from the view up through its parents and stops at the first one not VISIBLE;
            // one hidden ancestor is enough to skip the view.
            for (View v = view; v != null && shown; v = v.getParent() instanceof View ? (View) v.getParent() : null) shown = v.getVisibility() == View.VISIBLE;
            // Only shown views with zero-length text are reported; a hidden empty view passes.
            if (shown && view.getText().length() == 0) names.add(root.getResources().getResourceEntryName(id));
        }
        return names;
    }

    /** The words a user reads under a view: each shown text view's text, in layout order. */
    static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that isn't VISIBLE adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Buttons are TextViews, so their labels count among the texts.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Children are read in index order, depth first, so texts come in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
