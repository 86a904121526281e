/*
 * Sends a file up to a local BackendServer and fetches it back, recording the progress that
 * listeners report. setUp signs in so uploads carry the user's id, and tearDown clears
 * FileTransportManager before stopping the server. The receive helper drives FSFileRecv and waits
 * until a final report arrives. One test checks a 300 KiB upload, the stored record, a download
 * through FSFileRecv and one through FSBitmapDownloader. The other checks that a file id the
 * server does not have fails both download paths.
 */
package com.sellelor.uc.base.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sellelor.uc.HostTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

/** Job 3: files go up to the file server stand-in and come back down, with progress to the listeners. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {
    private BackendServer server;
    private int me;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        me = HostTestSupport.signIn(server);
    }

    @After
    public void tearDown() {
        // Clearing the manager before stopping the server keeps transfer state from one test out
        // of the next.
        FileTransportManager.clear();
        server.stop();
    }

    /**
     * Files live in the app's cache dir, which Robolectric gives each test.
     */
    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    /** Receives url into target through FSFileRecv; answers the progress its listener saw, ending with the last. */
    private static List<int[]> receive(String url, File target) throws Exception {
        // The listener runs on the transfer's thread while this thread polls the list, so a
        // copy-on-write list is used.
        List<int[]> progress = new CopyOnWriteArrayList<>();
        FSFileRecv recv = new FSFileRecv(url, target.getPath());
        recv.setListener((errCode, percent) -> progress.add(new int[]{errCode, percent}));
        recv.startRecv();
        // A report is final when its error code is nonzero or its percent has reached 100; earlier
        // reports keep the wait going.
        HostTestSupport.await(() -> !progress.isEmpty()
                && (progress.get(progress.size() - 1)[0] != 0 || progress.get(progress.size() - 1)[1] >= 100));
        return progress;
    }

    @Test
    public void aFileIsUploadedAndDownloadedWithProgress() throws Exception {
        // 300 × 1024 = 307200 bytes, each byte the low 8 bits of its index, so a misplaced or
        // dropped chunk changes the content.
        byte[] data = new byte[300 * 1024];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        File source = file("report.bin");
        Files.write(source.toPath(), data);

        List<Integer> upProgress = new CopyOnWriteArrayList<>();
        String[] url = new String[1];
        assertTrue(FileTransportManager.instance().fsUpload(source.getPath(), 7L, 8,
                (taskId, src, local, result, percent, downUrl, extra) -> {
                    url[0] = downUrl; // set before the progress that the test waits for
                    // A failed callback is stored as -1 so the wait below also ends on failure.
                    upProgress.add(result == 0 ? percent : -1);
                }).isSuccess());
        HostTestSupport.await(() -> upProgress.contains(100) || upProgress.contains(-1));
        assertEquals(Integer.valueOf(100), upProgress.get(upProgress.size() - 1));
        // More than two reports means progress also arrived between the first and the last.
        assertTrue(upProgress.size() > 2);
        // The file id is whatever follows "fid=" in the download URL; the +4 skips those four
        // characters, so "...?fid=12" gives "12".
        JSONObject kept = server.store.get("files", url[0].substring(url[0].indexOf("fid=") + 4));
        assertEquals("report.bin", kept.getString("name"));
        assertEquals(String.valueOf(me), kept.getString("user_id"));

        File target = file("copy.bin");
        List<int[]> downProgress = receive(url[0], target);
        assertTrue(downProgress.size() > 2);
        assertArrayEquals(new int[]{0, 100}, downProgress.get(downProgress.size() - 1));
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));

        File picture = file("picture.bin");
        // download answers 0 when it succeeds; the picture must hold the same bytes as the upload.
        assertEquals(0, new FSBitmapDownloader().download(url[0], picture.getPath()));
        assertArrayEquals(data, Files.readAllBytes(picture.toPath()));
    }

    @Test
    public void aFileMissingOnTheServerFailsTheDownload() throws Exception {
        File target = file("none.bin");
        // A URL built for fid "404", an id the server store does not hold.
        String url = FileTransportManager.instance().fsGetUrlByFid("404").body.toString();
        List<int[]> progress = receive(url, target);
        assertTrue(progress.get(progress.size() - 1)[0] != 0);
        // A failed receive must leave no target file behind.
        assertFalse(target.exists());
        assertEquals(-1, new FSBitmapDownloader().download(url, target.getPath()));
    }
}
