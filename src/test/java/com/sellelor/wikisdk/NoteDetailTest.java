/*
 * Robolectric tests that load a note into NoteDetailActivity's editor page and save what the page
 * edits. A second test checks that an unsynced note keeps its sync fields through the parcel an
 * intent travels as. pageCalls plays the page's side: it gives the activity's WebChromeClient a
 * console message carrying a prefixed JSON call. The activity's replies come back as evaluated
 * JavaScript, read from the WebView shadow. Each test seeds a fresh BackendServer and builds the
 * router, then pulls notes so the Note put in the intent is the local database's copy.
 */
package com.sellelor.wikisdk;

import android.content.Intent;
import android.os.Parcel;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.sellelor.wikisdk.core.base.SyncState;
import com.sellelor.wikisdk.core.local.db.entity.Note;
import com.sellelor.wikisdk.ui.note.NoteDetailActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the note page loads a note into the editor page and saves what the page edits, through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class NoteDetailTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the editor page does: a prefixed console message carrying the bridge call. */
    static void pageCalls(WebView page, String handler, JSONObject data, String callbackId) throws Exception {
        // The call holds handlerName, jsCallbackId and data as a JSON string rather than a nested
        // object. Android's org.json drops a key put with null, so a call without data carries no
        // data field.
        String call = new JSONObject().put("handlerName", handler).put("data", data == null ? null : data.toString())
                .put("jsCallbackId", callbackId).toString();
        // The message goes straight to the WebChromeClient the activity installed, so no script
        // runs in the page. Only the prefix marks the text as a bridge call.
        shadowOf(page).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("__JS_CALL_NATIVE_MESSAGE_PREFIX__" + call, "mobile.html", 1, ConsoleMessage.MessageLevel.LOG));
    }

    @Test
    public void editorLoadsAndSavesTheNote() throws Exception {
        JSONObject plans = WikiTestSupport.folder(server, "Plans");
        JSONObject kickOff = WikiTestSupport.note(server, plans.getLong("folder_id"), "Kick-off");
        WikiTestSupport.router(server);
        Note note = WikiTestSupport.background(() -> {
            com.sellelor.wikisdk.core.NoteManager.INSTANCE.pullNotes();
            return Injection.INSTANCE.provideNoteDao().queryById(kickOff.getLong("note_id"));
        });

        Intent open = new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class).putExtra("EXTRA_NOTE", note);
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, open).setup().get();
        WebView page = detail.findViewById(R.id.web_view);
        // The activity loads the bundled mobile editor from the app's assets.
        assertEquals("file:///android_asset/editor/mobile.html", shadowOf(page).getLastLoadedUrl());

        pageCalls(page, "wiki.onInit", null, "cb_1");
        // The reply to wiki.onInit carries its callback id cb_1, and the same script must contain
        // the note's title and the word edit.
        assertTrue(WikiTestSupport.await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("cb_1")));
        String init = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(init.contains("Kick-off") && init.contains("edit"));

        // The save payload has the shape the page sends: note id, create time, type 1, and content
        // with html and an empty task list. Only the changed title is checked afterwards.
        JSONObject edited = new JSONObject().put("id", note.getNote_id()).put("create_time", 0).put("type", 1)
                .put("note", new JSONObject().put("title", "Kick-off, revised").put("text", "agenda")
                        .put("content", new JSONObject().put("html", "<p>agenda</p>").put("tasks", new org.json.JSONArray())));
        pageCalls(page, "wiki.onUpdateNote", edited, "cb_2");
        // The save is checked by polling the local note DAO until the title reads Kick-off,
        // revised.
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.background(() ->
                "Kick-off, revised".equals(Injection.INSTANCE.provideNoteDao().queryById(note.getNote_id()).getTitle()))));
    }

    @Test
    public void anUnsyncedNoteReachesThePageUnsynced() throws Exception {
        JSONObject kickOff = WikiTestSupport.note(server, WikiTestSupport.folder(server, "Plans").getLong("folder_id"), "Kick-off");
        WikiTestSupport.router(server);
        Note note = WikiTestSupport.background(() -> {
            com.sellelor.wikisdk.core.NoteManager.INSTANCE.pullNotes();
            return Injection.INSTANCE.provideNoteDao().queryById(kickOff.getLong("note_id"));
        });
        // After setActionUpdate, the note read back from the parcel must carry sync state NOT and
        // the same local modification time as before.
        note.setActionUpdate(); // edited offline

        // The intent that opens the page travels as a parcel, as startActivity sends it.
        Parcel parcel = Parcel.obtain();
        new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class).putExtra("EXTRA_NOTE", note).writeToParcel(parcel, 0);
        // The parcel has to be rewound before reading, because writing leaves its position at the
        // end of the data.
        parcel.setDataPosition(0);
        Note delivered = (Note) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("EXTRA_NOTE");
        assertEquals(SyncState.NOT.getValue(), delivered.getSync_state());
        assertEquals(note.getLocal_last_modified_at(), delivered.getLocal_last_modified_at());
    }
}
