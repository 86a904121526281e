/*
 * Robolectric tests that start a fresh BackendServer for each test, seed it through
 * WikiTestSupport, and drive the wiki module's router, managers and DAOs while switching the
 * shadowed network between online and offline. The first test syncs and waits for the background
 * runner's queued work to finish. It then creates a folder offline and checks that the folder
 * stays local with a negative id. Back online, it fires the host's upload callbacks, expects the
 * folder on the server and the upload's remote path recorded, and finally feeds an IM push that
 * removes the note locally. The second test checks that an offline folder update keeps its new
 * sort number in the local row.
 */
package com.sellelor.wikisdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.WikiContent;
import com.sellelor.wikisdk.core.FolderManager;
import com.sellelor.wikisdk.core.WikiManager;
import com.sellelor.wikisdk.core.local.db.entity.Folder;
import com.sellelor.wikisdk.core.local.db.entity.Note;
import com.sellelor.wikisdk.util.Injection;
import com.sellelor.wikiservice.WikiRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;
import kotlin.Unit;
import unnamed.BackgroundRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: background sync: offline work pushed once back online, wiki pushes over IM applied, host file uploads recorded. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A new backend for each test keeps rows seeded in one test out of the next; tearDown
        // stops it again.
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Replaces the shadowed ConnectivityManager's active network with a Wi-Fi NetworkInfo that is
     * either connected or disconnected, so code reading the active network sees the app as online
     * or offline. The state holds until the next call.
     */
    private static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Scans every row in the backend's wiki_folders store and matches on folder_name. optString
     * gives an empty string for a missing field, so a row without a name never matches a non-empty
     * name.
     */
    private boolean serverHasFolder(String name) {
        for (JSONObject f : server.store.all("wiki_folders")) {
            if (name.equals(f.optString("folder_name"))) return true;
        }
        return false;
    }

    @Test
    public void offlineFolderIsPushedAndPushesAndUploadsAreApplied() throws Exception {
        JSONObject plans = WikiTestSupport.folder(server, "Plans");
        JSONObject kickOff = WikiTestSupport.note(server, plans.getLong("folder_id"), "Kick-off");
        WikiRouter router = WikiTestSupport.router(server);
        // syncData runs through WikiTestSupport.background rather than on the test thread, like
        // the other router, manager and DAO calls in this test.
        WikiTestSupport.background(() -> {
            router.syncData();
            return null;
        });
        // the push of local changes that the sync queued on the app's background runner has run before the network goes
        CountDownLatch pushed = new CountDownLatch(1);
        // This marker task goes on the same background runner; await blocks until it has run.
        // Without it, the network could be switched off below while the queued push was still
        // pending.
        BackgroundRunner.runInBackground(() -> {
            pushed.countDown();
            return Unit.INSTANCE;
        });
        pushed.await();

        online(false);
        FolderManager.INSTANCE.createFolder("Offline ideas");
        // Polls the folder DAO until a row named Offline ideas exists with a negative folder_id;
        // the server-side check after it must find no such folder yet.
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.background(() -> {
            for (Folder f : Injection.INSTANCE.provideFolderDao().queryAll()) {
                if ("Offline ideas".equals(f.getFolder_name()) && f.getFolder_id() < 0) return true;
            }
            return false;
        })));
        assertTrue(!serverHasFolder("Offline ideas"));

        online(true);
        // An upload task id is added and then removed, and a successful upload event is reported
        // for a local path and URL. The checks after this expect the offline folder to reach the
        // server and the file DAO to map the local path to the reported URL.
        WikiTestSupport.background(() -> { // the host's file-transfer callbacks arrive off the main thread
            router.addFsUploadTaskId(9L);
            router.removeFsUploadTaskId(9L);
            router.sendFsUploadEvent(true, "/sdcard/rec.mp3", 100, "http://files/rec.mp3");
            return null;
        });
        assertTrue(WikiTestSupport.await(() -> serverHasFolder("Offline ideas")));
        assertEquals("http://files/rec.mp3", WikiTestSupport.background(() -> Injection.INSTANCE.provideFileDao().queryByLocalPath("/sdcard/rec.mp3")).getFs_path());

        // Another device deleted the note: the push over IM removes it here too.
        IMMessage push = new IMMessage();
        // The message is addressed to the wiki app id and carries a WikiContent whose JSON holds
        // only the note_id of the seeded note.
        push.appId = (short) AppId.AppWiki.getValue();
        push.protocolId = (short) 579;
        push.content = new WikiContent().setContent(new JSONObject().put("note_id", kickOff.getLong("note_id")).toString());
        WikiTestSupport.background(() -> {
            WikiManager.INSTANCE.onReceive(push);
            return null;
        });
        // Kick-off was the only note seeded, so after onReceive the local note table must be
        // empty.
        List<Note> notes = WikiTestSupport.background(() -> Injection.INSTANCE.provideNoteDao().queryAll());
        assertTrue(notes.isEmpty());
    }

    @Test
    public void offlineFolderUpdateKeepsTheNewSortNumber() throws Exception {
        long id = WikiTestSupport.folder(server, "Plans").getLong("folder_id");
        WikiTestSupport.router(server);
        WikiTestSupport.background(() -> FolderManager.INSTANCE.pullFolders());

        online(false);
        WikiTestSupport.background(() -> FolderManager.INSTANCE.updateFolder(id, 99L, "Plans", false));
        assertEquals(99L, WikiTestSupport.background(() -> Injection.INSTANCE.provideFolderDao().queryById(id)).getSort_num());
    }
}
