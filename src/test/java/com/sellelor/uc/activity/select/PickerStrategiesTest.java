/*
 * Robolectric tests that open the contact picker from the screens that use it and follow each pick
 * through to what the backend server stores or the caller receives. Every activity is opened
 * through open, which runs it to resumed and records its controller so tearDown can destroy them
 * all in reverse order; results between separately built activities are handed back by hand with
 * receiveResult. Picks are made through the picker's search (tick), the Advanced tag and
 * department page (advanced, tapRow, shownRow) or the organisation tree (tap). Server work and
 * screen updates happen asynchronously, so each check polls through await until a lambda gives a
 * non-null or true value.
 */
package com.sellelor.uc.activity.select;

import static com.sellelor.uc.HostTestSupport.await;
import static com.sellelor.uc.HostTestSupport.signIn;
import static com.sellelor.uc.HostTestSupport.tapAtCentre;
import static com.sellelor.uc.activity.contact.ContactsTestSupport.addUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.ChatMessageType;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.tudousdk.ExapiListener;
import com.sellelor.tudousdk.UCExapi;
import com.sellelor.tudousdk.api.TudouConstant;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatRoomActivity;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.activity.conf.AddConferenceActivity;
import com.sellelor.uc.activity.contact.AddressBookActivity;
import com.sellelor.uc.activity.contact.OrganizationActivity;
import com.sellelor.uc.activity.search.SearchActivity;
import com.sellelor.uc.adapter.ChatRoomAdapter;
import com.sellelor.uc.base.util.ClickUtil;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;
import com.sellelor.uc.biz.msgmgr.DocumentInfo;
import com.sellelor.uc.biz.msgmgr.ForwardMsgHelper;
import com.sellelor.uc.biz.msgmgr.Message;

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
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.LoginEndpoints;

/** Job 6: the picker as the screens open it, one strategy of each family: a chat started, participants handed back, a message forwarded, a task's executor. */
@RunWith(RobolectricTestRunner.class)
public class PickerStrategiesTest {
    private BackendServer server;
    /**
     * Every activity opened by open, in opening order, so tearDown can destroy them newest first.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * User ids of the signed-in user and the two colleagues, set by signInWithColleagues before
     * each test uses them.
     */
    private int me;
    private int bob;
    private int carol;
    /**
     * Set only by the task-executor test; tearDown unregisters it when present.
     */
    private BroadcastReceiver taskScreen;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        SelectedDataStore.getInstance().reset();
        ClickUtil.isDoubleClick(0, 0); // an earlier test's confirm tap is not this one's
    }

    /** The user signed in, with the IM connection up when asked, and two colleagues. */
    private void signInWithColleagues(boolean online) throws Exception {
        // The online variant comes from ChatTestSupport; both return the signed-in user's id.
        me = online ? ChatTestSupport.signInOnline(server) : signIn(server);
        // addUser returns the stored account as JSON, from which the id is read.
        bob = addUser(server, "bob", 0).getInt("user_id");
        carol = addUser(server, "carol", 0).getInt("user_id");
    }

    @After
    public void tearDown() {
        // Later screens were opened on top of earlier ones, so they are paused, stopped and
        // destroyed first.
        for (int i = controllers.size() - 1; i >= 0; i--) controllers.get(i).pause().stop().destroy();
        if (taskScreen != null) LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(taskScreen);
        // Called after every test, whether or not it signed in online.
        ImFacade.stopSession();
        ClickUtil.isDoubleClick(0, 0); // nor is this test's confirm tap the next one's
        server.stop();
    }

    @Test
    public void twoContactsPickedToStartAChatMakeAGroupOfThree() throws Exception {
        signInWithColleagues(false);
        AddressBookActivity book = open(AddressBookActivity.class, null);
        book.findViewById(R.id.common_option_btn).performClick();
        // The picker is built from the very intent the address book's option button started.
        SelectContacterActivity picker = open(SelectContacterActivity.class, shadowOf(book).getNextStartedActivity());
        // Starting a chat from the address book hands the picker a SelectFromStartChat strategy.
        assertTrue(picker.getIntent().getSerializableExtra("extra_select_from") instanceof SelectFromStartChat);
        tick(picker, "bob");
        tick(picker, "carol");
        picker.findViewById(R.id.confirm_btn).performClick();

        // The loop returns on its first pass, so this yields the members of the first stored
        // group, or null while no group exists yet.
        Set<Integer> members = await(() -> {
            for (JSONObject group : server.store.all("groups")) {
                Set<Integer> ids = new TreeSet<>();
                JSONArray list = group.getJSONArray("member_list");
                for (int i = 0; i < list.length(); i++) ids.add(list.getJSONObject(i).getInt("user_id"));
                return ids;
            }
            return null;
        });
        // The group holds the user and the two picked colleagues.
        assertEquals(new TreeSet<>(List.of(me, bob, carol)), members);
    }

    @Test
    public void aTagValuePickedWhenStartingAChatBringsItsUsersIntoTheGroup() throws Exception {
        signInWithColleagues(false);
        // Tag 8 has one value, 81, whose members list only the second colleague, so that colleague
        // can join through the tag without being ticked.
        server.store.put("hl_tags", 8, new JSONObject().put("tag_id", 8).put("tag_name", "Region").put("tag_code", "region")
                .put("values", new JSONArray().put(new JSONObject().put("value_id", 81).put("value_name", "North").put("members", new JSONArray().put(carol)))));
        AddressBookActivity book = open(AddressBookActivity.class, null);
        book.findViewById(R.id.common_option_btn).performClick();
        SelectContacterActivity picker = open(SelectContacterActivity.class, shadowOf(book).getNextStartedActivity());
        tick(picker, "bob");
        // This row opens the Advanced page, HighLevelActivity, from the picker.
        picker.findViewById(R.id.high_level_rl).performClick();
        HighLevelActivity tags = open(HighLevelActivity.class, shadowOf(picker).getNextStartedActivity());
        // Waits until the container's list exists, has an adapter and shows the tag's single
        // value.
        ListView values = await(() -> {
            ListView list = ((ViewGroup) tags.findViewById(R.id.container)).findViewById(R.id.listview);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1 ? list : null;
        });
        values.performItemClick(values.getAdapter().getView(0, null, values), 0, 0); // North
        // Waits until the selection store reports a non-null title, so the value's pick is
        // recorded before OK is tapped.
        await(() -> SelectedDataStore.getInstance().getTitle());
        tags.findViewById(R.id.confirm_btn).performClick();

        // The app sends the picked value as tag_data; the server adds the users who carry it.
        Set<Integer> members = await(() -> server.store.all("groups").isEmpty() ? null : memberIds(server.store.all("groups").get(0)));
        // The first colleague was ticked directly and the second came in through the tag value.
        assertEquals(new TreeSet<>(List.of(me, bob, carol)), members);
    }

    /** On the picker's Advanced page a tap at a row's centre picks a Region's value, and on the Department page opens its sub-departments. */
    @Test
    public void aTapOnAnAdvancedRowPicksItsValueOrOpensItsDepartment() throws Exception {
        signInWithColleagues(false);
        server.store.put("hl_tags", 8, new JSONObject().put("tag_id", 8).put("tag_name", "Region").put("tag_code", "region")
                .put("values", new JSONArray().put(new JSONObject().put("value_id", 81).put("value_name", "North quay"))));
        // A tag with the code "tag_u_g_department" shows as the Department row, whose children
        // come from the orgs store.
        server.store.put("hl_tags", 9, new JSONObject().put("tag_id", 9).put("tag_name", "Department").put("tag_code", "tag_u_g_department"));
        server.store.put("orgs", 2, new JSONObject().put("org_id", 2).put("org_name", "Research").put("parent_id", 0));
        // Lab (3) is a child of Research (2), so it appears only after Research is opened.
        server.store.put("orgs", 3, new JSONObject().put("org_id", 3).put("org_name", "Lab").put("parent_id", 2));
        HighLevelActivity tags = advanced();

        tapRow(tags, "North quay");
        // The row's checkbox is ticked once the tap has been handled.
        assertTrue(((CheckBox) await(() -> shownRow(tags.getWindow().getDecorView(), "North quay")).findViewById(R.id.checkbox)).isChecked());
        // Tag 8 with its one picked value 81 serializes as a single entry holding that value's id
        // in a list.
        assertEquals("[{\"tag_id\":8,\"tag_value\":[81]}]", HighLevelActivity.serializeSelectedTags());

        // On the same page a tap on a department row opens it, where the tag value row above was
        // picked.
        tapRow(tags, "Department");
        tapRow(tags, "Research");
        await(() -> shownRow(tags.getWindow().getDecorView(), "Lab"));
    }

    /**
     * A sub-department that holds people opens its own sub-departments on the Advanced Department page,
     * the first level's three rows fit in the list, and the path above it goes back up.
     */
    @Test
    public void aSubDepartmentHoldingPeopleOpensItsSubDepartments() throws Exception {
        signInWithColleagues(false);
        // Nordhavn Freight (4) plus the two orders below make three first-level departments, all
        // with parent 0.
        nordhavnFreight();
        server.store.put("orgs", 8, new JSONObject().put("org_id", 8).put("org_name", "Harbour Office").put("parent_id", 0));
        server.store.put("orgs", 9, new JSONObject().put("org_id", 9).put("org_name", "Warehouse").put("parent_id", 0));
        HighLevelActivity tags = advanced();
        View window = tags.getWindow().getDecorView();

        tapRow(tags, "Department");
        for (String first : List.of("Nordhavn Freight", "Harbour Office", "Warehouse")) {
            View row = await(() -> shownRow(window, first));
            // Each first-level row must end within its list's height, so all three are fully
            // shown.
            assertTrue(first + " runs past its list's end", row.getBottom() <= ((View) row.getParent()).getHeight());
        }
        tapRow(tags, "Nordhavn Freight");
        tapRow(tags, "Dispatch"); // it holds bob, and Night shift
        await(() -> shownRow(window, "Night shift"));

        // the path bar scrolls to its end, which a device's next frame finishes (Robolectric draws none); till then a tap only stops the scroll
        View path = tags.findViewById(R.id.slide_pick_bar);
        // The 300 ms lets delayed main-looper work run; computeScroll then advances the scroll a
        // drawn frame would.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        path.computeScroll();
        // The crumb at index 1 of the path container is checked by its text before it is tapped.
        TextView nordhavn = ((ViewGroup) tags.findViewById(R.id.horizontal_slip_container)).getChildAt(1).findViewById(R.id.tv_dept_name);
        assertEquals("Nordhavn Freight", nordhavn.getText().toString());
        tapAtCentre(nordhavn);
        // Going back to Nordhavn Freight shows its children again, Customs among them.
        await(() -> shownRow(window, "Customs"));
        // The path changed, so its scroll is advanced again before the next tap.
        path.computeScroll();
        tapAtCentre(tags.findViewById(R.id.iv_home));
        // The home icon goes back to the first level, where Warehouse shows.
        await(() -> shownRow(window, "Warehouse"));
    }

    /** The Advanced page left while a tapped department's sub-departments still load: their answer comes to a closed screen. */
    @Test
    public void theAdvancedPageLeftWhileADepartmentLoadsTakesItsAnswerQuietly() throws Exception {
        signInWithColleagues(false);
        nordhavnFreight();
        HighLevelActivity tags = advanced();
        tapRow(tags, "Department");
        tapRow(tags, "Nordhavn Freight");
        // Leaving the page right after opening a department keeps its load running while the
        // screen closes.
        tags.findViewById(R.id.common_back_btn).performClick();
        // The controller is removed so tearDown does not destroy this screen a second time.
        controllers.remove(controllers.size() - 1).pause().stop().destroy();
        ThreadPoolExecutor loads = (ThreadPoolExecutor) ThreadPools.TASK_EXECUTOR;
        // Waits until the shared executor has no running or queued load, so the answer has been
        // produced.
        await(() -> loads.getActiveCount() == 0 && loads.getQueue().isEmpty());
        // Runs the answer's main-looper callbacks against the destroyed screen; the test passes
        // when nothing throws.
        ShadowLooper.idleMainLooper();
    }

    /** Departments ticked on the Advanced Department page count their people, who join the group made with OK. */
    @Test
    public void aDepartmentPickedInAdvancedBringsItsPeopleIntoTheGroup() throws Exception {
        signInWithColleagues(false);
        // The 7 matches the Night shift org id that nordhavnFreight creates under Dispatch; the
        // expected group below includes dave only through the ticked departments.
        int dave = addUser(server, "dave", 7).getInt("user_id");
        nordhavnFreight();
        HighLevelActivity tags = advanced();
        tapRow(tags, "Department");
        tapRow(tags, "Nordhavn Freight");
        View window = tags.getWindow().getDecorView();
        // A tap on the row's checkbox ticks the department, where a tap elsewhere on a row opens
        // it.
        tapAtCentre(await(() -> shownRow(window, "Dispatch")).findViewById(R.id.checkbox));
        tapAtCentre(await(() -> shownRow(window, "Customs")).findViewById(R.id.checkbox));

        TextView count = tags.findViewById(R.id.selected_contact_btn);
        // Only the count before the slash is checked.
        await(() -> count.getText().toString().startsWith("4/") ? count : null); // the user and the three people of the two
        tapAtCentre(tags.findViewById(R.id.confirm_btn));
        Set<Integer> members = await(() -> server.store.all("groups").isEmpty() ? null : memberIds(server.store.all("groups").get(0)));
        // No colleague was ticked by name; all three come from Dispatch and Customs.
        assertEquals(new TreeSet<>(List.of(me, bob, carol, dave)), members);
    }

    /** A Department tag over Nordhavn Freight (4), its Dispatch (5, bob's) and Customs (6, carol's), and Dispatch's Night shift (7). */
    private void nordhavnFreight() throws Exception {
        server.store.put("hl_tags", 9, new JSONObject().put("tag_id", 9).put("tag_name", "Department").put("tag_code", "tag_u_g_department"));
        server.store.put("orgs", 4, new JSONObject().put("org_id", 4).put("org_name", "Nordhavn Freight").put("parent_id", 0));
        server.store.put("orgs", 5, new JSONObject().put("org_id", 5).put("org_name", "Dispatch").put("parent_id", 4));
        server.store.put("orgs", 6, new JSONObject().put("org_id", 6).put("org_name", "Customs").put("parent_id", 4));
        server.store.put("orgs", 7, new JSONObject().put("org_id", 7).put("org_name", "Night shift").put("parent_id", 5));
        // The accounts must already exist, so this runs only after signInWithColleagues.
        server.store.get("accounts", "bob").put("department_id", 5);
        server.store.get("accounts", "carol").put("department_id", 6);
    }

    /** The Advanced page of the picker that the address book's start-a-chat opens, in touch mode as a user's taps leave it. */
    private HighLevelActivity advanced() {
        // Set before any screen is built, so each opens in touch mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        AddressBookActivity book = open(AddressBookActivity.class, null);
        book.findViewById(R.id.common_option_btn).performClick();
        SelectContacterActivity picker = open(SelectContacterActivity.class, shadowOf(book).getNextStartedActivity());
        picker.findViewById(R.id.high_level_rl).performClick();
        return open(HighLevelActivity.class, shadowOf(picker).getNextStartedActivity());
    }

    /** A finger's tap at the centre of the shown list row that reads this text, once the row is laid out inside the window. */
    private static void tapRow(Activity screen, String text) throws Exception {
        tapAtCentre(await(() -> shownRow(screen.getWindow().getDecorView(), text)));
    }

    /** The row of a shown list whose text reads this, or null. */
    private static View shownRow(View view, String text) {
        // Hidden views and views not yet laid out (width 0) give null, so a caller's await keeps
        // polling until the row is shown.
        if (!view.isShown() || view.getWidth() == 0) return null;
        // contentEquals compares the characters, so styled text matches as well as plain.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (view.getParent() instanceof View && !(view.getParent() instanceof ListView)) view = (View) view.getParent();
            // Matching text outside any ListView gives null at once; its siblings are not searched
            // further from here.
            return view.getParent() instanceof ListView ? view : null;
        }
        // Depth-first over the children; the first matching row wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = shownRow(((ViewGroup) view).getChildAt(i), text);
            if (row != null) return row;
        }
        return null;
    }

    private static Set<Integer> memberIds(JSONObject group) throws Exception {
        // A TreeSet makes the comparison independent of member order.
        Set<Integer> ids = new TreeSet<>();
        JSONArray list = group.getJSONArray("member_list");
        for (int i = 0; i < list.length(); i++) ids.add(list.getJSONObject(i).getInt("user_id"));
        return ids;
    }

    @Test
    public void aContactPickedForAConferenceComesBackAsItsParticipant() throws Exception {
        signInWithColleagues(false);
        AddConferenceActivity booking = open(AddConferenceActivity.class, null);
        booking.findViewById(R.id.add_conf_operation_img).performClick();
        // The booking screen starts the picker for a result, and this intent is kept to route that
        // result back.
        Intent toPicker = shadowOf(booking).getNextStartedActivityForResult().intent;
        SelectContacterActivity picker = open(SelectContacterActivity.class, toPicker);
        tick(picker, "bob");
        picker.findViewById(R.id.confirm_btn).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The two activities are built separately, so the picker's result is handed to the booking
        // screen by hand.
        shadowOf(booking).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picked contact's login now shows as the participant.
        assertEquals("bob", ((TextView) booking.findViewById(R.id.person_list_text)).getText().toString());
    }

    @Test
    public void theExecutorOfATaskIsPickedInTheOrganisationTree() throws Exception {
        signInWithColleagues(false);
        server.store.put("orgs", 2, new JSONObject().put("org_id", 2).put("org_name", "Research").put("parent_id", 0));
        server.store.get("accounts", "bob").put("department_id", 2);
        // A one-element array lets the anonymous receiver write the id the test then reads.
        int[] picked = {0};
        taskScreen = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Defaults to 0 when the extra is missing, which the await below treats as no
                // answer yet.
                picked[0] = intent.getIntExtra(TudouConstant.INSTANCE.getDATA_NOTIFY_TASK_SELECT_CONTACTER_USER_ID(), 0);
            }
        };
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(taskScreen, new IntentFilter(TudouConstant.INSTANCE.getACTION_NOTIFY_TASK_SELECT_CONTACTER()));

        // The task screen asks for its executor by the action that the organisation tree answers.
        Activity task = open(Activity.class, null);
        UCExapi.INSTANCE.selectExecutor(task);
        Intent asked = shadowOf(task).getNextStartedActivityForResult().intent;
        // Resolving the intent through the package manager shows which activity answers its
        // action.
        ActivityInfo answering = task.getPackageManager().resolveActivity(asked, 0).activityInfo;
        assertEquals(OrganizationActivity.class.getName(), answering.name);
        // The intent is copied and made explicit with the resolved class so the built activity
        // receives it.
        OrganizationActivity top = open(OrganizationActivity.class, new Intent(asked).setClassName(task, answering.name));
        // Opens Research (org 2), the department the first colleague was moved into.
        tap(top, 2);
        OrganizationActivity research = open(OrganizationActivity.class, shadowOf(top).getNextStartedActivity());
        // Taps the colleague's own row, which answers the task screen.
        tap(research, bob);

        // Waits for the broadcast to carry a non-zero id, then checks it is the tapped
        // colleague's.
        assertEquals(bob, (int) await(() -> picked[0] == 0 ? null : picked[0]));
    }

    @Test
    public void aTrackSharedFromItsScreenGoesToTheContactPickedInTheOrganisationTree() throws Exception {
        signInWithColleagues(false);
        server.store.put("orgs", 2, new JSONObject().put("org_id", 2).put("org_name", "Research").put("parent_id", 0));
        server.store.get("accounts", "bob").put("department_id", 2);
        // Track 5 is created by the signed-in user.
        server.store.put("td_track", 5, new JSONObject().put("track_id", 5).put("track_name", "Weekly").put("create_user", me));

        // The track screen's share asks the host for the contact in the organisation tree.
        Activity track = open(Activity.class, null);
        ExapiListener.INSTANCE.shareTrack(track, 5);
        // Sharing starts the organisation tree directly, not for a result.
        OrganizationActivity top = open(OrganizationActivity.class, shadowOf(track).getNextStartedActivity());
        tap(top, 2);
        OrganizationActivity research = open(OrganizationActivity.class, shadowOf(top).getNextStartedActivity());
        tap(research, bob);

        // Waits until the server has recorded a shared_to list on the track.
        JSONArray sharedTo = await(() -> server.store.get("td_track", 5).optJSONArray("shared_to"));
        assertEquals(bob, sharedTo.getInt(0));
    }

    @Test
    public void aMessageForwardedFromAChatReachesThePickedContact() throws Exception {
        signInWithColleagues(true);
        // A text from the second colleague to the user, so that chat has a message to forward.
        ChatTestSupport.sendText(server, carol, me, false, "see the minutes");
        Activity sessions = open(Activity.class, null);
        ChatSessionHelper.startSingleChat(sessions, carol, "carol", 0, 0, null);
        ChatRoomActivity room = open(ChatRoomActivity.class, shadowOf(sessions).getNextStartedActivity());
        ListView messages = room.findViewById(R.id.chat_room_list_view);
        // The lambda gives null until the room's adapter shows the message, which arrives
        // asynchronously.
        Message minutes = await(() -> {
            ChatRoomAdapter adapter = (ChatRoomAdapter) messages.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                Message m = adapter.getMessage(i);
                if (m.content instanceof TextContent && "see the minutes".equals(((TextContent) m.content).text)) return m;
            }
            return null;
        });

        // The message menu's forward entry.
        ForwardMsgHelper.forwardMessage(room, minutes);
        SelectContacterActivity picker = open(SelectContacterActivity.class, shadowOf(room).getNextStartedActivity());
        // Forwarding hands the picker a SelectFromMsgForward strategy.
        assertTrue(picker.getIntent().getSerializableExtra("extra_select_from") instanceof SelectFromMsgForward);
        tick(picker, "bob");
        picker.findViewById(R.id.confirm_btn).performClick();

        // Passes once the server stores any message from the user to the picked colleague.
        await(() -> {
            for (JSONObject m : server.store.all("messages")) {
                if (m.optInt("from_user_id") == me && m.optInt("to_user_id") == bob) return true;
            }
            return false;
        });
    }

    /** A document forwarded from its file screen reaches the picker with the document, and the picked contact gets it. */
    @Test
    public void aDocumentForwardedReachesThePickedContact() throws Exception {
        signInWithColleagues(true);
        Activity file = open(Activity.class, null);
        DocumentInfo doc = new DocumentInfo();
        doc.contentId = 77;
        doc.title = "minutes.pdf";
        ForwardMsgHelper.forwardDocument(file, doc);
        SelectContacterActivity picker = open(SelectContacterActivity.class, shadowOf(file).getNextStartedActivity());
        assertTrue(picker.getIntent().getSerializableExtra("extra_select_from") instanceof SelectFromMsgForward);
        tick(picker, "bob");
        picker.findViewById(R.id.confirm_btn).performClick();

        await(() -> {
            for (JSONObject m : server.store.all("messages")) {
                if (m.optInt("from_user_id") == me && m.optInt("to_user_id") == bob) return true;
            }
            return false;
        });
    }

    /** A message forwarded to a group the sign-in synced, picked among the picker's chats, reaches the group as its chat. */
    @Test
    public void aMessageForwardedToAGroupReachesItsMembers() throws Exception {
        // The account and group are created before signing in, so the sign-in can sync the group.
        me = LoginEndpoints.addAccount(server, "alice", "secret1").getInt("user_id");
        bob = addUser(server, "bob", 0).getInt("user_id");
        ChatTestSupport.addGroup(server, 5004, "Design review", bob, bob, me);
        JSONObject group = server.store.get("groups", 5004).put("is_display", 2); // a group chat, as the app creates one
        group.getJSONArray("member_list").getJSONObject(1).put("display_scope", 1); // the user keeps it among the chats
        ChatTestSupport.signInOnline(server);
        // The group must be known to DiscussionManager before the picker's chat list can offer it.
        await(() -> DiscussionManager.getInstance().getDiscussionById(5004) != null);
        ChatTestSupport.sendText(server, bob, me, false, "see the minutes");
        Activity sessions = open(Activity.class, null);
        ChatSessionHelper.startSingleChat(sessions, bob, "bob", 0, 0, null);
        ChatRoomActivity room = open(ChatRoomActivity.class, shadowOf(sessions).getNextStartedActivity());
        ForwardMsgHelper.forwardMessage(room, await(() -> find(room, "see the minutes")));
        SelectContacterActivity picker = open(SelectContacterActivity.class, shadowOf(room).getNextStartedActivity());

        // Opens the chat list for a result, whose answer must be handed back by hand below.
        picker.findViewById(R.id.multi_chat_area).performClick();
        Intent toChats = shadowOf(picker).getNextStartedActivityForResult().intent;
        SelectDiscussionActivity chats = open(SelectDiscussionActivity.class, toChats);
        ListView list = chats.findViewById(R.id.addressbook_select_discussion_list_view);
        // Row of the group 5004 in the chat list, polled until the list shows it.
        int row = await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof Discussion && ((Discussion) item).discussionId == 5004) return i;
            }
            return null;
        });
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        chats.findViewById(R.id.confirm_btn).performClick();
        // Hands the chosen chat back to the picker before its OK sends the forward.
        shadowOf(picker).receiveResult(toChats, shadowOf(chats).getResultCode(), shadowOf(chats).getResultIntent());
        picker.findViewById(R.id.confirm_btn).performClick();

        JSONObject sent = await(() -> {
            for (JSONObject m : server.store.all("messages")) {
                // A message to the group is stored with the group's id 5004 as its recipient.
                if (m.optInt("from_user_id") == me && m.optInt("to_user_id") == 5004) return m;
            }
            return null;
        });
        assertEquals(ChatMessageType.GroupChat.getValue(), sent.optInt("protocol_type")); // the members take it as the group's chat
    }

    /** The room's message of this text, once the room shows it. */
    private static Message find(ChatRoomActivity room, String text) {
        // The adapter can be null before the room lays out, which gives null and lets await poll
        // again.
        ChatRoomAdapter adapter = (ChatRoomAdapter) ((ListView) room.findViewById(R.id.chat_room_list_view)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Message m = adapter.getMessage(i);
            if (m.content instanceof TextContent && text.equals(((TextContent) m.content).text)) return m;
        }
        return null;
    }

    /** Taps the department or the user of this id on a page of the organisation tree. */
    private static void tap(OrganizationActivity page, long id) throws Exception {
        // The tapped id is compared with a department's deptId or a contact's userId, and the
        // first matching row is used.
        ListView list = page.findViewById(R.id.addressbook_organization_list_view);
        int row = await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof Department && ((Department) item).deptId == id
                        || item instanceof Contacter && ((Contacter) item).userId == id) return i;
            }
            return null;
        });
        // The row's view is built from the adapter so performItemClick gets a view as the list
        // would pass.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume; a null intent is allowed.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The picker's search bar: the contact found by name and tapped goes back into the picker's selection. */
    private void tick(SelectContacterActivity picker, String name) throws Exception {
        // The first row of the picker's list carries the search button that starts the search
        // screen for a result.
        ListView list = picker.findViewById(R.id.addressbook_contacter_select_list_view);
        list.getAdapter().getView(0, null, list).findViewById(R.id.common_search_btn).performClick();
        Intent toSearch = shadowOf(picker).getNextStartedActivityForResult().intent;
        SearchActivity search = open(SearchActivity.class, toSearch);
        EditText keyword = search.findViewById(R.id.layer_search_et);
        keyword.setText(name);
        // The keyword is typed and the keyboard's search action fired, as in the search screen's
        // own test.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.addressbook_contacter_search_list_view);
        // Waits for a result whose login equals the name exactly, so longer logins that contain it
        // are not taken.
        int row = await(() -> {
            for (int i = 0; results.getAdapter() != null && i < results.getAdapter().getCount(); i++) {
                Object item = results.getAdapter().getItem(i);
                if (item instanceof Contacter && name.equals(((Contacter) item).loginName)) return i;
            }
            return null;
        });
        results.performItemClick(results.getAdapter().getView(row, null, results), row, results.getAdapter().getItemId(row));
        // The search result is fed back to the picker by hand, which adds the contact to its
        // selection.
        shadowOf(picker).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

}
