package com.sellelor.uc.activity;

import static com.sellelor.uc.HostTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;

import com.cydelix.sdkalone.module.SDKMainActivity;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.tudousdk.TudouTestSupport;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.appcenter.AppCentreTest;
import com.sellelor.uc.activity.chat.ChatMediaPanel;
import com.sellelor.uc.activity.chat.ChatRoomActivity;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.activity.conf.ConferenceRoomInfo;
import com.sellelor.uc.activity.contact.ContactsTestSupport;
import com.sellelor.uc.activity.login.FirstGuideActivity;
import com.sellelor.uc.activity.login.SplashActivity;
import com.sellelor.uc.activity.msgmgr.SingleChatOptionsActivity;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.settings.LoginManager;

import external.pulltorefresh.library.PullToRefreshGridView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import backend.BackendServer;
import backend.LoginEndpoints;
import external.pulltorefresh.library.PullToRefreshListView;

/**
 * The main screens, opened as a user reaches them: every control that the code makes tappable and that is shown has a
 * size, and reads a word (a row or a button), shows its image (an icon) or its hint (a field).
 */
@RunWith(RobolectricTestRunner.class)
public class ShownControlsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        // Every test begins signed in; the tests read the user's id from SessionManager2's current
        // user.
        ChatTestSupport.signInOnline(server);
    }

    @After
    public void tearDown() {
        ChatTestSupport.closeActivities();
        server.stop();
    }

    @Test
    public void theFiveTabsShowTheirControls() throws Exception {
        // The home screen opened by each test; tab activities live inside its window, so its decor
        // view is what unseen walks.
        MainActivity main = ChatTestSupport.openMain();
        List<String> faults = new ArrayList<>();
        ViewGroup tabBar = main.findViewById(R.id.main_tab_bar);
        // Visits as many tabs as the bar has children, checking main after each click, because the
        // tab shown is part of main's window.
        for (int tab = 0; tab < tabBar.getChildCount(); tab++) {
            tabBar.getChildAt(tab).performClick();
            faults.addAll(unseen(main));
        }
        // The list is the failure message, so all tabs' problems show together rather than
        // stopping at the first.
        assertTrue(faults.toString(), faults.isEmpty());
    }

    @Test
    public void settingsScreensShowTheirControls() throws Exception {
        // The home screen whose tab bar child 4, the more tab, is clicked next.
        MainActivity main = ChatTestSupport.openMain();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(4).performClick();
        // The tab's screen is an embedded activity, reached as the context of the first child
        // inside the tab content.
        Activity more = (Activity) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0)).getChildAt(0).getContext();
        // Gives the tab activity main as its parent, as it has inside the home screen on a device.
        shadowOf(more).setParent(main);
        List<String> faults = new ArrayList<>();
        // Each of these rows opens one screen that is checked on its own; the common settings row
        // follows, since its screen opens further screens.
        for (int row : new int[] {R.id.me_info_cloud_meeting_ly, R.id.me_info_calendar_ly, R.id.me_info_about_ly}) {
            more.findViewById(row).performClick();
            faults.addAll(unseen(next(more)));
        }
        // Opens the common settings screen, which is then checked and used as the start of further
        // rows.
        more.findViewById(R.id.me_info_common_setting_ly).performClick();
        Activity settings = next(more);
        faults.addAll(unseen(settings));
        // Each row's screen is opened from settings and checked; the access type screen also has
        // its title bar checked for back, title and complete in that order.
        for (int row : new int[] {R.id.message, R.id.access_type, R.id.clearcache}) {
            settings.findViewById(row).performClick();
            Activity opened = next(settings);
            faults.addAll(unseen(opened));
            if (row == R.id.access_type) faults.addAll(titleBar(opened, R.id.common_back_btn, R.id.common_title_tv, R.id.common_complete_btn));
        }
        // The chat options screen is opened, then its font size row is clicked before chat is
        // checked, so the screen it starts waits in the queue for next(chat).
        settings.findViewById(R.id.chatoptions).performClick();
        Activity chat = next(settings);
        chat.findViewById(R.id.chat_font_size).performClick();
        faults.addAll(unseen(chat));
        faults.addAll(unseen(next(chat)));
        // Same pattern for login security: the password row is clicked, the security screen
        // checked, then the screen the row started.
        settings.findViewById(R.id.setting_login_security_rl).performClick();
        Activity security = next(settings);
        security.findViewById(R.id.pwdupdate).performClick();
        faults.addAll(unseen(security));
        faults.addAll(unseen(next(security)));
        assertTrue(faults.toString(), faults.isEmpty());
    }

    @Test
    public void chatRoomAndItsOptionsShowTheirControls() throws Exception {
        // Camera and microphone are granted before any room opens, because the one-to-one room
        // below starts a video capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        int me = SessionManager2.getInstance().getCurrentUser().userId;
        int bob = ChatTestSupport.addUser(server, "bob");
        ChatTestSupport.addGroup(server, 5001, "team", me, bob, me); // its owner's options show the invite and watermark rows
        ChatTestSupport.addGroup(server, 5002, "plan", bob, bob, me);
        // One direct message and one group message give the session list exactly two rows.
        ChatTestSupport.sendText(server, bob, me, false, "hello");
        ChatTestSupport.sendText(server, bob, 5001, true, "hi team");
        MainActivity main = ChatTestSupport.openMain();
        ListView sessions = ((PullToRefreshListView) ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0)
                .findViewById(R.id.msg_session_list_list_view)).getRefreshableView();
        // getCount includes header rows, so they are subtracted before comparing with the two
        // sessions.
        await(() -> sessions.getCount() - sessions.getHeaderViewsCount() == 2);
        List<String> faults = new ArrayList<>();
        for (int row = 0; row < 2; row++) {
            // Positions are offset by the header count, so row 0 is the first session rather than
            // a header; no view is passed.
            sessions.performItemClick(null, sessions.getHeaderViewsCount() + row, 0);
            Activity room = next(main);
            ListView messages = room.findViewById(R.id.chat_room_list_view);
            View mentions = room.findViewById(R.id.chat_at_message_tips); // a group room's mention bar is hidden (or named) by its own load
            // A room counts as loaded when a message row follows the headers and the mention bar
            // is either not visible or has its tips text set.
            await(() -> messages.getCount() > messages.getHeaderViewsCount()
                    && (mentions.getVisibility() != View.VISIBLE || ((TextView) room.findViewById(R.id.chat_tips_tv)).length() > 0));
            faults.addAll(unseen(room));
            // Tapping the room's title opens the chat's options screen.
            room.findViewById(R.id.common_chat_title_tv).performClick();
            Activity options = next(room);
            // Waits for the options screen's own load before it is checked.
            loaded(options);
            faults.addAll(unseen(options));
            // Only the one-to-one room goes on to the message menu and video capture; a group
            // room's pass ends with its options.
            if (options instanceof SingleChatOptionsActivity) {
                // The last message's row is built from the adapter and its content area
                // long-pressed, which opens the message menu as a dialog.
                messages.getAdapter().getView(messages.getCount() - 1, null, messages).findViewById(R.id.chat_msg_content_area).performLongClick();
                ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.msg_menu_list);
                // Menu items are matched by item id, which here equals the multiselect title's
                // string id, so the position of that item does not matter.
                for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                    if (menu.getAdapter().getItemId(i) == R.string.msg_multiselect_title) {
                        menu.getAdapter().getView(i, null, menu).findViewById(R.id.menu_item_btn).performClick();
                    }
                }
                // The room is checked again now that multi-select has changed its bars.
                faults.addAll(unseen(room));
                ((ChatMediaPanel) room.findViewById(R.id.chat_media_panel)).captureVideoIntent();
                // The screen the media panel's video capture started opens next and is checked.
                faults.addAll(unseen(next(room)));
            }
        }
        // Group 5002 had no message, so it is not among the two session rows; it is opened through
        // the session helper instead.
        ChatSessionHelper.startPublicChat(main, 5002, "plan", 0, 0, null);
        Activity project = next(main);
        project.findViewById(R.id.common_chat_title_tv).performClick();
        // The project group's options screen opened from its title, waited on and checked like the
        // other options screens.
        Activity projectOptions = next(project);
        loaded(projectOptions);
        faults.addAll(unseen(projectOptions));
        assertTrue(faults.toString(), faults.isEmpty());
    }

    /** A group's options screen once it has loaded the group and set its leave or end row's word (and its switches are live). */
    private static void loaded(Activity options) throws Exception {
        TextView quit = options.findViewById(R.id.quit_tv);
        // Null-checked because a screen may not have this row; a non-empty text means the load has
        // written its word.
        if (quit != null) await(() -> quit.length() > 0);
        View live = options.findViewById(R.id.notdisturb_switch); // both group options screens enable their switches when their load ends
        // await stops on a true answer, so the switch's isEnabled works as the condition directly.
        if (live != null) await(live::isEnabled);
    }

    /** The chat room with its emoji panel open: the list, the panel and the input bar share the window; a picked emoji is sent. */
    @Test
    public void chatRoomWithItsEmojiPanelOpenShowsItsControlsAndSendsAnEmoji() throws Exception {
        int me = SessionManager2.getInstance().getCurrentUser().userId;
        int bob = ChatTestSupport.addUser(server, "bob");
        ChatTestSupport.sendText(server, bob, me, false, "hello");
        MainActivity main = ChatTestSupport.openMain();
        ListView sessions = ((PullToRefreshListView) ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0)
                .findViewById(R.id.msg_session_list_list_view)).getRefreshableView();
        await(() -> sessions.getCount() > sessions.getHeaderViewsCount());
        // Only bob's session exists, so the first row after the headers is his.
        sessions.performItemClick(null, sessions.getHeaderViewsCount(), 0);
        Activity room = next(main);
        ListView messages = room.findViewById(R.id.chat_room_list_view);
        await(() -> messages.getCount() > messages.getHeaderViewsCount());
        // Opens the emoji panel; the check right after covers the room with list, panel and input
        // bar sharing the window.
        room.findViewById(R.id.chat_smiley_btn).performClick();
        List<String> faults = unseen(room);
        // The pager's first child is the first emoji page, a grid of emojis.
        GridView page = (GridView) ((ViewPager) room.findViewById(R.id.common_view_pager)).getChildAt(0);
        // Picking the first emoji puts its text into the input field, which is read back next.
        page.performItemClick(page.getChildAt(0), 0, 0);
        String emoji = ((TextView) room.findViewById(R.id.chat_text_tv)).getText().toString();
        room.findViewById(R.id.common_send_btn).performClick();
        await(() -> server.store.all("messages").stream().anyMatch(m -> m.optInt("from_user_id") == me));
        // Second wait: the room's list shows a text message from the user whose text equals the
        // picked emoji.
        await(() -> {
            for (int i = messages.getHeaderViewsCount(); i < messages.getCount(); i++) {
                Message shown = (Message) messages.getItemAtPosition(i);
                if (shown.from.userID == me && shown.content instanceof TextContent && emoji.equals(((TextContent) shown.content).text)) return true;
            }
            return false;
        });
        // An empty emoji text would make the match above say nothing, so a non-empty text is
        // required as well.
        assertTrue(faults.toString(), !emoji.isEmpty() && faults.isEmpty());
    }

    @Test
    public void addressBookAndCardShowTheirControls() throws Exception {
        // alice and bob are colleagues in Sales; alice signs in again (not within the 30 s that skip a sign-in) as one
        server.store.put("orgs", 7, new JSONObject().put("org_id", 7).put("org_name", "Sales").put("parent_id", 0));
        // bob in Sales (7) and bobby in Support (8) both match the search for bob, but only bob is
        // alice's colleague.
        ContactsTestSupport.addUser(server, "bob", 7);
        server.store.put("orgs", 8, new JSONObject().put("org_id", 8).put("org_name", "Support").put("parent_id", 0));
        ContactsTestSupport.addUser(server, "bobby", 8);
        // The stored account is moved into Sales, read by the sign-in that follows.
        server.store.get("accounts", "alice").put("department_id", 7);
        // Lets the login below run in full instead of being skipped as a recent sign-in.
        SessionManager2.getInstance().clearGlobalParams();
        // Runs the login off the main thread, as HostTestSupport.signIn does, while await runs the
        // main looper until it ends.
        FutureTask<ReturnMessage2> login = new FutureTask<>(() -> LoginManager.getInstance().doLogin("alice", "secret1", null, null, 0, "", false));
        new Thread(login).start();
        assertTrue(HostTestSupport.await(() -> login.isDone() ? login.get() : null).isSuccess());
        // Grants the contact and account permissions before the address book opens, as for a user
        // who allowed them earlier.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS);
        MainActivity main = ChatTestSupport.openMain();
        List<String> faults = new ArrayList<>();

        // Reached through the more tab, the app centre and its tile, and checked with its title
        // bar of back, title and option.
        Activity book = addressBook(main);
        faults.addAll(unseen(book));
        faults.addAll(titleBar(book, R.id.common_back_btn, R.id.common_title_tv, R.id.common_option_btn));

        // the search, from the address book's search field: a name that is found, then one that is not
        book.findViewById(R.id.common_search_btn).performClick();
        Activity search = next(book);
        // The search screen's title bar is the keyword field followed by the cancel button.
        faults.addAll(titleBar(search, R.id.layer_search_et, R.id.layer_search_cancel));
        EditText keyword = search.findViewById(R.id.layer_search_et);
        ListView results = search.findViewById(R.id.addressbook_contacter_search_list_view);
        for (String name : new String[] {null, "bob", "nobody", ""}) { // before a search, two searches, an emptied keyword
            if (name != null) {
                // The keyword is set as text and the keyboard's search action is delivered through
                // onEditorAction.
                keyword.setText(name);
                keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
            // Looked up on each pass since it shows or hides with each answer. The wait below ends
            // at once for the pass before any search and for the emptied keyword, for bob when the
            // list holds a row besides headers and footers, and for nobody when this panel shows.
            View none = search.findViewById(R.id.no_search_layout);
            // bob's search fills the list; the next search is over once its answer shows the no-result panel
            await(() -> "bob".equals(name) ? results.getAdapter().getCount() > results.getHeaderViewsCount() + results.getFooterViewsCount() : !"nobody".equals(name) || none.isShown());
            faults.addAll(unseen(search));
            // each section shows all its rows: bob and bobby under Contacts; a section's heading shows only above its rows
            int rows = 0;
            List<String> headings = new ArrayList<>();
            // Each child of the results list is a section holding its own inner list, whose rows
            // are counted and checked by resultRow.
            for (int i = 0; i < results.getChildCount(); i++) {
                ListView section = results.getChildAt(i).findViewById(R.id.search_from_msg_item_list_view);
                if (section != null) rows += section.getChildCount();
                for (int r = 0; section != null && r < section.getChildCount(); r++) faults.addAll(resultRow(section.getChildAt(r)));
                TextView heading = results.getChildAt(i).findViewById(R.id.msg_search_title);
                // Only headings actually shown are collected, so a hidden heading is not counted.
                if (heading != null && heading.isShown()) headings.add(heading.getText().toString());
            }
            // bob and bobby both match the keyword bob, giving two rows in all.
            if ("bob".equals(name) && rows != 2) faults.add("the sections show " + rows + " of bob's 2 rows");
            // bob's pass must show exactly one heading, Contacts; every other pass must show none.
            if (!headings.equals("bob".equals(name) ? Collections.singletonList("Contacts") : Collections.emptyList())) {
                faults.add("the headings for " + name + ": " + headings);
            }
            // The no-result panel must show only for nobody, and when shown it needs a height and
            // something to read.
            if (none.isShown() != "nobody".equals(name) || none.isShown() && (none.getHeight() == 0 || !shows(none))) {
                faults.add("no_search_layout for " + name + ": shown " + none.isShown() + ", " + none.getHeight() + " px");
            }
        }

        // the user's own card's QR code, and bob's card from its colleagues
        tab(main).findViewById(R.id.me_detail_info_rl).performClick();
        Activity own = next(main);
        // The user's own card opens its QR code screen, whose title bar has only back and title.
        own.findViewById(R.id.info_qr_code_rl).performClick();
        Activity qr = next(own);
        faults.addAll(unseen(qr));
        faults.addAll(titleBar(qr, R.id.back_btn_iv, R.id.title_tv));
        // The colleague count must read one, bob, since bobby is in Support; it is waited for
        // before the row is tapped.
        HostTestSupport.await(() -> "Colleagues (1)".contentEquals(((TextView) own.findViewById(R.id.colleague_tv)).getText()));
        own.findViewById(R.id.colleague_lay).performClick();
        Activity fellows = next(own);
        ListView list = fellows.findViewById(R.id.addressbook_contacter_fellow_list_view);
        // await keeps waiting on null and returns 0 once the adapter has a row, so row is the
        // first colleague's position.
        int row = HostTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 ? 0 : null);
        faults.addAll(unseen(fellows));
        faults.addAll(titleBar(fellows, R.id.common_back_btn, R.id.common_title_tv));
        // The row's view and real item id are passed, as a tap on that row would deliver them.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        Activity card = next(fellows);
        // The card is checked only once its name field shows bob.
        HostTestSupport.await(() -> "bob".contentEquals(((TextView) card.findViewById(R.id.contacter_card_name_tv)).getText()));
        faults.addAll(unseen(card));
        assertTrue(faults.toString(), faults.isEmpty());
    }

    @Test
    public void organisationTreeDepartmentAndContactPickerShowTheirRows() throws Exception {
        // Sales, the only root department, with bob and carol as its two members.
        server.store.put("orgs", 7, new JSONObject().put("org_id", 7).put("org_name", "Sales").put("parent_id", 0));
        ContactsTestSupport.addUser(server, "bob", 7);
        ContactsTestSupport.addUser(server, "carol", 7);
        MainActivity main = ChatTestSupport.openMain();
        Activity book = addressBook(main);
        book.findViewById(R.id.common_option_btn).performClick();
        Activity picker = next(book); // starting a chat
        List<String> faults = new ArrayList<>(unseen(picker));
        // the header shows the rows a chat's start gives a screen to, not my department, the starred, phone or external contacts
        List<String> entries = new ArrayList<>();
        // Each candidate header entry that is shown is recorded by its resource name, marked when
        // it has no click listener, so a visible entry that does nothing shows in the message.
        for (int id : new int[] {R.id.out_contacter_rl, R.id.multi_chat_area, R.id.org_tree_area, R.id.my_dept_area,
                R.id.star_contact_area, R.id.high_level_rl, R.id.phone_contacter_rl}) {
            View entry = picker.findViewById(id);
            if (entry.isShown()) entries.add(picker.getResources().getResourceEntryName(id) + (entry.hasOnClickListeners() ? "" : " (does nothing)"));
        }
        // Exactly these three must be shown, in this order and with listeners, since the loop
        // keeps the array's order.
        if (!entries.equals(List.of("multi_chat_area", "org_tree_area", "high_level_rl"))) faults.add("the picker's header shows " + entries);
        faults.addAll(connectedState(picker));
        List<Integer> heights = new ArrayList<>();
        // The same walk runs twice, once from the address book and once from the picker, so their
        // member rows can be compared.
        for (Activity from : new Activity[] {book, picker}) { // the tree, then the tree to pick from
            from.findViewById(R.id.org_tree_area).performClick();
            Activity tree = next(from);
            // Fills in two stages; the wait below uses rowOf with skip 0, so it ends when a
            // department row is present and no member row is.
            ListView rows = tree.findViewById(R.id.addressbook_organization_list_view);
            // the server's answer: the root's departments (the local page, shown first, can list members)
            await(() -> rowOf(rows, Department.class, 0) != null && rowOf(rows, Contacter.class, 0) == null);
            faults.addAll(unseen(tree));
            faults.addAll(connectedState(tree));
            // The first row after the headers is Sales, the only root department.
            int sales = rows.getHeaderViewsCount();
            rows.performItemClick(rows.getAdapter().getView(sales, null, rows), sales, rows.getAdapter().getItemId(sales));
            Activity sub = next(tree);
            // Sales' list; the wait below asks rowOf for a second Contacter, so it ends when both
            // bob and carol are in and no department row remains.
            ListView staff = sub.findViewById(R.id.addressbook_organization_list_view);
            // Sales' two members from the server's answer (the local page, shown first, lists departments)
            await(() -> rowOf(staff, Contacter.class, 1) != null && rowOf(staff, Department.class, 0) == null);
            faults.addAll(unseen(sub));
            faults.addAll(connectedState(sub));
            heights.add(staff.getChildAt(staff.getHeaderViewsCount()).getHeight()); // a member's row
            // both members' rows lie in the list, a member's row no taller than the tree's department row
            View second = staff.getChildAt(staff.getHeaderViewsCount() + 1);
            // The Sales row's height, read from the tree screen's list.
            int dept = rows.getChildAt(sales).getHeight();
            // A missing second member, one cut off by the list's bottom, or a member row taller
            // than the department row each add one entry.
            if (second == null || second.getBottom() > staff.getHeight() || heights.get(heights.size() - 1) > dept) {
                faults.add("members' rows of " + heights + " px beside a department row of " + dept + " px, the second "
                        + (second == null ? "not shown" : "ending at " + second.getBottom() + " of " + staff.getHeight() + " px"));
            }
        }
        // heights holds one member row height per walk, address book first and picker second; a
        // member row to pick must be as tall as one to view.
        if (!heights.get(1).equals(heights.get(0))) faults.add("a member's row to pick is " + heights + " px: not one contact's height");
        assertTrue(faults.toString(), faults.isEmpty());
    }

    /** The picker's "Group chats", from starting a chat: the user's two groups are rows inside the window, and its back closes it. */
    @Test
    public void pickersGroupChatsShowTheirRowsAndItsBackClosesIt() throws Exception {
        int me = SessionManager2.getInstance().getCurrentUser().userId;
        int bob = ChatTestSupport.addUser(server, "bob");
        for (int group : new int[] {5001, 5002}) {
            ChatTestSupport.addGroup(server, group, "group " + group, me, me, bob);
            // kept in my address book, as the picker lists them
            server.store.get("groups", group).getJSONArray("member_list").getJSONObject(0).put("display_scope", 1);
        }
        // Each group now has two members, the user and bob, both entered with the user as the
        // third argument of addGroup.
        ChatTestSupport.signInOnline(server); // the app's next start: its sign-in syncs the groups
        await(() -> DiscussionManager.getInstance().getState() == 2); // the picker loads the stored groups once
        MainActivity main = ChatTestSupport.openMain();
        Activity book = addressBook(main);
        book.findViewById(R.id.common_option_btn).performClick();
        Activity picker = next(book);
        picker.findViewById(R.id.multi_chat_area).performClick();
        Activity groups = next(picker);
        // The picker's group list; the wait below compares its rows past the headers with the two
        // groups.
        ListView list = groups.findViewById(R.id.addressbook_select_discussion_list_view);
        await(() -> list.getCount() - list.getHeaderViewsCount() == 2);
        List<String> faults = new ArrayList<>(unseen(groups));
        faults.addAll(titleBar(groups, R.id.common_back_btn, R.id.common_title_tv));
        // Children are indexed from the first visible position, so position i is child i minus it;
        // a null child means the row is not laid out.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            if (row == null || row.getHeight() == 0 || row.getBottom() > list.getHeight()) faults.add("group row " + i + " is not shown in the list");
        }
        groups.findViewById(R.id.common_back_btn).performClick();
        // isFinishing after the back tap shows the back button closes the screen.
        assertTrue(faults.toString(), faults.isEmpty() && groups.isFinishing());
    }

    /** The address book's "Group chats": a finger's tap at the centre of a group's row, shown in the window, opens that group's room. */
    @Test
    public void addressBooksGroupChatsOpenAGroupsRoom() throws Exception {
        // Same two-group setup as the picker test, but the groups are reached from the address
        // book's own entry and a row is tapped through the window.
        int me = SessionManager2.getInstance().getCurrentUser().userId;
        int bob = ChatTestSupport.addUser(server, "bob");
        for (int group : new int[] {5001, 5002}) {
            ChatTestSupport.addGroup(server, group, group == 5001 ? "Night shift" : "Reefer desk", me, me, bob);
            server.store.get("groups", group).getJSONArray("member_list").getJSONObject(0).put("display_scope", 1); // kept in my address book
        }
        ChatTestSupport.signInOnline(server); // the app's next start: its sign-in syncs the groups
        await(() -> DiscussionManager.getInstance().getState() == 2); // the screen shows only the stored groups while that sync runs
        MainActivity main = ChatTestSupport.openMain();
        Activity book = addressBook(main);
        book.findViewById(R.id.multi_chat_area).performClick();
        Activity groups = next(book);
        ListView list = ((PullToRefreshListView) groups.findViewById(R.id.addressbook_disscussion_list_view)).getRefreshableView();
        await(() -> list.getCount() - list.getHeaderViewsCount() == 2);
        List<String> faults = new ArrayList<>(unseen(groups));
        // Positions are offset by headers and the first visible position, as for the picker's
        // rows.
        View row = list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition()); // Reefer desk, the second
        int[] at = new int[2];
        // The row's window position plus its height must fit in the decor view, or the row is cut
        // off at the bottom.
        row.getLocationInWindow(at);
        View window = groups.getWindow().getDecorView();
        if (row.getHeight() == 0 || at[1] + row.getHeight() > window.getHeight()) faults.add("the second row ends at " + (at[1] + row.getHeight()) + " px");
        long now = SystemClock.uptimeMillis();
        // Down and up at the row's centre are sent to the decor view, so the window's normal
        // dispatch decides which view takes the tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list clicks its row once the row's pressed state has shown
        Intent started;
        // Started activities are drained in order until one carries the chat action; reaching null
        // means no room was started.
        do {
            started = shadowOf(groups).getNextStartedActivity(); // the screens started before, such as the permission request, are passed
        } while (started != null && !Constants.chatAction.equals(started.getAction()));
        assertTrue(faults + ", a room started: " + (started != null), faults.isEmpty() && started != null);
        // Opens the room from the intent that tap produced.
        Activity room = ChatTestSupport.open(ChatRoomActivity.class, started);
        // The title must name the second group, showing that the tapped row opened, not the first.
        assertEquals("Reefer desk", ((TextView) room.findViewById(R.id.common_chat_title_tv)).getText().toString());
    }

    /** The address book's "Group chats" of a user with no group says so in the list's place, and a pull down there syncs the groups. */
    @Test
    public void addressBooksGroupChatsWithNoGroupSaySoAndPullToRefresh() throws Exception {
        MainActivity main = ChatTestSupport.openMain();
        Activity book = addressBook(main);
        book.findViewById(R.id.multi_chat_area).performClick();
        Activity groups = next(book);
        ListView list = ((PullToRefreshListView) groups.findViewById(R.id.addressbook_disscussion_list_view)).getRefreshableView();
        // await returns the list's empty view once one is set; null keeps it waiting.
        View none = await(() -> list.getEmptyView());
        List<String> faults = new ArrayList<>(unseen(groups));
        int[] at = new int[2];
        none.getLocationInWindow(at);
        View window = groups.getWindow().getDecorView();
        // The empty view must show something, have a height and end inside the window.
        assertTrue(faults.toString(), faults.isEmpty() && shows(none) && none.getHeight() > 0 && at[1] + none.getHeight() <= window.getHeight());
        // The pull starts on the empty view, since with no rows it fills the list's place.
        pullDown(window, none);
        // The pull is judged by the toast the pull-to-refresh library shows on success.
        await(() -> groups.getString(R.string.pull_to_refresh_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A finger's pull down from 20 px below the view's top at its middle, 60 px in six moves, through the window. */
    private static void pullDown(View window, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Seven events: step 0 is the down at 20 px below the top, steps 1 to 5 are moves 10 px
        // further and 16 ms later each, step 6 is the up at 80 px, so the finger travels 60 px
        // over 96 ms.
        for (int step = 0; step <= 6; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 16, action, at[0] + view.getWidth() / 2f, at[1] + 20 + step * 10, 0));
        }
    }

    /** The address book as a user opens it: the more tab, the app centre, its tile. */
    public static Activity addressBook(MainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(4).performClick();
        // The more tab's row opens the app centre; tapTile then taps the tile whose image is the
        // address book icon.
        tab(main).findViewById(R.id.me_info_more_ly).performClick();
        Activity apps = next(main);
        AppCentreTest.tapTile(((PullToRefreshGridView) apps.findViewById(R.id.gridView)).getRefreshableView(),
                app -> app.imgId == R.drawable.address_book_item_icon);
        // The screen that tile started, opened and returned.
        return next(apps);
    }

    /** A contact search result laid out as a member row: no taller than the tree's member row, inside the window, the name beside the portrait. */
    private static List<String> resultRow(View row) {
        List<String> faults = new ArrayList<>();
        // A member row of the organisation tree is inflated unattached and measured at the result
        // row's width with free height, giving the height such a row needs.
        View member = LayoutInflater.from(row.getContext()).inflate(R.layout.addressbook_org_item, null);
        member.measure(View.MeasureSpec.makeMeasureSpec(row.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        View portrait = row.findViewById(R.id.common_portrait_tv), name = row.findViewById(R.id.contact_search_item_name_tv);
        int[] at = new int[2], face = new int[2], named = new int[2];
        row.getLocationInWindow(at);
        portrait.getLocationInWindow(face);
        name.getLocationInWindow(named);
        // A result row taller than that, or ending below its root view, adds an entry.
        if (row.getHeight() > member.getMeasuredHeight() || at[1] + row.getHeight() > row.getRootView().getHeight()) {
            faults.add("a search result row of " + row.getHeight() + " px (a member row " + member.getMeasuredHeight() + ") ends at " + (at[1] + row.getHeight()) + " of the window's " + row.getRootView().getHeight());
        }
        // The name must start at or right of the portrait's right edge and overlap it vertically:
        // starting above the portrait's bottom and ending below its top.
        if (named[0] < face[0] + portrait.getWidth() || named[1] >= face[1] + portrait.getHeight() || named[1] + name.getHeight() <= face[1]) {
            faults.add("a search result's name at " + named[0] + "," + named[1] + " is not beside its portrait at " + face[0] + "," + face[1]);
        }
        return faults;
    }

    /** The bars of IM's state that a contact screen shows while IM is connected and no computer is signed in: none. */
    private static List<String> connectedState(Activity screen) {
        List<String> faults = new ArrayList<>();
        // Checked by id on each contact screen; an id the screen lacks gives null and is passed
        // over.
        for (int bar : new int[] {R.id.pc_login_bar, R.id.ucac_bar}) {
            View shown = screen.findViewById(bar);
            // Only a bar that is shown adds an entry.
            if (shown != null && shown.isShown()) faults.add(screen.getResources().getResourceEntryName(bar) + " shows a false state");
        }
        return faults;
    }

    @Test
    public void firstStartGuideShowsItsControls() throws Exception {
        // a first start: the app's settings as installed (its config server the stand-in), storage and calendar granted
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        // Drops the singletons left by setUp's sign-in after the default preferences are cleared,
        // so the launch below starts as a new process.
        HostTestSupport.newProcess();
        ConfigPrefs.getInstance().putString("uc_current_env_key", LoginEndpoints.casHost(server));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Opens the splash as the launcher would, with the main action and launcher category.
        Activity splash = ChatTestSupport.open(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The splash shows a dialog first; its right-hand action is tapped so the start goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action_right).performClick();
        // peekNextStartedActivity does not consume the intent, so await stops once one exists and
        // next still reads it.
        await(() -> shadowOf(splash).peekNextStartedActivity());
        Activity guide = next(splash);
        List<String> faults = unseen(guide);
        // The started screen must be the first-start guide with its start button shown, besides
        // having no problems.
        assertTrue(faults.toString(), guide instanceof FirstGuideActivity && faults.isEmpty()
                && guide.findViewById(R.id.new_guide_vp_startbutton).isShown()); // the way out
    }

    /** A user with no conferences: once the tab's first load is in, "No conferences" shows where the list would be. */
    @Test
    public void anEmptyConferenceTabSaysSo() throws Exception {
        MainActivity main = ChatTestSupport.openMain();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        // The wait ends on a log message the app writes about starting its calendar sync; only
        // then is the tab checked.
        await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("startSyncCalendar-> start")));
        List<String> faults = new ArrayList<>(unseen(main));
        // The empty view, looked up in the conference tab, is a TextView whose text is checked
        // below.
        TextView empty = tab(main).findViewById(R.id.empty_ly);
        int[] at = new int[2];
        empty.getLocationInWindow(at);
        assertTrue(faults.toString(), faults.isEmpty());
        assertEquals("No conferences", empty.getText().toString());
        // Shown, with a height, and ending inside the window's decor view.
        assertTrue(empty.isShown() && empty.getHeight() > 0 && at[1] + empty.getHeight() <= main.getWindow().getDecorView().getHeight());
    }

    @Test
    public void conferenceTabDetailAndRoomPickerShowTheirControls() throws Exception {
        int me = SessionManager2.getInstance().getCurrentUser().userId;
        // Ten minutes (600 s) from now, in seconds, so the conference lies ahead.
        long start = System.currentTimeMillis() / 1000L + 600;
        // Conference 901 with the signed-in user as host and its one participant, accepted and
        // chair.
        server.store.put("conferences", 901, new JSONObject().put("eventId", 901).put("conferenceid", 3456).put("pcode1", "111111")
            .put("pcode2", "222222").put("isGnet", 1).put("hostId", me).put("title", "Standup").put("startTime", start).put("length", 30)
            .put("timezone", "Asia/Shanghai").put("createTime", start).put("updateTime", start)
            .put("parts", new JSONArray().put(new JSONObject().put("user", String.valueOf(me)).put("stat", "ACCEPTED").put("role", "CHAIR"))));
        // Two rooms in one city; Blue is marked isTop.
        server.store.put("rooms", 1, new JSONObject().put("id", 1).put("name", "Blue").put("city", "Shanghai").put("isTop", true));
        server.store.put("rooms", 2, new JSONObject().put("id", 2).put("name", "Green").put("city", "Shanghai"));
        // Main is opened after the data is stored, so the tab's first load finds conference 901.
        MainActivity main = ChatTestSupport.openMain();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        while (shadowOf(main).getNextStartedActivity() != null) continue;
        // The conference tab's list inside its pull-to-refresh wrapper.
        ListView list = ((PullToRefreshListView) tab(main).findViewById(R.id.listView)).getRefreshableView();
        // await returns the position of the first Conference row, kept to open the detail below.
        int row = await(() -> rowOf(list, Conference.class, 0));
        List<String> faults = new ArrayList<>(unseen(main));
        // a pull down on the list folds the calendar to the selected week's row (a device's frames run the fold's scroll; Robolectric draws none)
        View decor = main.getWindow().getDecorView();
        // The week grid the calendar folds to.
        GridView week = tab(main).findViewById(R.id.grid_view);
        // An offscreen bitmap the size of the decor view; drawing into it runs the frames the
        // fold's scroll needs.
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Each try pulls down on the list, then advances 40 frames of 16 ms, drawing each; it
        // repeats until the grid shows with at least seven day cells.
        await(() -> {
            pullDown(decor, list);
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                decor.draw(frame);
            }
            return week.isShown() && week.getChildCount() >= 7;
        });
        View titleBar = tab(main).findViewById(R.id.conf_title_bar);
        int[] bar = new int[2];
        titleBar.getLocationInWindow(bar);
        // The start of today in milliseconds, to compare with the grid's items.
        long today = DateUtil2.getTodayStartSeconds() * 1000L;
        // The grid's items are day starts in milliseconds; day 0 must be on or before today and
        // day 6 on or after it, so the row is this week.
        if ((Long) week.getItemAtPosition(0) > today || (Long) week.getItemAtPosition(6) < today) faults.add("the folded calendar's row is not the selected week");
        for (int day = 0; day < 7; day++) {
            View cell = week.getChildAt(day);
            int[] at = new int[2];
            cell.getLocationInWindow(at);
            // Each cell must start below the title bar, end inside the window, and a tap at its
            // centre must reach the grid itself, which hit answers for an adapter view when no
            // clickable child covers the point.
            if (at[1] < bar[1] + titleBar.getHeight() || at[1] + cell.getHeight() > decor.getHeight()
                    || hit(decor, at[0] + cell.getWidth() / 2, at[1] + cell.getHeight() / 2) != week) {
                faults.add("the folded calendar's day " + day + " lies at y " + at[1] + ", under the title bar or outside the window");
            }
        }

        // Opens the conference detail from the row found above.
        list.performItemClick(null, row, 0);
        Activity detail = next(main);
        // The detail is checked once its start button shows.
        await(() -> detail.findViewById(R.id.conf_msg_start_conf_button).isShown());
        faults.addAll(unseen(detail));

        // The add button in the tab starts the booking screen; peek waits for it without consuming
        // it.
        tab(main).findViewById(R.id.add_conference_btn).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity());
        Activity booking = next(main);
        ChatTestSupport.awaitLoaded(); // the cloud settings' load, which sets the safe state's text
        faults.addAll(unseen(booking));
        // Each row opens a screen that is checked; the cycle rule screen also opens its custom
        // settings screen.
        booking.findViewById(R.id.cloud_current_state_tv).performClick();
        faults.addAll(unseen(next(booking)));
        booking.findViewById(R.id.cycle_property_ly).performClick();
        Activity rule = next(booking);
        faults.addAll(unseen(rule));
        rule.findViewById(R.id.customer_settings_ly).performClick();
        faults.addAll(unseen(next(rule)));
        // The device row opens the room picker.
        booking.findViewById(R.id.conf_device_ly).performClick();
        Activity picker = next(booking);
        ListView rooms = picker.findViewById(R.id.conf_devices_listview);
        // rowOf with skip 1 waits for the second room row, so both rooms are in.
        await(() -> rowOf(rooms, ConferenceRoomInfo.class, 1));
        faults.addAll(unseen(picker));
        assertTrue(faults.toString(), faults.isEmpty());
    }

    /** The position of the list's row after the first skip rows that hold a type, or null while there is none. */
    private static Integer rowOf(ListView list, Class<?> type, int skip) {
        // A null adapter gives null, which keeps await waiting. skip counts down on each match, so
        // the match met with skip at 0 is returned: with skip 1 on Department, Contacter,
        // Contacter it answers 2.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i)) && skip-- == 0) return i;
        }
        return null;
    }

    /**
     * The SDK demo's Tasks opens the to-do list; the tasks tab (its title, menu and bell in its title bar, its search row
     * and folders in its scroll view), its to-do list, a task's detail (with its labels) and its "Move to" picker, and the
     * new task's screen (with its calendar, then its folder list, open).
     */
    @Test
    public void tasksScreensShowTheirControls() throws Exception {
        // A TudouTestSupport that is never started: it only borrows this test's server and
        // signed-in user to seed a task, since setUp has signed in.
        TudouTestSupport tasks = new TudouTestSupport();
        tasks.server = server;
        // USER is static and seedTask names it as creator and executor, so it is set to the
        // current user.
        TudouTestSupport.USER = SessionManager2.getInstance().getCurrentUser().userId;
        // Task 21 is stored in folder 0 before any tasks screen loads.
        tasks.seedTask(21, "Draft plan", 0, 0);
        List<String> faults = new ArrayList<>();
        // The SDK demo screen is opened directly; its task button starts the to-do list screen.
        Activity demo = ChatTestSupport.open(SDKMainActivity.class, new Intent());
        demo.findViewById(R.id.demo_show_task_btn).performClick();
        Activity demoTodo = next(demo);
        // That screen counts as loaded once the seeded task's name appears among its shown texts.
        await(() -> ChatTestSupport.shownTexts(demoTodo.getWindow().getDecorView()).contains("Draft plan"));
        faults.addAll(unseen(demoTodo));

        MainActivity main = ChatTestSupport.openMain();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(3).performClick();
        // The tasks tab's activity, given main as its parent as the other tab tests do.
        Activity tab = tab(main);
        shadowOf(tab).setParent(main);
        RecyclerView folders = tab.findViewById(R.id.folder_list);
        await(() -> ChatTestSupport.shownTexts(main.getWindow().getDecorView()).contains(tab.getString(R.string.td_todo)));
        faults.addAll(unseen(main));
        assertEquals(tab.getString(R.string.td_task_title), ((TextView) tab.findViewById(R.id.title)).getText().toString());
        View bar = tab.findViewById(R.id.toolbar);
        // Title, menu and bell must lie inside the toolbar; search area and folder list inside the
        // scroll view.
        for (int control : new int[] {R.id.title, R.id.menu, R.id.notify}) assertTrue(inside(tab.findViewById(control), bar));
        for (int part : new int[] {R.id.search_area, R.id.folder_list}) assertTrue(inside(tab.findViewById(part), tab.findViewById(R.id.scroll_view)));
        // A tap through touch events on the folder row found by its name.
        TudouTestSupport.tap(TudouTestSupport.row(folders, R.id.name, tab.getString(R.string.td_todo)));
        Activity todo = next(tab);
        RecyclerView rows = todo.findViewById(R.id.task_list);
        // await gets the row once row answers non-null.
        await(() -> TudouTestSupport.row(rows, R.id.middle_name, "Draft plan"));
        faults.addAll(unseen(todo));
        TudouTestSupport.tap(TudouTestSupport.row(rows, R.id.middle_name, "Draft plan"));
        Activity detail = next(todo);
        // The detail is loaded when its remark, name and executor name are all filled.
        await(() -> ((TextView) detail.findViewById(R.id.remark)).length() > 0 && "Draft plan".contentEquals(((TextView) detail.findViewById(R.id.name)).getText())
                && ((TextView) detail.findViewById(R.id.executor_name)).length() > 0);
        faults.addAll(unseen(detail));
        // Each pair is a label view's id and the string it must read.
        int[][] labels = {{R.id.executor, R.string.td_task_executor}, {R.id.deadline, R.string.td_task_deadline},
                {R.id.from, R.string.td_task_from}, {R.id.remark_name, R.string.td_task_remark}};
        for (int[] label : labels) assertEquals(detail.getString(label[1]), ((TextView) detail.findViewById(label[0])).getText().toString());
        // Opens the detail's menu and picks Move to, reopening the menu if a late layout closed
        // it.
        TudouTestSupport.pickFromMenu(detail.findViewById(R.id.menu), detail.getString(R.string.td_move_to));
        Activity picker = next(detail);
        await(() -> ChatTestSupport.shownTexts(picker.getWindow().getDecorView()).contains(tab.getString(R.string.td_todo)));
        faults.addAll(unseen(picker));
        assertEquals(picker.getString(R.string.td_move_to), ((TextView) picker.findViewById(R.id.title)).getText().toString());

        // Back on the tab, its menu's create task row opens the new task screen.
        TudouTestSupport.pickFromMenu(tab.findViewById(R.id.menu), tab.getString(R.string.td_menu_create_task));
        Activity create = next(tab);
        faults.addAll(unseen(create));
        // The deadline panel and the folder list are each opened, and the screen checked again
        // with it open.
        for (int panel : new int[] {R.id.deadline_icon, R.id.folder}) {
            create.findViewById(panel).performClick();
            faults.addAll(unseen(create));
        }
        assertTrue(faults.toString(), faults.isEmpty());
    }

    /**
     * A colleague hands the user a task: the tasks tab's bell counts it beside the menu, and the notices screen the bell
     * opens and a folder's completed list show their controls.
     */
    @Test
    public void tasksScreensWithANoticeShowTheirControls() throws Exception {
        TudouTestSupport tasks = new TudouTestSupport();
        tasks.server = server;
        TudouTestSupport.USER = SessionManager2.getInstance().getCurrentUser().userId;
        // Task 22's executor is marked complete on the object seedTask answered, so it belongs
        // with completed tasks.
        tasks.seedTask(22, "Old plan", 0, 0).getJSONArray("executors").getJSONObject(0).put("is_complete", 1).put("complete_time", 5000);
        int ann = ChatTestSupport.addUser(server, "ann");
        // Ann commits a new task with the user as executor, posting as another client; the bell
        // then counts one notice.
        TudouTestSupport.post(server, "/tasknote/data/commit", ann, null, new JSONObject().put("data_type", 5).put("action", 1)
                .put("local_id", 1).put("data", new JSONObject().put("task_name", "Budget review")
                        .put("executors", new JSONArray().put(new JSONObject().put("executor_id", TudouTestSupport.USER)))));
        List<String> faults = new ArrayList<>();
        MainActivity main = ChatTestSupport.openMain();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(3).performClick();
        Activity tab = tab(main);
        shadowOf(tab).setParent(main);
        TextView count = tab.findViewById(R.id.notify_num);
        // The bell's count must show and read 1.
        await(() -> count.isShown() && "1".contentEquals(count.getText()));
        faults.addAll(unseen(main));
        tab.findViewById(R.id.notify).performClick();
        Activity notices = next(tab);
        await(() -> ChatTestSupport.shownTexts(notices.getWindow().getDecorView()).contains("Budget review"));
        faults.addAll(unseen(notices));
        // The notices screen's back button must close it.
        notices.findViewById(R.id.back).performClick();
        assertTrue(notices.isFinishing());

        TudouTestSupport.tap(await(() -> TudouTestSupport.row(tab.findViewById(R.id.folder_list), R.id.name, tab.getString(R.string.td_todo))));
        Activity todo = next(tab);
        View completed = todo.findViewById(R.id.complete_task_count);
        // The completed count shows once the list has loaded; tapping it brings the completed task
        // into view.
        await(completed::isShown);
        completed.performClick();
        await(() -> ChatTestSupport.shownTexts(todo.getWindow().getDecorView()).contains("Old plan"));
        faults.addAll(unseen(todo));
        assertTrue(faults.toString(), faults.isEmpty());
    }

    /** Whether the view lies in the outer view. */
    private static boolean inside(View view, View outer) {
        // Walks up the parents to the root; the view itself does not count as its own outer view.
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent == outer) return true;
        }
        return false;
    }

    /** The wiki tab's new folder opens its note list, whose add button is described as adding a note. */
    @Test
    public void wikiNoteListShowsItsControls() throws Exception {
        MainActivity main = ChatTestSupport.openMain();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        Activity wiki = tab(main);
        shadowOf(wiki).setParent(main);
        // Creating a folder goes through a dialog: its input gets the name, then confirm.
        wiki.findViewById(R.id.rl_create_folder).performClick();
        ShadowLooper.idleMainLooper();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.input)).setText("Plans");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        RecyclerView folders = wiki.findViewById(R.id.wk_page_content);
        // The list is measured and laid out at 320 by 470 px on each try, so its new rows exist as
        // children before they are read.
        await(() -> {
            folders.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            folders.layout(0, 0, 320, 470);
            return folders.getChildCount() > 0 && "Plans".contentEquals(((TextView) folders.getChildAt(0).findViewById(R.id.tv_name)).getText());
        });
        folders.getChildAt(0).performClick();
        Activity notes = next(wiki);
        List<String> faults = unseen(notes);
        assertTrue(faults.toString(), faults.isEmpty());
        // The add button's content description must be the new note string.
        assertEquals(notes.getString(R.string.wk_new_note), notes.findViewById(R.id.iv_add_note).getContentDescription());
    }

    /** The title bar's views, given from left to right, shown in one row at the top of the screen, one after another. */
    static List<String> titleBar(Activity screen, int... ids) {
        // Runs pending main-thread work first, so the positions read below are laid out.
        ShadowLooper.idleMainLooper();
        List<String> faults = new ArrayList<>();
        int[] content = new int[2];
        // The top of the content view stands for the top of the screen, below any window
        // decoration.
        screen.findViewById(android.R.id.content).getLocationInWindow(content);
        int[] first = new int[2];
        View back = screen.findViewById(ids[0]);
        back.getLocationInWindow(first);
        // The first view must share the content view's top.
        if (first[1] != content[1]) faults.add("the title bar lies " + (first[1] - content[1]) + " px below the top");
        // right starts at the content's left and moves to each view's right edge, so each next
        // view must begin at or past it; overlapping views add an entry.
        int right = content[0];
        for (int id : ids) {
            View view = screen.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            String name = screen.getResources().getResourceEntryName(id);
            if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) faults.add(name + " is not shown with a size");
            if (at[0] < right) faults.add(name + " is not right of what comes before it in the title bar");
            // A view starting at or below the first view's bottom, or ending at or above its top,
            // lies outside the row.
            if (at[1] >= first[1] + back.getHeight() || at[1] + view.getHeight() <= first[1]) faults.add(name + " lies outside the title bar's row");
            right = at[0] + view.getWidth();
        }
        return faults;
    }

    /** The tab the home screen shows. */
    private static Activity tab(MainActivity main) {
        // The tab content's first child holds the embedded tab activity's views.
        ViewGroup decor = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0);
        return (Activity) decor.getChildAt(0).getContext();
    }

    /** The screen the last tap on from started, opened from its intent. */
    public static Activity next(Activity from) throws Exception {
        // Consumes the next intent started from this screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The component is resolved through the package manager, so an intent naming only an
        // action opens its activity too.
        intent.setComponent(intent.resolveActivity(from.getPackageManager()));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The resolved class is opened with the same intent, so the screen gets its extras.
        return ChatTestSupport.open(type, intent);
    }

    /**
     * The shown controls of the screen (its window, with the tab it holds) that have no size, nothing to read or see, lie
     * outside the window or under another view (a tap at their centre reaches another view), and the shown lists with
     * rows that have no room for one. A control inside a scroll view is scrolled to first, as a user would.
     */
    static List<String> unseen(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        // Runs the main looper, then advances 20 ms frames, at least one and at most 50, until the
        // decor view asks for no more layout.
        ShadowLooper.idleMainLooper();
        for (int frame = 0; frame < 50 && (frame == 0 || decor.isLayoutRequested()); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the next frame lays out what a load has just shown
        }
        List<String> faults = new ArrayList<>();
        // The decor view is both where the walk starts and the root for the hit tests.
        collect(decor, decor, faults);
        return faults;
    }

    private static void collect(View decor, View view, List<String> faults) {
        // A hidden view is left out together with all its children.
        if (!view.isShown()) return;
        // A view with no id is named by its class, so unnamed controls can still be told apart in
        // the message.
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
        // A control counts as tappable with a click listener, or as a compound button with a check
        // listener, read by reflection.
        if (view.hasOnClickListeners() || view instanceof CompoundButton
                && ReflectionHelpers.getField(view, "mOnCheckedChangeListener") != null) { // a switch the code listens to
            // The checks run in order and only the first failing one is reported for a control.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " has no size");
            } else if (!(view instanceof CompoundButton) && (view instanceof TextView || view instanceof ViewGroup
                    || view instanceof ImageView) && !shows(view)) {
                faults.add(name + " shows nothing");
            } else {
                // Only a sized control that shows something is tested for whether a tap reaches
                // it.
                String place = reached(decor, view);
                if (place != null) faults.add(name + place);
            }
        }
        // Any adapter view with items must have a height, at least one child, and be as tall as
        // its first child.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getCount() > 0) {
            AdapterView<?> list = (AdapterView<?>) view;
            if (list.getHeight() == 0 || list.getChildCount() == 0 || list.getHeight() < list.getChildAt(0).getHeight()) {
                faults.add(name + " has no room for its rows");
            }
        }
        if (view instanceof ViewGroup) {
            // Children are checked whether or not their parent is tappable.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(decor, ((ViewGroup) view).getChildAt(i), faults);
        }
    }

    /** Null when a tap at the control's centre reaches it (or a view inside it), else where it lies. */
    private static String reached(View decor, View control) {
        // Walks the control's ancestors from nearest to root.
        for (ViewParent parent = control.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof ScrollView || parent instanceof HorizontalScrollView || parent instanceof NestedScrollView) {
                // Each scrolling ancestor is asked to bring the control into view, as a user would
                // scroll, before its position is read.
                control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
            } else if (parent instanceof AdapterView || parent instanceof RecyclerView || parent instanceof ViewPager) {
                int[] at = new int[2];
                ((View) parent).getLocationInWindow(at);
                int[] mine = new int[2];
                control.getLocationInWindow(mine);
                // The control's centre relative to the list or pager.
                int x = mine[0] + control.getWidth() / 2 - at[0];
                int y = mine[1] + control.getHeight() / 2 - at[1];
                if (x < 0 || y < 0 || x >= ((View) parent).getWidth() || y >= ((View) parent).getHeight()) {
                    // A centre outside the list or pager counts as reached, since a user scrolls
                    // there.
                    return null; // a row or page the list or pager scrolls to
                }
            }
        }
        int[] at = new int[2];
        control.getLocationInWindow(at);
        int x = at[0] + control.getWidth() / 2;
        int y = at[1] + control.getHeight() / 2;
        // A centre outside the window is reported as such.
        if (x < 0 || y < 0 || x >= decor.getWidth() || y >= decor.getHeight()) return " lies outside the window";
        // The tap reaches the control when the hit view is the control or lies inside it, found by
        // walking up from the hit view.
        View hit = hit(decor, x, y);
        for (View inside = hit; inside != null; inside = inside.getParent() instanceof View ? (View) inside.getParent() : null) {
            if (inside == control) return null;
        }
        // Otherwise the covering view is named by id or class.
        return " lies under " + (hit == null ? "nothing that takes the tap" : hit.getId() == View.NO_ID
                ? hit.getClass().getSimpleName() : hit.getResources().getResourceEntryName(hit.getId()));
    }

    /** The view that a tap at (x, y) of the window reaches: the topmost shown view there that takes taps, as touches are dispatched. */
    private static View hit(View decor, int x, int y) {
        int[] at = new int[2];
        // decor here is whichever view the recursion has reached; its window position gives the
        // bounds.
        decor.getLocationInWindow(at);
        if (decor.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + decor.getWidth()
                || y >= at[1] + decor.getHeight()) {
            return null;
        }
        if (decor instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) decor;
            // Children are tried from last to first, since later children are drawn on top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = hit(group.getChildAt(i), x, y);
                if (child != null) return child;
            }
        }
        // No child took the tap: this view takes it if clickable, long-clickable or an adapter
        // view; null lets a lower sibling be tried.
        return decor.isClickable() || decor.isLongClickable() || decor instanceof AdapterView ? decor : null;
    }

    /** A word, a hint or an image under the view, shown. */
    private static boolean shows(View view) {
        if (!view.isShown()) return false;
        if (view.getBackground() instanceof BitmapDrawable) return true; // an icon given as the control's background
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text counts only when it is not blank; an empty text still counts when there is a
            // hint.
            return text.getText().toString().trim().length() > 0 || (text.getHint() != null && text.getHint().length() > 0);
        }
        // An image view counts with a drawable or any background.
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() != null || view.getBackground() != null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // A group shows something if any of its children does.
                if (shows(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
