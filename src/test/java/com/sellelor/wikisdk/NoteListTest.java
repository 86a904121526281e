/*
 * Robolectric tests that walk from the wiki home screen to a folder's note list against a fresh
 * BackendServer. They create, delete and move notes under a note-count limit set on the router,
 * and they check where later note pulls resume. The first test chains activities: it takes each
 * started intent from the shadow and builds the next activity from it, finding rows with
 * WikiTestSupport.row and answering menus and alerts with its dialog helpers. The second pulls
 * notes, changes server rows directly, clears NoteManager's cache, pulls again and compares the
 * stored note-list sync time with the changed row's last_modified_at.
 */
package com.sellelor.wikisdk;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.sellelor.wikisdk.core.NoteManager;
import com.sellelor.wikisdk.core.local.pref.UserPrefManager;
import com.sellelor.wikisdk.ui.main.NoteListActivity;
import com.sellelor.wikisdk.ui.note.NoteDetailActivity;
import com.sellelor.wikisdk.ui.selectfolder.SelectFolderActivity;
import com.sellelor.wikiservice.WikiRouter;
import com.sellelor.wikiservice.ui.WikiActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the notes of a folder: listed, created, deleted and moved, with the host's note-count limit in force. */
@RunWith(RobolectricTestRunner.class)
public class NoteListTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void notesOfAFolderAreListedCreatedDeletedAndMoved() throws Exception {
        JSONObject plans = WikiTestSupport.folder(server, "Plans");
        JSONObject archive = WikiTestSupport.folder(server, "Archive");
        JSONObject kickOff = WikiTestSupport.note(server, plans.getLong("folder_id"), "Kick-off");
        JSONObject budget = WikiTestSupport.note(server, plans.getLong("folder_id"), "Budget");
        WikiRouter router = WikiTestSupport.router(server);
        router.setNotesLimitCount(2);

        WikiActivity home = Robolectric.buildActivity(WikiActivity.class).setup().get();
        RecyclerView folders = home.findViewById(R.id.wk_page_content);
        // Rows appear asynchronously, so each row lookup polls until a row with that text exists.
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.row(folders, "Plans") != null));
        WikiTestSupport.row(folders, "Plans").performClick();
        // The note list is built from the intent the folder click started, so it gets exactly the
        // extras the home screen put in.
        Intent open = shadowOf(home).getNextStartedActivity();
        NoteListActivity notes = Robolectric.buildActivity(NoteListActivity.class, open).setup().get();
        RecyclerView list = notes.findViewById(R.id.rv);
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.row(list, "Kick-off") != null && WikiTestSupport.row(list, "Budget") != null));

        // Two notes and a limit of two: the limit dialog instead of the editor.
        notes.findViewById(R.id.iv_add_note).performClick();
        assertTrue(WikiTestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_got_it) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_got_it).performClick();

        // A long press opens the item menu. Choosing delete and confirming must mark the server
        // row is_deleted 1 and remove Budget from the list.
        WikiTestSupport.row(list, "Budget").performLongClick();
        WikiTestSupport.pickInDialog(notes.getString(R.string.wk_item_del));
        WikiTestSupport.confirmAlert();
        assertTrue(WikiTestSupport.await(() -> budget.optInt("is_deleted") == 1 && WikiTestSupport.row(list, "Budget") == null));

        // Below the limit now: the editor opens in create mode.
        notes.findViewById(R.id.iv_add_note).performClick();
        // The wait only peeks, so it does not use up the started intent that the next line takes.
        assertTrue(WikiTestSupport.await(() -> shadowOf(notes).peekNextStartedActivity() != null));
        assertEquals(NoteDetailActivity.class.getName(), shadowOf(notes).getNextStartedActivity().getComponent().getClassName());

        // The move item starts SelectFolderActivity. Picking Archive must set the server row's
        // folder_id to Archive's and finish the picker, after which Kick-off leaves the Plans
        // list.
        WikiTestSupport.row(list, "Kick-off").performLongClick();
        WikiTestSupport.pickInDialog(notes.getString(R.string.wk_item_move));
        Intent move = shadowOf(notes).getNextStartedActivity();
        assertEquals(SelectFolderActivity.class.getName(), move.getComponent().getClassName());
        SelectFolderActivity select = Robolectric.buildActivity(SelectFolderActivity.class, move).setup().get();
        RecyclerView targets = select.findViewById(R.id.rv);
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.row(targets, "Archive") != null));
        WikiTestSupport.row(targets, "Archive").performClick();
        assertTrue(WikiTestSupport.await(() -> kickOff.getLong("folder_id") == archive.getLong("folder_id") && select.isFinishing()));
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.row(list, "Kick-off") == null));
    }

    @Test
    public void aPullOfOnlyAnEditOrADeletionResumesFromItsTime() throws Exception {
        JSONObject plans = WikiTestSupport.folder(server, "Plans");
        JSONObject kickOff = WikiTestSupport.note(server, plans.getLong("folder_id"), "Kick-off");
        JSONObject budget = WikiTestSupport.note(server, plans.getLong("folder_id"), "Budget");
        WikiTestSupport.router(server);
        WikiTestSupport.background(() -> NoteManager.INSTANCE.pullNotes());

        // Edited elsewhere: the next pull resumes from the edit's time.
        kickOff.put("title", "Kick-off, revised").put("modified_at", kickOff.getLong("modified_at") + 1000)
                .put("last_modified_at", kickOff.getLong("last_modified_at") + 1000);
        // The cache is cleared before each later pull, and after the pull the stored sync time
        // must equal the changed row's last_modified_at.
        NoteManager.INSTANCE.clearCache();
        WikiTestSupport.background(() -> NoteManager.INSTANCE.pullNotes());
        assertEquals(kickOff.getLong("last_modified_at"), UserPrefManager.INSTANCE.getNoteListSyncTime());

        // Deleted elsewhere: the next pull resumes from the deletion's time, not from 0.
        budget.put("is_deleted", 1).put("last_modified_at", kickOff.getLong("last_modified_at") + 1000);
        NoteManager.INSTANCE.clearCache();
        WikiTestSupport.background(() -> NoteManager.INSTANCE.pullNotes());
        assertEquals(budget.getLong("last_modified_at"), UserPrefManager.INSTANCE.getNoteListSyncTime());
    }
}
