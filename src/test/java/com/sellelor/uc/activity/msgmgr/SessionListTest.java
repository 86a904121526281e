package com.sellelor.uc.activity.msgmgr;

import static com.sellelor.uc.HostTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.SessionType;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.chat.ChatRoomActivity;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.activity.search.SearchActivity;
import com.sellelor.uc.activity.search.SearchFromSession;
import com.sellelor.uc.adapter.SessionListAdapter;
import com.sellelor.uc.biz.msgmgr.SessionInfo;
import com.sellelor.uc.biz.msgmgr.SessionMgr;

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

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import external.pulltorefresh.library.PullToRefreshListView;
import external.swipe.listview.SwipeMenuView;

/** The messages tab: conversations with their unread counts, pinned, opened and removed. */
@RunWith(RobolectricTestRunner.class)
public class SessionListTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        ChatTestSupport.closeActivities();
        ImFacade.stopSession();
        server.stop();
    }

    /** Job 1: a conversation shows its unread count, which the messages tab's badge sums; it is pinned through the swipe menu a left swipe on its row shows, opened, then removed through that menu, which reads it on the server. */
    @Test
    public void messagesTabPinsOpensAndRemovesConversations() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        ChatTestSupport.sendText(server, bob, me, false, "hello");
        ChatTestSupport.sendText(server, bob, me, false, "are you there");

        MainActivity main = ChatTestSupport.openMain();
        View tab = ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0);
        ListView list = ChatTestSupport.sessionList(main).getRefreshableView();
        // The list shows the conversation once the two pushed messages are counted.
        SessionListAdapter adapter = await(() -> sessions(list).getCount() > 0 && sessions(list).getSession(0).newMsgNum == 2 ? sessions(list) : null);
        ChatTestSupport.awaitLoaded();
        SessionInfo session = adapter.getSession(0);
        assertEquals(bob, session.getChatJid().userID);
        // the tab's title comes first, above the rows
        assertTrue(tab.findViewById(R.id.common_action_bar).getBottom() <= tab.findViewById(R.id.msg_session_list_list_view).getTop());
        // the messages tab's badge counts them
        View badge = ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(0).findViewById(R.id.badge_view);
        await(() -> badge.getVisibility() == View.VISIBLE && "2".equals(((TextView) badge.findViewById(R.id.tv_num)).getText().toString()));

        swipeAndTap(list, 0, 0);
        await(() -> adapter.getSession(0).hasTitle());

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.resolveActivity(main.getPackageManager()).getClassName());
        assertTrue(chat.getBooleanExtra("extra_session_top", false));

        swipeAndTap(list, 0, 1);
        await(() -> adapter.getCount() == 0);
        await(() -> server.store.get("chat_read", me + ":" + bob));
    }

    /** A message from a user the app has not yet fetched, while the tab is open: its row shows the user's avatar, not the user's position taken for its address. */
    @Test
    public void aChatRowShowsTheContactsAvatar() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(12, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.store.put("files", "81", new JSONObject().put("fid", "81").put("data", Base64.getEncoder().encodeToString(png.toByteArray())));
        server.store.get("accounts", "bob").put("position", "engineer").put("avatar", server.url() + "/ucfserver/hddown?fid=81");
        ListView list = ChatTestSupport.sessionList(ChatTestSupport.openMain()).getRefreshableView();
        ChatTestSupport.awaitLoaded();
        ChatTestSupport.sendText(server, bob, me, false, "hello");
        await(() -> sessions(list).getCount() == 1);
        await(() -> {
            View row = list.getChildAt(list.getHeaderViewsCount());
            Drawable shown = row == null ? null : ((ImageView) row.findViewById(R.id.common_portrait_iv)).getDrawable();
            return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 12;
        });
    }

    /** A conference's chat while the tab is open: the row it brings reads the conference's name, and stays when a pull down reloads the tab; pinned, it keeps its pin once the conferences tab has loaded. */
    @Test
    public void aConferenceChatsRowReadsTheConferenceName() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        roadmap(me, bob);
        MainActivity main = ChatTestSupport.openMain();
        PullToRefreshListView pull = ChatTestSupport.sessionList(main);
        ListView list = pull.getRefreshableView();
        ChatTestSupport.awaitLoaded(); // the tab's first load ends

        ChatTestSupport.sendConfText(server, bob, 5003, 901, "Agenda first");
        await(() -> ChatTestSupport.shownTexts(list).containsAll(Arrays.asList("Roadmap", "Agenda first")));
        pull.setRefreshing(true);
        await(() -> !pull.isRefreshing());
        assertTrue(ChatTestSupport.shownTexts(list).containsAll(Arrays.asList("Roadmap", "Agenda first")));
        swipeAndTap(list, 0, 0); // pinned, the row keeps the conference's name
        await(() -> sessions(list).getSession(0).hasTitle());
        ChatTestSupport.awaitLoaded();
        assertTrue(ChatTestSupport.shownTexts(list).containsAll(Arrays.asList("Roadmap", "Agenda first")));
        conferencesTabAndBackThenPullDown(main, pull);
        assertTrue(sessions(list).getSession(0).hasTitle());
    }

    /** A conference's chat row stays in the messages tab when the app is started again with what it stored. */
    @Test
    public void aConferenceChatsRowStaysAtANewStart() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        roadmap(me, bob);
        View tab = ((ViewGroup) ChatTestSupport.openMain().findViewById(R.id.main_tab_content)).getChildAt(0);
        ChatTestSupport.awaitLoaded();
        ChatTestSupport.sendConfText(server, bob, 5003, 901, "Agenda first");
        await(() -> ChatTestSupport.shownTexts(tab).containsAll(Arrays.asList("Roadmap", "Agenda first")));
        ChatTestSupport.closeActivities();

        ChatTestSupport.signInOnline(server); // the app's next start
        View again = ((ViewGroup) ChatTestSupport.openMain().findViewById(R.id.main_tab_content)).getChildAt(0);
        ChatTestSupport.awaitLoaded(); // the tab's resync with the server ends
        assertTrue(ChatTestSupport.shownTexts(again).containsAll(Arrays.asList("Roadmap", "Agenda first")));
    }

    /** The title bar's menu opens as wide as the screen. */
    @Test
    public void titleBarMenuSpansTheScreen() throws Exception {
        ChatTestSupport.signInOnline(server);
        MainActivity main = ChatTestSupport.openMain();
        View tab = ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0);
        ChatTestSupport.awaitLoaded();
        tab.findViewById(R.id.iv_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, menu.getWidth());
    }

    /** The conference "Roadmap" of bob's with me, whose chat is group 5003. */
    private void roadmap(int me, int bob) throws Exception {
        long start = System.currentTimeMillis() / 1000L + 600;
        server.store.put("conferences", 901, new JSONObject().put("eventId", 901).put("conferenceid", 3456).put("hostId", bob)
            .put("title", "Roadmap").put("startTime", start).put("length", 30).put("timezone", "Asia/Shanghai").put("createTime", start)
            .put("updateTime", start).put("groupId", 5003).put("parts", new JSONArray()
                .put(new JSONObject().put("user", String.valueOf(bob)).put("stat", "ACCEPTED").put("role", "CHAIR"))
                .put(new JSONObject().put("user", String.valueOf(me)).put("stat", "ACCEPTED").put("role", "REQ-PARTICIPANT"))));
        ChatTestSupport.addGroup(server, 5003, "g5003", bob, bob, me);
    }

    /** Opens the conferences tab and, once it has loaded, the messages tab again, whose list is then pulled down till it has reloaded. */
    private static void conferencesTabAndBackThenPullDown(MainActivity main, PullToRefreshListView pull) throws Exception {
        ViewGroup tabs = main.findViewById(R.id.main_tab_bar);
        tabs.getChildAt(1).performClick();
        ChatTestSupport.awaitLoaded();
        tabs.getChildAt(0).performClick();
        pull.setRefreshing(true);
        await(() -> !pull.isRefreshing());
        ChatTestSupport.awaitLoaded();
    }

    /** A one-to-one conversation stays in the messages tab after the conferences tab was opened, and after a pull down there. */
    @Test
    public void aChatRowStaysAfterTheConferencesTabOpens() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int paula = ChatTestSupport.addUser(server, "paula");
        ChatTestSupport.sendText(server, paula, me, false, "hello");
        MainActivity main = ChatTestSupport.openMain();
        PullToRefreshListView pull = ChatTestSupport.sessionList(main);
        await(() -> sessions(pull.getRefreshableView()).getCount() == 1);
        ChatTestSupport.awaitLoaded();

        conferencesTabAndBackThenPullDown(main, pull);
        assertTrue(ChatTestSupport.shownTexts(pull.getRefreshableView()).contains("hello"));
    }

    /** A pinned conversation comes first, above a newer one, and stays so when a pull down reloads the tab from the server. */
    @Test
    public void pinnedConversationStaysFirstWhenTheTabReloads() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        int carol = ChatTestSupport.addUser(server, "carol");
        ChatTestSupport.sendText(server, bob, me, false, "hello");
        ChatTestSupport.sendText(server, carol, me, false, "hi");
        MainActivity main = ChatTestSupport.openMain();
        PullToRefreshListView pull = ChatTestSupport.sessionList(main);
        ListView list = pull.getRefreshableView();
        SessionListAdapter adapter = await(() -> sessions(list).getCount() == 2 ? sessions(list) : null);
        ChatTestSupport.awaitLoaded(); // the tab's first load ends with the server's answer
        assertEquals(carol, adapter.getSession(0).getChatJid().userID);

        swipeAndTap(list, 1, 0);
        await(() -> adapter.getSession(0).getChatJid().userID == bob && adapter.getSession(0).hasTitle());
        pull.setRefreshing(true);
        await(() -> !pull.isRefreshing());
        assertEquals(bob, adapter.getSession(0).getChatJid().userID);
        assertTrue(adapter.getSession(0).hasTitle());
        assertEquals(carol, adapter.getSession(1).getChatJid().userID);
    }

    /** A conversation pinned then unpinned through the swipe menu stays unpinned when another row is removed and a pull down reloads the tab. */
    @Test
    public void unpinnedConversationStaysUnpinnedWhenTheTabReloads() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        int carol = ChatTestSupport.addUser(server, "carol");
        ChatTestSupport.sendText(server, bob, me, false, "hello");
        ChatTestSupport.sendText(server, carol, me, false, "hi");
        MainActivity main = ChatTestSupport.openMain();
        PullToRefreshListView pull = ChatTestSupport.sessionList(main);
        ListView list = pull.getRefreshableView();
        SessionListAdapter adapter = await(() -> sessions(list).getCount() == 2 ? sessions(list) : null);
        ChatTestSupport.awaitLoaded();

        swipeAndTap(list, 1, 0);
        await(() -> adapter.getSession(0).getChatJid().userID == bob && adapter.getSession(0).hasTitle());
        swipeAndTap(list, 0, 0);
        await(() -> adapter.getCount() == 1 && server.store.table("session_tops").isEmpty());
        swipeAndTap(list, 0, 1);
        await(() -> adapter.getCount() == 0);
        pull.setRefreshing(true);
        await(() -> !pull.isRefreshing());
        await(() -> adapter.getCount() == 1);
        assertEquals(bob, adapter.getSession(0).getChatJid().userID);
        assertFalse(adapter.getSession(0).hasTitle());
    }

    /** Messages pushed while the messages tab is open count on their rows and on the tab's badge as pulled ones do, in a known and a new conversation. */
    @Test
    public void livePushedMessagesCountOnRowsAndBadge() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        int carol = ChatTestSupport.addUser(server, "carol");
        ChatTestSupport.sendText(server, bob, me, false, "hello");
        MainActivity main = ChatTestSupport.openMain();
        ListView list = ChatTestSupport.sessionList(main).getRefreshableView();
        TextView badge = ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(0).findViewById(R.id.tv_num);
        await(() -> sessions(list).getCount() == 1 && sessions(list).getSession(0).newMsgNum == 1);
        ChatTestSupport.awaitLoaded();

        ChatTestSupport.sendText(server, bob, me, false, "are you there");
        ChatTestSupport.sendText(server, carol, me, false, "hi");
        await(() -> unread(list, bob) == 2 && unread(list, carol) == 1);
        await(() -> "3".equals(badge.getText().toString()));
    }

    /** A colleague's text read in a room opened from the messages tab stays read once the user goes back and pulls the tab down. */
    @Test
    public void aTextReadInAnOpenRoomStaysReadAfterAPullDown() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        ChatTestSupport.sendText(server, bob, me, false, "hello");
        MainActivity main = ChatTestSupport.openMain();
        PullToRefreshListView pull = ChatTestSupport.sessionList(main);
        ListView list = pull.getRefreshableView();
        await(() -> unread(list, bob) == 1);
        ChatTestSupport.awaitLoaded();

        HostTestSupport.tapAtCentre(list.getChildAt(list.getHeaderViewsCount()));
        ActivityController<ChatRoomActivity> room = Robolectric.buildActivity(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ChatTestSupport.awaitLoaded();
        ChatTestSupport.sendText(server, bob, me, false, "are you there");
        await(() -> ChatTestSupport.shownTexts(room.get().getWindow().getDecorView()).contains("are you there"));
        // the room's read ack for it has reached the server
        await(() -> server.store.all("messages").stream().anyMatch(m -> m.optInt("app_id") == AppId.AppAck.getValue() && m.optLong("from_user_id") == me));
        room.get().onBackPressed();
        room.pause().stop().destroy();

        pull.setRefreshing(true);
        await(() -> !pull.isRefreshing());
        ChatTestSupport.awaitLoaded();
        assertEquals(0, unread(list, bob));
    }

    /**
     * Group messages that came while the user was signed out, and two that come right after the sign-in, count once on
     * the messages tab: the syncs it runs after the sign-in and on connecting count them, the IM connection does not
     * bring them again; a message that comes once it is up counts once.
     */
    @Test
    public void messagesFromWhileSignedOutCountOnce() throws Exception {
        int me = HostTestSupport.signIn(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        ChatTestSupport.addGroup(server, 5003, "team", bob, bob, me);
        for (int i = 1; i <= 3; i++) ChatTestSupport.sendText(server, bob, 5003, true, "while away " + i);
        MainActivity main = ChatTestSupport.openMain();
        ListView list = ChatTestSupport.sessionList(main).getRefreshableView();
        TextView badge = ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(0).findViewById(R.id.tv_num);
        await(() -> readsOnce(list, badge, 3));

        ChatTestSupport.sendText(server, bob, 5003, true, "right after 1");
        ChatTestSupport.sendText(server, bob, 5003, true, "right after 2");
        ChatTestSupport.connect();
        await(() -> readsOnce(list, badge, 5));
        ChatTestSupport.sendText(server, bob, 5003, true, "once connected");
        await(() -> readsOnce(list, badge, 6));
    }

    /** A group's row removed with a message unread reads it on the server as a group's. */
    @Test
    public void aGroupRemovedUnreadIsReadAsAGroup() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        ChatTestSupport.addGroup(server, 5003, "team", bob, bob, me);
        ChatTestSupport.sendText(server, bob, 5003, true, "hello");
        List<String> types = new CopyOnWriteArrayList<>();
        server.route("/uccserver/uccapi/v2/message/statuschangebyid", r -> {
            types.add(r.param("type"));
            return BackendServer.Response.json(new JSONObject().put("code", 0));
        });
        MainActivity main = ChatTestSupport.openMain();
        ListView list = ChatTestSupport.sessionList(main).getRefreshableView();
        await(() -> unread(list, 5003) == 1);
        ChatTestSupport.awaitLoaded();
        swipeAndTap(list, 0, 1);
        await(() -> !types.isEmpty());
        assertEquals(String.valueOf(SessionType.GroupChat.getValue()), types.get(0));
    }

    /** Whether the group's row and the tab's badge read count; a row reading more has counted a message twice. */
    private static boolean readsOnce(ListView list, TextView badge, int count) {
        assertTrue("counted twice: " + unread(list, 5003), unread(list, 5003) <= count);
        return unread(list, 5003) == count && String.valueOf(count).equals(badge.getText().toString());
    }

    /**
     * Messages the server stamped in the same millisecond (sent together in one batch) and stored before the messages
     * tab is opened, as after a sign-in: the row shows the newer one, as the room does.
     */
    @Test
    public void rowShowsTheNewerOfMessagesStampedTogether() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        int sent = 0;
        List<JSONObject> stored;
        do {
            ChatTestSupport.sendTexts(server, bob, me, "first " + sent, "second " + sent);
            sent++;
            stored = server.store.all("messages");
            stored.sort(Comparator.comparingLong(m -> -m.optLong("seq")));
        } while (stored.get(0).optLong("timestamp") != stored.get(1).optLong("timestamp") && sent < 100);
        int count = sent * 2;
        await(() -> {
            List<SessionInfo> kept = (List<SessionInfo>) SessionMgr.getInstance().removeMsgsInRange(0L, Long.MAX_VALUE, 20).body;
            return kept.size() == 1 && kept.get(0).newMsgNum == count;
        });

        MainActivity main = ChatTestSupport.openMain();
        ListView list = ChatTestSupport.sessionList(main).getRefreshableView();
        await(() -> sessions(list).getCount() == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("second " + (sent - 1), ((TextView) row.findViewById(R.id.session_item_content_tv)).getText().toString());
    }

    /** One tap on the messages tab's search field (a finger down and up at its centre, the window in touch mode as a finger puts it) opens the search screen. */
    @Test
    public void oneTapOnTheSearchFieldOpensTheSearch() throws Exception {
        ChatTestSupport.signInOnline(server);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        MainActivity main = ChatTestSupport.openMain();
        View field = ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0).findViewById(R.id.common_search_btn);
        await(() -> field.isShown() && field.getWidth() > 0);
        int[] at = new int[2];
        field.getLocationInWindow(at);
        float x = at[0] + field.getWidth() / 2f, y = at[1] + field.getHeight() / 2f;
        View window = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        Intent search;
        do {
            search = shadowOf(main).getNextStartedActivity(); // the screens started before, such as the permission request, are passed
        } while (search != null && !SearchActivity.class.getName().equals(search.getComponent() == null ? null : search.getComponent().getClassName()));
        assertTrue("no search screen opened; the field focused: " + field.isFocused(), search != null && search.getSerializableExtra("extra_search_from") instanceof SearchFromSession);
    }

    private static int unread(ListView list, int user) {
        SessionListAdapter adapter = sessions(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getSession(i).getChatJid().userID == user) return adapter.getSession(i).newMsgNum;
        }
        return -1;
    }

    private static SessionListAdapter sessions(ListView list) {
        ListAdapter a = list.getAdapter();
        while (a instanceof WrapperListAdapter) a = ((WrapperListAdapter) a).getWrappedAdapter();
        return (SessionListAdapter) a;
    }

    /**
     * Swipes a conversation's row to the left as a finger does on the list (again should a reload close its menu first),
     * then taps the button of its swipe menu that the swipe shows (0 pins or unpins, 1 removes).
     */
    private static void swipeAndTap(ListView list, int position, int index) throws Exception {
        SwipeMenuView[] tapped = new SwipeMenuView[1];
        await(() -> {
            // A button's click closes its menu; a late reload that rebinds the row first drops the click, and a user taps again.
            if (tapped[0] != null && tapped[0].getVisibility() == View.GONE) return true;
            ViewGroup row = (ViewGroup) list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
            if (row == null) return null;
            SwipeMenuView menu = (SwipeMenuView) row.getChildAt(row.getChildCount() - 1);
            if (!menu.isShown()) {
                float x = list.getWidth() - 10f, y = row.getTop() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x / 2, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x / 2, y, 0));
            }
            if (!menu.isShown() || menu.getChildAt(index).getWidth() == 0) return null;
            View button = menu.getChildAt(index);
            int[] at = new int[2], from = new int[2];
            button.getLocationInWindow(at);
            list.getLocationInWindow(from);
            float x = at[0] - from[0] + button.getWidth() / 2f, y = at[1] - from[1] + button.getHeight() / 2f;
            assertTrue(x < list.getWidth());
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            tapped[0] = menu;
            return null;
        });
    }
}
