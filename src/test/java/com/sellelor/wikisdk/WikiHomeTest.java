package com.sellelor.wikisdk;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sellelor.tudousdk.TudouTestSupport;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.service.NotifyService;
import com.sellelor.wikisdk.ui.main.NoteListActivity;
import com.sellelor.wikisdk.util.Injection;
import com.sellelor.wikisdk.ui.notice.NoticeActivity;
import com.sellelor.wikisdk.ui.search.SearchActivity;
import com.sellelor.wikiservice.ui.WikiActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the wiki home lists the folders and creates, renames and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class WikiHomeTest {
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

    private JSONObject serverFolder(String name) {
        for (JSONObject f : server.store.all("wiki_folders")) {
            if (name.equals(f.optString("folder_name"))) return f;
        }
        return null;
    }

    @Test
    public void homeListsCreatesRenamesAndDeletesFolders() throws Exception {
        JSONObject plans = WikiTestSupport.folder(server, "Plans");
        WikiTestSupport.router(server);
        WikiActivity home = Robolectric.buildActivity(WikiActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.wk_page_content);
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.row(list, "Plans") != null));

        home.findViewById(R.id.rl_create_folder).performClick();
        WikiTestSupport.typeIntoDialog("Minutes");
        assertTrue(WikiTestSupport.await(() -> serverFolder("Minutes") != null && WikiTestSupport.row(list, "Minutes") != null));

        WikiTestSupport.row(list, "Minutes").performLongClick();
        WikiTestSupport.pickInDialog(home.getString(R.string.wk_item_rename));
        WikiTestSupport.typeIntoDialog("Board minutes");
        assertTrue(WikiTestSupport.await(() -> serverFolder("Board minutes") != null && WikiTestSupport.row(list, "Board minutes") != null));

        WikiTestSupport.row(list, "Plans").performLongClick();
        WikiTestSupport.pickInDialog(home.getString(R.string.wk_item_del));
        assertTrue(WikiTestSupport.await(() -> plans.optInt("is_deleted") == 1 && WikiTestSupport.row(list, "Plans") == null));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Connected to the push stream, as the service the sign-in starts connects (the IM send path is not used here). */
    private static void online() throws Exception {
        runNotifyService();
        HostTestSupport.await(() -> ImFacade.getConnectionState() == 2);
    }

    /** Android would run the service that the sign-in or the network receiver started; here the test runs it from that intent. */
    private static void runNotifyService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!NotifyService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
    }

    /** The home screen switched to its wiki tab, as a user taps it. */
    private static WikiActivity wikiTab() throws Exception {
        MainActivity main = ChatTestSupport.openMain();
        ((ViewGroup) main.findViewById(com.sellelor.uc.R.id.main_tab_bar)).getChildAt(2).performClick();
        ViewGroup tab = (ViewGroup) ((ViewGroup) main.findViewById(com.sellelor.uc.R.id.main_tab_content)).getChildAt(0);
        WikiActivity home = (WikiActivity) tab.getChildAt(0).getContext();
        shadowOf(home).setParent(main);
        return home;
    }

    /**
     * The home screen's wiki tab is the wiki home; an empty folder's note list offers a new note; a note Ann shares is
     * pushed over IM, so the folders sync and the notice shows when it came; Ann's later update and deletion of that note, and a task track she shares, each add a notice
     * to the count; a search with no hit shows no count; past the site's note limit (the stand-in's 100) a new note is refused with a dialog that says why.
     */
    @Test
    public void wikiTabShowsPushedShareAndRefusesNotesPastTheLimit() throws Exception {
        int me = HostTestSupport.signIn(server);
        WikiTestSupport.folder(server, "Inbox", me);
        online();
        int ann = ChatTestSupport.addUser(server, "ann");
        WikiActivity home = wikiTab();
        RecyclerView list = home.findViewById(R.id.wk_page_content);
        // the sync on connecting is done; what comes later reaches the home only through a push
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.row(list, "Inbox") != null));
        // an empty folder's note list offers its button for a new note
        WikiTestSupport.row(list, "Inbox").performClick();
        NoteListActivity inbox = ChatTestSupport.open(NoteListActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(WikiTestSupport.await(() -> inbox.findViewById(R.id.wk_page_empty).isShown()));
        assertEquals(inbox.getString(R.string.wk_new_note), ((TextView) inbox.findViewById(R.id.btn_new_note)).getText().toString());

        long plans = WikiTestSupport.folder(server, "Plans", me).getLong("folder_id");
        for (int i = 0; i < 100; i++) WikiTestSupport.note(server, plans, "Note " + i, me);
        long shared = WikiTestSupport.note(server, WikiTestSupport.folder(server, "Ann's", ann).getLong("folder_id"), "Budget", ann).getLong("note_id");

        HttpURLConnection share = (HttpURLConnection) new URL(server.url() + "/wikiserver/note/share").openConnection();
        share.setRequestMethod("POST");
        share.setRequestProperty("User-Id", String.valueOf(ann));
        share.setDoOutput(true);
        share.getOutputStream().write(new JSONObject().put("note_id", shared)
                .put("share_to", new JSONArray().put(new JSONObject().put("type", 1).put("ids", new JSONArray().put(me)))).toString().getBytes("UTF-8"));
        assertEquals(200, share.getResponseCode());

        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.row(list, "Plans") != null));
        TextView unread = home.findViewById(R.id.tv_num);
        assertTrue(WikiTestSupport.await(() -> "1".contentEquals(unread.getText())));

        // Ann, the note's owner, changes it and then deletes it: each is a notice for the user it is shared with
        long annFolder = server.store.get("wiki_notes", shared).getLong("folder_id");
        TudouTestSupport.post(server, "/wikiserver/note/update", ann, null, new JSONObject().put("note_id", shared)
                .put("folder_id", annFolder).put("title", "Budget 2027").put("content", ""));
        assertTrue(WikiTestSupport.await(() -> "2".contentEquals(unread.getText())));
        TudouTestSupport.post(server, "/wikiserver/delete", ann, null, new JSONObject().put("id", shared).put("target_type", 2));
        assertTrue(WikiTestSupport.await(() -> "3".contentEquals(unread.getText())));

        // a task track Ann shares with the user: a notice, and a system notification that names it
        long track = TudouTestSupport.post(server, "/tasknote/task/track/create", ann, null, new JSONObject().put("track_name", "Weekly")
                .put("track_type", 1).put("time_range", 0).put("push_type", 1).put("push_week", 1).put("push_month", 0)
                .put("task_status", 0)).getJSONObject("data").getLong("track_id");
        TudouTestSupport.post(server, "/tasknote/task/track/share", ann, null, new JSONObject().put("track_id", track)
                .put("user_ids", new JSONArray().put(me)));
        assertTrue(WikiTestSupport.await(() -> "4".contentEquals(unread.getText())));
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(WikiTestSupport.await(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "Weekly".equals(String.valueOf(shadowOf(n).getContentText())))));

        home.findViewById(R.id.tv_notice).performClick();
        NoticeActivity notices = ChatTestSupport.open(NoticeActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView rows = notices.findViewById(R.id.rv);
        assertTrue(WikiTestSupport.await(() -> rows.getAdapter().getItemCount() >= 4));
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // the day the newest notice came (its seq is the time it was sent), not the clock's now, which may have passed midnight
        long newest = server.store.all("wiki_messages").stream().mapToLong(m -> m.optLong("seq")).max().getAsLong();
        String day = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(newest));
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().contains(day));

        // a search with no hit shows the empty page alone, not the last search's count
        home.findViewById(R.id.tv_search).performClick();
        SearchActivity search = ChatTestSupport.open(SearchActivity.class, shadowOf(home).getNextStartedActivity());
        EditText box = search.findViewById(R.id.et_search);
        box.setText("Note 42");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(WikiTestSupport.await(() -> search.findViewById(R.id.tv_search_num).isShown()));
        box.setText("Holiday");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(WikiTestSupport.await(() -> search.findViewById(R.id.wk_page_empty).isShown()));
        assertFalse(search.findViewById(R.id.tv_search_num).isShown());

        // the notes follow the folders in the sync
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.background(() -> Injection.INSTANCE.provideNoteDao().queryNotesNum()) >= 100));
        WikiTestSupport.row(list, "Plans").performClick();
        NoteListActivity notes = ChatTestSupport.open(NoteListActivity.class, shadowOf(home).getNextStartedActivity());
        notes.findViewById(R.id.iv_add_note).performClick();
        assertTrue(WikiTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_contact));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), notes.getString(R.string.wk_note_limit_reached)));
    }

    /**
     * The user's other device (signed in with the same account) creates a folder, moves a note into it, edits, renames,
     * deletes: the wiki tab follows each change, also after the IM connection was made anew, whose sync brings back nothing deleted.
     */
    @Test
    public void wikiTabFollowsChangesMadeOnTheUsersOtherDevice() throws Exception {
        int me = HostTestSupport.signIn(server);
        long inbox = WikiTestSupport.folder(server, "Inbox", me).getLong("folder_id");
        long agenda = WikiTestSupport.note(server, inbox, "Agenda", me).getLong("note_id");
        long draft = WikiTestSupport.note(server, inbox, "Draft", me).getLong("note_id");
        long old = WikiTestSupport.folder(server, "Old", me).getLong("folder_id");
        online();
        WikiActivity home = wikiTab();
        RecyclerView list = home.findViewById(R.id.wk_page_content);
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.row(list, "Old") != null && count(list, "Inbox").equals("(2)")));
        String other = TudouTestSupport.post(server, "/uccserver/uccapi/user/login?user_account=alice&password=secret1", 0, null,
                new JSONObject()).getJSONArray("data").getJSONObject(0).getString("session_id");

        long minutes = TudouTestSupport.post(server, "/wikiserver/folder/create", me, other, new JSONObject().put("folder_name", "Minutes")
                .put("parent_id", 0).put("third_type", 1)).getJSONObject("data").getLong("folder_id");
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.row(list, "Minutes") != null));
        TudouTestSupport.post(server, "/wikiserver/delete", me, other, new JSONObject().put("id", draft).put("target_type", 2));
        TudouTestSupport.post(server, "/wikiserver/delete", me, other, new JSONObject().put("id", old).put("target_type", 1));
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.row(list, "Old") == null && count(list, "Inbox").equals("(1)")));

        // the network goes and comes back: the app connects anew (and syncs), and the newest connection gets what follows
        List<Intent> syncs = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                syncs.add(intent);
            }
        }, new IntentFilter("com.sellelor.wiki.syncDataEvent"));
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        HostTestSupport.await(() -> ImFacade.getConnectionState() == 0);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        runNotifyService();
        HostTestSupport.await(() -> ImFacade.getConnectionState() == 2 && !syncs.isEmpty());

        TudouTestSupport.post(server, "/wikiserver/note/move", me, other, new JSONObject().put("note_id", agenda).put("folder_id", minutes)
                .put("sort_num", 1));
        // what the other device deleted does not come back with the sync on connecting
        assertTrue(WikiTestSupport.await(() -> count(list, "Minutes").equals("(1)") && count(list, "Inbox").isEmpty()));
        assertNull(WikiTestSupport.row(list, "Old"));
        TudouTestSupport.post(server, "/wikiserver/note/update", me, other, new JSONObject().put("note_id", agenda).put("folder_id", minutes)
                .put("title", "Agenda v2").put("content", ""));
        WikiTestSupport.row(list, "Minutes").performClick();
        NoteListActivity notes = ChatTestSupport.open(NoteListActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView noteRows = notes.findViewById(R.id.rv);
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.row(noteRows, "Agenda v2") != null));

        TudouTestSupport.post(server, "/wikiserver/folder/update", me, other, new JSONObject().put("folder_id", minutes).put("parent_id", 0)
                .put("folder_name", "Board minutes"));
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.row(list, "Board minutes") != null));
        TudouTestSupport.post(server, "/wikiserver/delete", me, other, new JSONObject().put("id", agenda).put("target_type", 2));
        assertTrue(WikiTestSupport.await(() -> count(list, "Board minutes").isEmpty()));
        TudouTestSupport.post(server, "/wikiserver/delete", me, other, new JSONObject().put("id", minutes).put("target_type", 1));
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.row(list, "Board minutes") == null));
    }

    /** The note count a folder's row shows ("" when it shows none). */
    private static String count(RecyclerView list, String folder) {
        View row = WikiTestSupport.row(list, folder);
        TextView num = row == null ? null : row.findViewById(R.id.tv_num);
        return num == null || num.getVisibility() != View.VISIBLE ? "" : num.getText().toString();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
