/*
 * Exercises the WikiRouter entry points a host uses, in order, against one seeded folder, note and
 * unread message. syncData fills the local Room tables, getUnreadCount reports through a local
 * broadcast, shareNote records the recipient on the server, and writeNoteFromConfDetail starts
 * folder selection from the caller's activity.
 */
package com.sellelor.wikisdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.sellelor.wikisdk.core.local.db.entity.Folder;
import com.sellelor.wikisdk.core.local.db.entity.Note;
import com.sellelor.wikisdk.ui.selectfolder.ChooseFolderActivity;
import com.sellelor.wikisdk.util.Injection;
import com.sellelor.wikiservice.WikiRouter;
import com.sellelor.wikiservice.bean.MinutesCreatedSource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the host drives the wiki module through WikiRouter. */
@RunWith(RobolectricTestRunner.class)
public class WikiRouterTest {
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
    public void hostSignsInSyncsCountsSharesAndWritesMinutes() throws Exception {
        JSONObject folder = WikiTestSupport.folder(server, "Plans");
        JSONObject note = WikiTestSupport.note(server, folder.getLong("folder_id"), "Kick-off");
        // A bare message row, unread and addressed to USER, is enough for the unread count of 1
        // checked below.
        server.store.put("wiki_messages", 1, new JSONObject().put("seq", 1).put("to_user_id", WikiTestSupport.USER).put("is_read", 0));
        WikiRouter router = WikiTestSupport.router(server);

        // syncData blocks and touches Room, so it runs on a worker thread; the null return only
        // satisfies Callable.
        WikiTestSupport.background(() -> {
            router.syncData();
            return null;
        });
        List<Folder> folders = WikiTestSupport.background(() -> Injection.INSTANCE.provideFolderDao().queryAll());
        List<Note> notes = WikiTestSupport.background(() -> Injection.INSTANCE.provideNoteDao().queryAll());
        // Index 0 works because router cleared the local tables and this test's fresh server holds
        // exactly one folder and one note.
        assertEquals("Plans", folders.get(0).getFolder_name());
        assertEquals("Kick-off", notes.get(0).getTitle());

        List<Integer> counts = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 marks a broadcast that lacked the count extra, so such a broadcast can never
                // pass the check for 1.
                counts.add(intent.getIntExtra("extra_wiki_unread_count", -1));
            }
        }, new IntentFilter("com.sellelor.uc.action.wiki_unread_count"));
        WikiTestSupport.background(() -> {
            router.getUnreadCount();
            return null;
        });
        // The broadcast is delivered on the main looper, which await idles between checks.
        assertTrue(WikiTestSupport.await(() -> counts.contains(1)));

        // Shares the seeded note with user id 8; the test then polls the seeded note object for a
        // shared_with array whose first entry is 8.
        router.shareNote(note.getLong("note_id"), 1, 1, new ArrayList<>(Collections.singletonList(8L)));
        assertTrue(WikiTestSupport.await(() -> note.optJSONArray("shared_with") != null));
        assertEquals(8L, note.getJSONArray("shared_with").getLong(0));

        // A plain Activity serves as the caller, so the intent the router starts can be read from
        // its shadow.
        Activity conference = Robolectric.buildActivity(Activity.class).setup().get();
        router.writeNoteFromConfDetail(MinutesCreatedSource.CONF_DETAIL, conference, 555L, "Weekly", 0L);
        assertTrue(WikiTestSupport.await(() -> shadowOf(conference).peekNextStartedActivity() != null));
        Intent started = shadowOf(conference).getNextStartedActivity();
        assertEquals(ChooseFolderActivity.class.getName(), started.getComponent().getClassName());
        // The event id 555 passed to the router must reach ChooseFolderActivity as EXTRA_EVENT_ID.
        assertEquals(555L, started.getLongExtra("EXTRA_EVENT_ID", 0));
    }
}
