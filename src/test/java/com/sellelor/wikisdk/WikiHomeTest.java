package com.sellelor.wikisdk;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.settings.AppStartupHelper;
import com.sellelor.uc.service.NotifyService;
import com.sellelor.wikisdk.ui.main.NoteListActivity;
import com.sellelor.wikisdk.util.Injection;
import com.sellelor.wikisdk.ui.notice.NoticeActivity;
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
import java.util.Locale;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        assertTrue(WikiTestSupport.await(() -> plans.optInt("deleted") == 1 && WikiTestSupport.row(list, "Plans") == null));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * The home screen's wiki tab is the wiki home; an empty folder's note list offers a new note; a note Ann shares is pushed
     * over IM, so the folders sync and the notice shows when it came; past the site's note limit (the stand-in's 100) a new
     * note is refused with a dialog that says why.
     */
    @Test
    public void wikiTabShowsPushedShareAndRefusesNotesPastTheLimit() throws Exception {
        // Signed in and connected to the push stream (the IM send path, which needs the cluster config, is not used here).
        int me = HostTestSupport.signIn(server);
        WikiTestSupport.folder(server, "Inbox", me);
        AppStartupHelper.processFsSecurity();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!NotifyService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
        HostTestSupport.await(() -> ImFacade.getConnectionState() == 2);
        int ann = ChatTestSupport.addUser(server, "ann");
        MainActivity main = ChatTestSupport.openMain();
        ((ViewGroup) main.findViewById(com.sellelor.uc.R.id.main_tab_bar)).getChildAt(2).performClick();
        ViewGroup tab = (ViewGroup) ((ViewGroup) main.findViewById(com.sellelor.uc.R.id.main_tab_content)).getChildAt(0);
        WikiActivity home = (WikiActivity) tab.getChildAt(0).getContext();
        shadowOf(home).setParent(main);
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

        home.findViewById(R.id.tv_notice).performClick();
        NoticeActivity notices = ChatTestSupport.open(NoticeActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView rows = notices.findViewById(R.id.rv);
        assertTrue(WikiTestSupport.await(() -> rows.getAdapter().getItemCount() >= 1));
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        String today = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().contains(today));

        // the notes follow the folders in the sync
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.background(() -> Injection.INSTANCE.provideNoteDao().queryNotesNum()) >= 100));
        WikiTestSupport.row(list, "Plans").performClick();
        NoteListActivity notes = ChatTestSupport.open(NoteListActivity.class, shadowOf(home).getNextStartedActivity());
        notes.findViewById(R.id.btn_new_note).performClick();
        assertTrue(WikiTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_contact));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), notes.getString(R.string.wk_note_limit_reached)));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
