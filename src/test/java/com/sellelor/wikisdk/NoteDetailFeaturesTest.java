/*
 * Robolectric tests that open NoteDetailActivity against a fresh BackendServer and play the editor
 * page's part. They send bridge calls through NoteDetailTest.pageCalls, then read back the
 * JavaScript the activity evaluated, the activities it started and the rows the server stored.
 * setUp stores a session row and builds the router before each test. open returns only after the
 * activity has answered the page's init call, so every test works on an initialized page. The
 * tests cover the edit lock, a conference note created in create mode, sharing to a conference,
 * image and attachment previews, recording upload and task creation from note text.
 */
package com.sellelor.wikisdk;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellelor.tudouservice.TudouRouter;
import com.sellelor.uc.activity.chat.FileReceiveActivity;
import com.sellelor.wikisdk.core.local.db.entity.Note;
import com.sellelor.wikisdk.ui.note.NoteConfig;
import com.sellelor.wikisdk.ui.note.NoteDetailActivity;
import com.sellelor.wikisdk.ui.note.ViewImageActivity;
import com.sellelor.wikisdk.ui.view.AudioBar;
import com.sellelor.wikisdk.util.Injection;
import com.sellelor.wikiservice.WikiRouter;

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

/** Job 4: the note page's lock, template, image, attachment, recording, task and share-to-conference features, driven as the editor page drives them. */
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

    /**
     * Builds the activity through its full setup and sends wiki.onInit with callback id cb_init.
     * It then polls until the last evaluated JavaScript contains cb_init, showing the activity
     * answered. String.valueOf keeps the check from failing on a null script before anything has
     * been evaluated.
     */
    private NoteDetailActivity open(Intent intent) throws Exception {
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();
        WebView page = detail.findViewById(R.id.web_view);
        pageCalls(page, "wiki.onInit", null, "cb_init");
        assertTrue(WikiTestSupport.await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("cb_init")));
        return detail;
    }

    /**
     * Pulls notes from the server into the local database, then reads the local Note for the row's
     * note_id and puts it into the intent as EXTRA_NOTE. The row must be seeded on the server
     * before this call, or the pull cannot bring it in.
     */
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
        // The held note's server row gets a lock from another editor with device_num 80, unlike
        // the 70 that this client's own lock carries below.
        held.put("lock", new JSONObject().put("note_id", held.getLong("note_id")).put("editor_user_id", 8).put("device_num", 80));

        NoteDetailActivity detail = open(noteIntent(mine));
        WebView page = detail.findViewById(R.id.web_view);
        pageCalls(page, "wiki.onEditorReady", null, "cb_ready");
        // After onEditorReady the activity takes the lock, so the server row gains a lock object,
        // and its device_num must be 70.
        assertTrue(WikiTestSupport.await(() -> mine.optJSONObject("lock") != null));
        assertEquals(70, mine.getJSONObject("lock").getLong("device_num"));
        // Leaving without a change hands the lock back.
        detail.onBackPressed();
        // The back press leads the activity to ask the page for its content. The reply marks the
        // note as not dirty, with its unchanged title and empty html and tasks. After it, the lock
        // must be gone from the server row and the activity must be finishing.
        pageCalls(page, "wiki.onGetContent", new JSONObject().put("dirty", false).put("note", new JSONObject().put("title", "Mine")
                .put("text", "").put("content", new JSONObject().put("html", "").put("tasks", new org.json.JSONArray()))), "cb_leave");
        assertTrue(WikiTestSupport.await(() -> mine.optJSONObject("lock") == null));
        assertTrue(detail.isFinishing());

        NoteDetailActivity other = open(noteIntent(held));
        WebView otherPage = other.findViewById(R.id.web_view);
        pageCalls(otherPage, "wiki.onEditorReady", null, "cb_ready");
        // For the note another device holds, editor ready shows the locked alert bar and sends
        // script containing preview, and the other device's lock stays on the server row.
        assertTrue(WikiTestSupport.await(() -> other.findViewById(R.id.locked_alert_bar).getVisibility() == View.VISIBLE));
        assertTrue(shadowOf(otherPage).getLastEvaluatedJavascript().contains("preview"));
        assertEquals(80, held.getJSONObject("lock").getLong("device_num"));
    }

    @Test
    public void newConferenceNoteStartsFromTheDefaultTemplateWithTheConferenceName() throws Exception {
        NoteConfig config = new NoteConfig();
        // Create mode with a conference id and name, and no EXTRA_NOTE, so the activity starts a
        // new note from this config alone.
        config.setCreateMode(true);
        config.setConf("55|1000", "Design review");
        NoteDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class)
                .putExtra("EXTRA_NOTE_CREATE_CONFIG", config));
        WebView page = detail.findViewById(R.id.web_view);
        // The conference name must reach the page in evaluated JavaScript, and the template DAO
        // must hold a default template.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("Design review"));
        assertNotNull(WikiTestSupport.background(() -> Injection.INSTANCE.provideTemplateDao().queryDefaultTemplate()));
        View bar = detail.findViewById(R.id.to_conf_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The share-to-conference bar is visible for the new conference note but disabled.
        assertFalse(bar.isEnabled());
    }

    @Test
    public void conferenceNoteIsSharedToItsConferenceAndImagesOpenInTheViewer() throws Exception {
        JSONObject row = WikiTestSupport.note(server, WikiTestSupport.folder(server, "Minutes").getLong("folder_id"), "Weekly");
        // from_type 1 and this from_id tie the seeded note to a conference, using the same id
        // format as the create-mode test.
        row.put("from_type", 1).put("from_id", "55|1000");
        NoteDetailActivity detail = open(noteIntent(row));
        WebView page = detail.findViewById(R.id.web_view);
        pageCalls(page, "wiki.onEditorReady", null, "cb_ready");
        // Before the bar is clicked, the note must not count as published to its conference.
        assertTrue(WikiTestSupport.await(() -> !detail.hasPublishedToConf()));

        // Clicking the bar shares the note. The server row then holds an event_share with event_id
        // 55, the part of from_id before the bar, and the page receives a
        // setPublishedToMeetingFlag call.
        detail.findViewById(R.id.to_conf_bar).performClick();
        assertTrue(WikiTestSupport.await(detail::hasPublishedToConf));
        assertEquals(55, row.getJSONObject("event_share").getLong("event_id"));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("setPublishedToMeetingFlag"));

        // An image click starts ViewImageActivity with the clicked URL in its data extra.
        pageCalls(page, "wiki.onImageClick", new JSONObject().put("url", "https://files.example/a.png"), "cb_img");
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("https://files.example/a.png", viewer.getStringExtra("data"));
    }

    @Test
    public void attachmentsOpenInTheHostsPreviewAndARecordingIsUploadedAndInserted() throws Exception {
        // The host is signed in with its file transfer; the wiki then signs in as the module's user.
        com.sellelor.uc.HostTestSupport.signIn(server);
        WikiTestSupport.background(() -> {
            // The wiki logs in against the same backend with the session token and the customer id
            // 70 that setUp stored; the server URL gets a trailing slash.
            ARouter.getInstance().navigation(WikiRouter.class).login(server.url() + "/", "session-" + WikiTestSupport.USER, WikiTestSupport.USER, 70, "", "Ann");
            return null;
        });
        JSONObject row = WikiTestSupport.note(server, WikiTestSupport.folder(server, "Plans").getLong("folder_id"), "Kick-off");
        NoteDetailActivity detail = open(noteIntent(row));
        WebView page = detail.findViewById(R.id.web_view);
        pageCalls(page, "wiki.onEditorReady", null, "cb_ready");

        // An attachment click starts the host's FileReceiveActivity, passing the attachment URL as
        // extra_doc_download_url.
        pageCalls(page, "wiki.onAttachmentClick", new JSONObject().put("name", "plan.pdf").put("size", "2048").put("url", "http://files/plan.pdf"), "cb_att");
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(FileReceiveActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("http://files/plan.pdf", preview.getStringExtra("extra_doc_download_url"));

        // Recording and storage permissions are granted on the shadowed application before the
        // record button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AudioBar bar = detail.findViewById(R.id.audio_bar);
        // The first click starts recording, the sleep leaves time between start and stop, and the
        // second click stops it.
        bar.findViewById(R.id.iv_rec).performClick();
        assertTrue(bar.isRecording());
        Thread.sleep(300);
        bar.findViewById(R.id.iv_rec).performClick();
        // The expected local file is under the app's external wiki_android directory, with the
        // name the audio bar chose.
        String path = RuntimeEnvironment.getApplication().getExternalFilesDir("wiki_android").getPath() + "/" + bar.getFileName();
        // After stopping, the page must get an insertSoundRecord call naming the file. A file DAO
        // row for the local path must then appear whose fs_path starts with this server's URL, so
        // the upload went through the backend.
        assertTrue(WikiTestSupport.await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("insertSoundRecord")));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript(), shadowOf(page).getLastEvaluatedJavascript().contains(bar.getFileName()));
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.background(() -> Injection.INSTANCE.provideFileDao().queryByLocalPath(path)) != null));
        assertTrue(WikiTestSupport.background(() -> Injection.INSTANCE.provideFileDao().queryByLocalPath(path)).getFs_path().startsWith(server.url()));
    }

    @Test
    public void aTaskWrittenInANoteIsCreatedInTheTasksModule() throws Exception {
        // The host signs the tasks module in with the same session as the wiki (LoginManager.doLogin).
        WikiTestSupport.background(() -> {
            ARouter.getInstance().navigation(TudouRouter.class).login(RuntimeEnvironment.getApplication(), server.url() + "/", "session-" + WikiTestSupport.USER, WikiTestSupport.USER, 70);
            return null;
        });
        JSONObject row = WikiTestSupport.note(server, WikiTestSupport.folder(server, "Plans").getLong("folder_id"), "Kick-off");
        long noteId = row.getLong("note_id");
        NoteDetailActivity detail = open(noteIntent(row));
        WebView page = detail.findViewById(R.id.web_view);
        pageCalls(page, "wiki.onEditorReady", null, "cb_ready");

        JSONObject user = new JSONObject().put("id", WikiTestSupport.USER).put("name", "Ann").put("avatar", "");
        // The task as the page sends it: linked to the note by wikiId, assigned to the signed-in
        // user, with an empty tip and deathline 0.
        JSONObject task = new JSONObject().put("wikiId", noteId).put("users", new org.json.JSONArray().put(user)).put("content", "Book the room")
                .put("tip", "").put("deathline", 0);
        pageCalls(page, "wiki.onCreateTask", task, "cb_task");
        assertTrue(WikiTestSupport.await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("cb_task")));
        // onCreateTask stores a local task for the note; its localId is read back so the saved
        // note content can refer to that task.
        long localId = WikiTestSupport.background(() -> Injection.INSTANCE.provideTaskDao().queryTasksByWikiId(noteId)).get(0).getLocalId();

        // task.put adds the id to the same task object, so the task list in the saved content
        // carries the local id.
        JSONObject edited = new JSONObject().put("id", noteId).put("create_time", 0).put("type", 1)
                .put("note", new JSONObject().put("title", "Kick-off").put("text", "Book the room")
                        .put("content", new JSONObject().put("html", "<p>Book the room</p>").put("tasks", new org.json.JSONArray().put(task.put("id", localId)))));
        pageCalls(page, "wiki.onUpdateNote", edited, "cb_save");
        // Polls the server's td_task rows for the task name. The first matching row decides the
        // result, which passes only if its from_id equals the note id.
        assertTrue(WikiTestSupport.await(() -> {
            for (JSONObject t : server.store.all("td_task")) {
                if ("Book the room".equals(t.optString("task_name"))) return t.optLong("from_id") == noteId;
            }
            return false;
        }));
    }
}
