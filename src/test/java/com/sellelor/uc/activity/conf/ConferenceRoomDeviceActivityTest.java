/*
 * Robolectric tests drive the meeting-room picker against a local BackendServer. Each test signs
 * in, seeds rooms and sometimes a conference booking into the server's store, and opens the picker
 * for a half-hour slot starting at 14:00 today. Each test then waits for the list adapter to fill
 * before asserting. Rows are recognised by their adapter item being a ConferenceRoomInfo, and any
 * other items are skipped. Tests that reach the room detail take the intent the picker started for
 * a result and build ConfRoomDetailActivty from it, so the picker and the detail are checked as
 * one flow.
 */
package com.sellelor.uc.activity.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatRoomActivity;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.activity.contact.ContactsTestSupport;
import com.sellelor.uc.base.util.DateUtil2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Choosing a meeting room: the rooms of the pinned room's city are listed, one booked at that time as busy. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceRoomDeviceActivityTest {
    /**
     * Replaced before each test and stopped after it, so rooms and conferences stored by one test
     * never reach another.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server for each test; the picker and detail load what this test puts into its
        // store.
        server = BackendServer.start(0);
        ReflectionHelpers.setStaticField(ConferenceRoomDeviceActivity.class, "lastClickTime", 0L); // an earlier test's guide tap is not this one's
    }

    @After
    public void stopServer() {
        // Stopped after every test, so the next test's startServer begins from an empty store.
        server.stop();
    }

    @Test
    public void aRoomBookedAtThatTimeIsListedAsBusy() throws Exception {
        HostTestSupport.signIn(server);
        // 14 * 3600 seconds after the start of today is 14:00; openPicker adds 1800, so the slot
        // asked about is 14:00 to 14:30.
        long start = DateUtil2.getTodayStartSeconds() + 14 * 3600;
        // Blue is pinned through isTop, and both rooms are in Shanghai, so both belong to the
        // listed city.
        server.store.put("rooms", 1, new JSONObject().put("id", 1).put("name", "Blue").put("city", "Shanghai").put("isTop", true));
        server.store.put("rooms", 2, new JSONObject().put("id", 2).put("name", "Green").put("city", "Shanghai"));
        // Conference 801 starts at the slot's start and lasts 60 minutes, and its composeRoomList
        // names room 1, so Blue is booked over the whole 14:00–14:30 slot while Green has no
        // booking.
        server.store.put("conferences", 801, new JSONObject().put("eventId", 801).put("startTime", start).put("length", 60)
            .put("createTime", start).put("updateTime", start).put("parts", new JSONArray())
            .put("composeRoomList", new JSONArray().put(new JSONObject().put("roomId", 1))));

        ConferenceRoomDeviceActivity activity = openPicker(start);
        ListView list = activity.findViewById(R.id.conf_devices_listview);

        // The lambda returns null until both rooms are in the adapter, and the test treats null as
        // not loaded yet.
        Map<String, Integer> busy = HostTestSupport.await(() -> {
            Map<String, Integer> rooms = new HashMap<>();
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof ConferenceRoomInfo) {
                    ConferenceRoomInfo room = (ConferenceRoomInfo) adapter.getItem(i);
                    // Keyed by room name, so the asserts below can look rooms up without depending
                    // on row order.
                    rooms.put(room.roomName, room.busyState);
                }
            }
            return rooms.size() == 2 ? rooms : null;
        });
        // busyState 1 marks the room booked in the slot, and 0 marks the room with no conference.
        assertEquals(Integer.valueOf(1), busy.get("Blue"));
        assertEquals(Integer.valueOf(0), busy.get("Green"));
    }

    /** Free rooms, none pinned: the list shows them, not the empty text, under filters that each read their name. */
    @Test
    public void freeRoomsAreListed() throws Exception {
        HostTestSupport.signIn(server);
        long start = DateUtil2.getTodayStartSeconds() + 14 * 3600;
        server.store.put("rooms", 1, new JSONObject().put("id", 1).put("name", "Blue").put("city", "Shanghai"));
        // The two rooms are in different cities and neither is pinned, so nothing narrows the list
        // to one city.
        server.store.put("rooms", 2, new JSONObject().put("id", 2).put("name", "Green").put("city", "Beijing"));

        ConferenceRoomDeviceActivity activity = openPicker(start);
        ListView list = activity.findViewById(R.id.conf_devices_listview);
        // Waits until at least one row is in the adapter before visibility is checked.
        HostTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        HostTestSupport.await(() -> true);
        // With rows present, the list must be shown and the no-data layout gone.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.filter_no_data_ly).getVisibility());
        // An empty list means ConferenceMsgActivityTest.blank reported neither the capacity filter
        // label nor the device filter label as blank.
        assertEquals(Arrays.asList(), ConferenceMsgActivityTest.blank(activity.getWindow().getDecorView(),
            R.id.filter_capacity_tv, R.id.device_filter_tv));
    }

    /** The user types a room's name as it is written, capital and all: the list shows that room alone. */
    @Test
    public void aRoomIsFoundByItsName() throws Exception {
        HostTestSupport.signIn(server);
        long start = DateUtil2.getTodayStartSeconds() + 14 * 3600;
        server.store.put("rooms", 1, new JSONObject().put("id", 1).put("name", "Nyhavn room").put("city", "Copenhagen"));
        server.store.put("rooms", 2, new JSONObject().put("id", 2).put("name", "Blue room").put("city", "Copenhagen"));
        ConferenceRoomDeviceActivity activity = openPicker(start);
        ListView list = activity.findViewById(R.id.conf_devices_listview);
        // Typing waits until a room row is listed, so the text filters loaded rooms rather than an
        // empty adapter.
        firstRoom(list);
        ((TextView) activity.findViewById(R.id.input_et)).setText("Nyhavn");
        // The adapter is read right after setText with no await, so the test needs the typed text
        // to narrow the list before setText returns.
        List<String> found = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ConferenceRoomInfo) found.add(((ConferenceRoomInfo) list.getAdapter().getItem(i)).roomName);
        }
        // "Nyhavn" matches only "Nyhavn room"; "Blue room" must drop out.
        assertEquals(Arrays.asList("Nyhavn room"), found);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** The user ticks a room and taps Done: the picker closes and hands the room back. */
    @Test
    public void doneHandsBackTheTickedRoom() throws Exception {
        HostTestSupport.signIn(server);
        long start = DateUtil2.getTodayStartSeconds() + 14 * 3600;
        // A single pinned room, so the first room row is Blue with id 1.
        server.store.put("rooms", 1, new JSONObject().put("id", 1).put("name", "Blue").put("city", "Shanghai").put("isTop", true));
        ConferenceRoomDeviceActivity activity = openPicker(start);
        ListView list = activity.findViewById(R.id.conf_devices_listview);
        int position = firstRoom(list);
        // getView builds a fresh row for that position; clicking its checkbox ticks the room in
        // the adapter behind it.
        list.getAdapter().getView(position, null, list).findViewById(R.id.select_status_cb).performClick();
        activity.findViewById(R.id.common_complete_btn).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The room handed back under extra_conf_room carries id 1, the id stored for Blue.
        assertEquals(1L, ((ConferenceRoomInfo) shadowOf(activity).getResultIntent().getSerializableExtra("extra_conf_room")).roomId);
    }

    /** A tap on a listed room opens its detail, whose rows read their labels beside what the room has; a row it has nothing for stays hidden. */
    @Test
    public void aRoomsDetailLabelsItsRows() throws Exception {
        HostTestSupport.signIn(server);
        long start = DateUtil2.getTodayStartSeconds() + 14 * 3600;
        // Only a description is stored, with no location, manager or booking, so only the city row
        // has anything to show.
        server.store.put("rooms", 1, new JSONObject().put("id", 1).put("name", "Blue").put("city", "Shanghai")
            .put("description", "Shanghai, tower B").put("isTop", true));
        ConferenceRoomDeviceActivity activity = openPicker(start);
        ListView list = activity.findViewById(R.id.conf_devices_listview);
        int position = firstRoom(list);
        View row = list.getAdapter().getView(position, null, list);
        // A tap on the row's guide layout is what opens the room's detail.
        row.findViewById(R.id.room_guide_item_layout).performClick();

        // The detail is started for a result, so its intent is taken from the picker's
        // started-for-result queue.
        Intent toDetail = shadowOf(activity).getNextStartedActivityForResult().intent;
        ConfRoomDetailActivty detail = Robolectric.buildActivity(ConfRoomDetailActivty.class, toDetail).setup().get();
        // The city row shows its "City" label beside the stored description, not beside the city
        // field.
        assertEquals(Arrays.asList("City", "Shanghai, tower B"), ConferenceMsgActivityTest.shownTexts(detail.findViewById(R.id.room_city_layout)));
        // Location, manager and bookers rows show no text, because the room has nothing stored for
        // them.
        assertEquals(Arrays.asList(), ConferenceMsgActivityTest.shownTexts(detail.findViewById(R.id.room_location_layout)));
        assertEquals(Arrays.asList(), ConferenceMsgActivityTest.shownTexts(detail.findViewById(R.id.room_manager_layout)));
        assertEquals(Arrays.asList(), ConferenceMsgActivityTest.shownTexts(detail.findViewById(R.id.conf_room_scheduled_layout)));
    }

    /** A room another user booked at that time: its detail's bookers row names that user. */
    @Test
    public void aBookedRoomsDetailNamesWhoBookedIt() throws Exception {
        HostTestSupport.signIn(server);
        // Bob is added as a contact so the detail can name him; his user id becomes the conference
        // host.
        int bob = ContactsTestSupport.addUser(server, "bob", 0).getInt("user_id");
        long start = DateUtil2.getTodayStartSeconds() + 14 * 3600;
        server.store.put("rooms", 1, new JSONObject().put("id", 1).put("name", "Blue").put("city", "Shanghai").put("isTop", true));
        // Bob hosts conference 801, which books room 1 for 60 minutes from the slot's start, so
        // Blue is booked at that time by another user.
        server.store.put("conferences", 801, new JSONObject().put("eventId", 801).put("hostId", bob).put("startTime", start).put("length", 60)
            .put("createTime", start).put("updateTime", start).put("parts", new JSONArray())
            .put("composeRoomList", new JSONArray().put(new JSONObject().put("roomId", 1))));
        ConferenceRoomDeviceActivity activity = openPicker(start);
        ListView list = activity.findViewById(R.id.conf_devices_listview);
        list.getAdapter().getView(firstRoom(list), null, list).findViewById(R.id.room_guide_item_layout).performClick();

        Intent toDetail = shadowOf(activity).getNextStartedActivityForResult().intent;
        ConfRoomDetailActivty detail = Robolectric.buildActivity(ConfRoomDetailActivty.class, toDetail).setup().get();
        View bookers = detail.findViewById(R.id.conf_room_scheduled_layout);
        // The bookers' names are filled in after the detail opens, so the test waits for the text
        // before reading the row.
        HostTestSupport.await(() -> ((TextView) detail.findViewById(R.id.conf_room_schedule_people_tv)).length() > 0);
        assertEquals(Arrays.asList(detail.getString(R.string.conf_room_bookers_label), "bob"), ConferenceMsgActivityTest.shownTexts(bookers));
        // A tap on the booker's name opens a chat with him, its field holding the schedule auto-reply and Send shown.
        TextView people = detail.findViewById(R.id.conf_room_schedule_people_tv);
        ((Spanned) people.getText()).getSpans(0, people.length(), ClickableSpan.class)[0].onClick(people);
        // The chat opens from the intent the detail started when the span was clicked.
        ChatRoomActivity chat = ChatTestSupport.open(ChatRoomActivity.class, shadowOf(detail).getNextStartedActivity());
        // The prefilled reply mentions the room by name, "Blue".
        assertTrue(((TextView) chat.findViewById(R.id.chat_text_tv)).getText().toString().contains("Blue"));
        assertTrue(chat.findViewById(R.id.common_send_btn).isShown());
        // The chat screens are closed before the detail's back button is checked.
        ChatTestSupport.closeActivities();
        View back = detail.findViewById(R.id.common_back_btn);
        // The back button must be visible and laid out with a nonzero size, not just present in
        // the tree.
        assertTrue("back shown with a size", back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);
        back.performClick();
        assertTrue(detail.isFinishing());
    }

    /** The room picker for half an hour from start, as the booking opens it. */
    private static ConferenceRoomDeviceActivity openPicker(long start) {
        // Start and end are passed in seconds; the end is start + 1800, half an hour later.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceRoomDeviceActivity.class)
            .putExtra("extra_conf_startTime", start).putExtra("extra_conf_endTime", start + 1800);
        return Robolectric.buildActivity(ConferenceRoomDeviceActivity.class, intent).setup().get();
    }

    /** The position of the list's first room row, once the rooms are listed. */
    private static int firstRoom(ListView list) throws Exception {
        // Returns the position of the first ConferenceRoomInfo item, or null while none is listed,
        // so the caller waits until rooms load.
        return HostTestSupport.await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof ConferenceRoomInfo) return i;
            }
            return null;
        });
    }
}
