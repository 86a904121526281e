package com.sellelor.wikisdk;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.sellelor.wikisdk.core.local.db.entity.Note;
import com.sellelor.wikisdk.ui.note.NoteConfig;
import com.sellelor.wikisdk.ui.note.NoteDetailActivity;
import com.sellelor.wikisdk.ui.note.ViewImageActivity;
import com.sellelor.wikisdk.util.Injection;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static com.sellelor.wikisdk.NoteDetailTest.pageCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the note page's lock, template, image and share-to-conference features, driven as the editor page drives them. */
@RunWith(RobolectricTestRunner.class)
public class NoteDetailFeaturesTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        // The signed-in session's device is the user's resource id, which the lock's device_num is compared with.
        server.store.put("sessions", "session-" + WikiTestSupport.USER, new JSONObject().put("user_id", WikiTestSupport.USER).put("customer_id", 70));
        WikiTestSupport.router(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NoteDetailActivity open(Intent intent) throws Exception {
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();
        WebView page = detail.findViewById(R.id.web_view);
        pageCalls(page, "wiki.onInit", null, "cb_init");
        assertTrue(WikiTestSupport.await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("cb_init")));
        return detail;
    }

    private Intent noteIntent(JSONObject row) throws Exception {
        Note note = WikiTestSupport.background(() -> {
            com.sellelor.wikisdk.core.NoteManager.INSTANCE.pullNotes();
            return Injection.INSTANCE.provideNoteDao().queryById(row.getLong("note_id"));
        });
        return new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class).putExtra("EXTRA_NOTE", note);
    }

    @Test
    public void noteIsLockedWhileEditedAndShownReadOnlyWhenAnotherDeviceHoldsIt() throws Exception {
        long folder = WikiTestSupport.folder(server, "Plans").getLong("folder_id");
        JSONObject mine = WikiTestSupport.note(server, folder, "Mine");
        JSONObject held = WikiTestSupport.note(server, folder, "Held");
        held.put("lock", new JSONObject().put("note_id", held.getLong("note_id")).put("editor_user_id", 8).put("device_num", 80));

        NoteDetailActivity detail = open(noteIntent(mine));
        WebView page = detail.findViewById(R.id.web_view);
        pageCalls(page, "wiki.onEditorReady", null, "cb_ready");
        assertTrue(WikiTestSupport.await(() -> mine.optJSONObject("lock") != null));
        assertEquals(70, mine.getJSONObject("lock").getLong("device_num"));
        // Leaving without a change hands the lock back.
        detail.onBackPressed();
        pageCalls(page, "wiki.onGetContent", new JSONObject().put("dirty", false).put("note", new JSONObject().put("title", "Mine")
                .put("text", "").put("content", new JSONObject().put("html", "").put("tasks", new org.json.JSONArray()))), "cb_leave");
        assertTrue(WikiTestSupport.await(() -> mine.optJSONObject("lock") == null));
        assertTrue(detail.isFinishing());

        NoteDetailActivity other = open(noteIntent(held));
        WebView otherPage = other.findViewById(R.id.web_view);
        pageCalls(otherPage, "wiki.onEditorReady", null, "cb_ready");
        assertTrue(WikiTestSupport.await(() -> other.findViewById(R.id.locked_alert_bar).getVisibility() == View.VISIBLE));
        assertTrue(shadowOf(otherPage).getLastEvaluatedJavascript().contains("preview"));
        assertEquals(80, held.getJSONObject("lock").getLong("device_num"));
    }

    @Test
    public void newConferenceNoteStartsFromTheDefaultTemplateWithTheConferenceName() throws Exception {
        NoteConfig config = new NoteConfig();
        config.setCreateMode(true);
        config.setConf("55|1000", "Design review");
        NoteDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class)
                .putExtra("EXTRA_NOTE_CREATE_CONFIG", config));
        WebView page = detail.findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("Design review"));
        assertNotNull(WikiTestSupport.background(() -> Injection.INSTANCE.provideTemplateDao().queryDefaultTemplate()));
        View bar = detail.findViewById(R.id.to_conf_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertFalse(bar.isEnabled());
    }

    @Test
    public void conferenceNoteIsSharedToItsConferenceAndImagesOpenInTheViewer() throws Exception {
        JSONObject row = WikiTestSupport.note(server, WikiTestSupport.folder(server, "Minutes").getLong("folder_id"), "Weekly");
        row.put("from_type", 1).put("from_id", "55|1000");
        NoteDetailActivity detail = open(noteIntent(row));
        WebView page = detail.findViewById(R.id.web_view);
        pageCalls(page, "wiki.onEditorReady", null, "cb_ready");
        assertTrue(WikiTestSupport.await(() -> !detail.hasPublishedToConf()));

        detail.findViewById(R.id.to_conf_bar).performClick();
        assertTrue(WikiTestSupport.await(detail::hasPublishedToConf));
        assertEquals(55, row.getJSONObject("event_share").getLong("event_id"));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("setPublishedToMeetingFlag"));

        pageCalls(page, "wiki.onImageClick", new JSONObject().put("url", "https://files.example/a.png"), "cb_img");
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("https://files.example/a.png", viewer.getStringExtra("data"));
    }
}
