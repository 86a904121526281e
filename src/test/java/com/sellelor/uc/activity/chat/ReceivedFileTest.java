/*
 * Checks files received in a one-to-one chat against a local backend server. Two messages from bob
 * are put on the server, each pointing at a download URL in its file store. The room is then
 * opened from a bare activity, and each message's content click is driven through the room's
 * presenter. The document goes through the file receive screen to an ACTION_VIEW intent. The code
 * file goes to the web viewer, and both downloads are read back from disk. Every screen opened is
 * kept in screens so teardown can shut it down.
 */
package com.sellelor.uc.activity.chat;

import static com.sellelor.uc.HostTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.CodeCreateContent;
import com.sellelor.imlib.thrift.DocumentContent;
import com.sellelor.uc.R;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;
import com.sellelor.uc.biz.msgmgr.Message;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import backend.BackendServer;

/** Files received in a chat: a document is downloaded and opened, a code file is shown in the page viewer. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedFileTest {
    private BackendServer server;
    /**
     * Controllers that teardown takes through pause, stop and destroy. open adds each new screen
     * at the front, so later screens are shut before the ones that opened them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        ImFacade.stopSession();
        server.stop();
    }

    /** Job 8: on Wi-Fi, a received document shows its name, downloads under that name and opens; a received code file downloads into the viewer. */
    @Test
    public void receivedDocumentOpensAndCodeFileShowsInViewer() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions and an active Wi-Fi connection are set so that the document is
        // downloaded.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ChatTestSupport.send(server, bob, me, false, ChatMessageId.DocumentSend,
                new DocumentContent().setDoc_name("plan.txt").setDown_url(upload("step one")).setSize(8));
        CodeCreateContent code = new CodeCreateContent("main.c", "c", "entry", 9);
        code.down_url = upload("int x=1;");
        ChatTestSupport.send(server, bob, me, false, ChatMessageId.CodeCreate, code);

        ActivityController<Activity> card = Robolectric.buildActivity(Activity.class).setup(); // bob's contact card
        screens.add(card);
        ChatSessionHelper.startSingleChat(card.get(), bob, "bob", 0, 0, null);
        // The room is built from the intent that startSingleChat fired from the card.
        ChatRoomActivity room = open(ChatRoomActivity.class, card.get());
        Message document = await(() -> find(room, DocumentContent.class));
        ListView list = room.findViewById(R.id.chat_room_list_view);
        // The document's bubble is rendered at its own index in the room's adapter.
        View bubble = room.adapter.getView(room.adapter.indexOfMessage(document), null, list);
        assertEquals("plan.txt", ((TextView) bubble.findViewById(R.id.chat_file_name_tv)).getText().toString());
        // A content click on the document opens the file receive screen, which downloads the file
        // and then starts a viewer.
        room.chatPresenter.onContentClick(null, document);
        FileReceiveActivity receive = open(FileReceiveActivity.class, room);
        Intent viewer = await(() -> shadowOf(receive).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The file is saved under its sent name, so the viewer's URI ends in plan.txt.
        assertEquals("plan.txt", viewer.getData().getLastPathSegment());
        assertEquals("step one", read(viewer.getData()));

        room.chatPresenter.onContentClick(null, await(() -> find(room, CodeCreateContent.class)));
        FileWebviewActivity preview = open(FileWebviewActivity.class, room);
        WebView page = preview.findViewById(R.id.show);
        // The viewer's last loaded URL points at the downloaded code file, whose text must match
        // the upload.
        assertEquals("int x=1;", read(Uri.parse(await(() -> shadowOf(page).getLastLoadedUrl()))));
    }

    /** A file the sender's client put on the file server; answers its download address. */
    private String upload(String text) throws Exception {
        // The store's next id becomes the fid, so each upload gets its own record.
        String fid = String.valueOf(server.store.nextId());
        server.store.put("files", fid, new JSONObject().put("fid", fid)
                .put("data", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8))));
        return server.url() + "/ucfserver/hddown?fid=" + fid;
    }

    private <T extends Activity> T open(Class<T> screen, Activity from) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup();
        // Inserted at index 0 so that teardown closes screens in the reverse order they were
        // opened.
        screens.add(0, controller);
        return controller.get();
    }

    /**
     * Returns the first message whose content is of the given class, or null while none is loaded,
     * which lets the caller keep waiting.
     */
    private static Message find(ChatRoomActivity room, Class<?> kind) {
        for (int i = 0; i < room.adapter.getCount(); i++) {
            if (kind.isInstance(room.adapter.getMessage(i).content)) return room.adapter.getMessage(i);
        }
        return null;
    }

    private static String read(Uri file) throws Exception {
        // the app's FileProvider (chat_file_paths) names the file system's root "root"
        String path = "content".equals(file.getScheme()) ? file.getPath().substring("/root".length()) : file.getPath();
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
