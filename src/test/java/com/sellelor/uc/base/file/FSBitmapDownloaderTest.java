package com.sellelor.uc.base.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import backend.BackendServer;

/** Images are downloaded from the file server to a file. */
@RunWith(RobolectricTestRunner.class)
public class FSBitmapDownloaderTest {
    private BackendServer server;
    private final File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/photo.png");

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFileOnTheFileServerIsSavedToDisk() throws Exception {
        byte[] data = new byte[40000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
        HttpURLConnection up = (HttpURLConnection) new URL(server.url() + "/ucfserver/hdupload?name=photo.png").openConnection();
        up.setRequestMethod("POST");
        up.setDoOutput(true);
        try (OutputStream out = up.getOutputStream()) {
            out.write(data);
        }
        String url = new JSONObject(new Scanner(up.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getString("url");

        assertEquals(0, new FSBitmapDownloader().download(url, target.getPath()));
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aMissingFileFailsAndSavesNothing() {
        assertEquals(-1, new FSBitmapDownloader().download(server.url() + "/ucfserver/hddown?fid=404", target.getPath()));
        assertFalse(target.exists());
    }
}
