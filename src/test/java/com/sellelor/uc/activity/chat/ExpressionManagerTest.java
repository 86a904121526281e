/*
 * Checks the custom sticker manager against a local backend server that is started fresh for each
 * test. The first test feeds an album pick into a running manager and deletes the resulting
 * sticker. The other two open a one-to-one room, put its smiley panel on the sticker tab, and work
 * from the records stored on the server. In one, the tab's settings entry opens the manager, and
 * the deletion made there flows back to the tab. In the other, a tapped sticker is sent as a media
 * message.
 */
package com.sellelor.uc.activity.chat;

import static com.sellelor.uc.HostTestSupport.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.groupsend.ImageForGroupAdd;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.emojis.CustomEmojiGridView;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import backend.BackendServer;

/** The custom sticker manager: a picture picked in the album is uploaded and kept as a sticker, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionManagerTest {
    /**
     * A new server for each test, so that records stored by one test are not seen by the next.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        // Teardown runs in the reverse order of setup: screens close first, then the IM session,
        // then the server they talk to.
        ChatTestSupport.closeActivities();
        ImFacade.stopSession();
        server.stop();
    }

    /** Job 7: a sticker added from the album reaches the server and the grid; selecting all and deleting removes it. */
    @Test
    public void stickerAddedFromAlbumThenDeleted() throws Exception {
        ChatTestSupport.signInOnline(server);
        // The manager is fully set up before the album pick exists, so the pick later reaches this
        // same instance as a new intent.
        ActivityController<ExpressionManagerActivity> controller = Robolectric.buildActivity(ExpressionManagerActivity.class).setup();
        ExpressionManagerActivity manager = controller.get();

        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "smile.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8 by 8 ARGB bitmap compressed to PNG at quality 100 gives a real, decodable image
            // file. Its byte length becomes the media size below.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaContent picked = new MediaContent((int) picture.length(), ChatMediaType.MediaTypeImage, picture.getPath())
                .setMedia_filename("smile.png").setMedia_thumb(picture.getPath());
        List<MediaContent> selection = new ArrayList<>();
        selection.add(picked);
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        // handleSelectedMedia starts the manager from the album activity. The intent it started is
        // read back from the album's shadow and handed to the running manager.
        new ImageForGroupAdd(ExpressionManagerActivity.class).handleSelectedMedia(album, null, selection);
        controller.newIntent(shadowOf(album).getNextStartedActivity());

        // The server record comes first and the grid's entry second, because the grid is filled
        // from the upload's result.
        await(() -> server.store.all("expressions").size() == 1);
        GridView grid = manager.findViewById(R.id.gridview);
        await(() -> grid.getAdapter().getCount() == 1);

        // The order matters: the option button enters edit mode, which is where select-all and
        // delete act.
        manager.findViewById(R.id.common_option_tv).performClick();
        manager.findViewById(R.id.select_all_tv).performClick();
        manager.findViewById(R.id.delete_tv).performClick();
        // The server keeps the deleted record and sets its status to 0, so the test checks the
        // status field and not the store's size.
        await(() -> server.store.all("expressions").get(0).optInt("status") == 0);
    }

    /**
     * Job 7 in the room: the sticker tab lists the user's stickers after its settings entry, which opens the manager;
     * a sticker deleted there leaves the manager's grid and the tab.
     */
    @Test
    public void roomStickerTabOpensManagerAndDropsDeletedSticker() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        long now = System.currentTimeMillis();
        // A stored sticker with status 1, owned by the signed-in user, so the room's sticker load
        // lists it.
        server.store.put("expressions", 77, new JSONObject().put("index", 77).put("user_id", me).put("name", "smile")
                .put("url", server.url() + "/ucfserver/hddown?fid=7").put("thumbnail", server.url() + "/ucfserver/hddown?fid=7")
                .put("type", 1).put("status", 1).put("created", now).put("modified", now));
        ChatRoomActivity room = roomWithStickerTab(bob);
        View panel = room.findViewById(R.id.chat_smiley_panel);
        // The tab lists two entries, the settings entry at position 0 and the one stored sticker
        // at position 1.
        CustomEmojiGridView tab = await(() -> stickers(panel, 2));

        // Tapping position 0, the settings entry, starts the manager for a result.
        tab.performItemClick(tab.getAdapter().getView(0, null, tab), 0, 0);
        ShadowActivity.IntentForResult toManager = shadowOf(room).getNextStartedActivityForResult();
        // The manager is built from the intent the room started, so it gets whatever extras the
        // room put there.
        ActivityController<ExpressionManagerActivity> controller = Robolectric.buildActivity(ExpressionManagerActivity.class,
                toManager.intent).setup();
        ExpressionManagerActivity manager = controller.get();
        GridView grid = manager.findViewById(R.id.gridview);
        await(() -> grid.getAdapter().getCount() == 1);
        manager.findViewById(R.id.common_option_tv).performClick();
        manager.findViewById(R.id.select_all_tv).performClick();
        manager.findViewById(R.id.delete_tv).performClick();
        await(() -> grid.getAdapter().getCount() == 0);

        manager.finish();
        // The manager's result code and intent are delivered to the room by hand. After that the
        // tab reloads and drops to its settings entry alone, a count of 1.
        shadowOf(room).receiveResult(toManager.intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        await(() -> stickers(panel, 1));
    }

    /** Job 7 in the room: tapping a sticker, whose picture is already on the file server, sends it to the other user. */
    @Test
    public void tappedStickerIsSent() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        long now = System.currentTimeMillis();
        // The picture is present in the server's file store as three base64-encoded bytes, so
        // sending needs no new upload.
        server.store.put("files", "77", new JSONObject().put("fid", "77").put("name", "smile.png").put("user_id", me)
                .put("data", Base64.getEncoder().encodeToString(new byte[] {1, 2, 3})));
        String url = server.url() + "/ucfserver/hddown?fid=77";
        server.store.put("expressions", 77, new JSONObject().put("index", 77).put("user_id", me).put("name", "smile")
                .put("url", url).put("thumbnail", url).put("type", 1).put("status", 1).put("created", now).put("modified", now));
        ChatRoomActivity room = roomWithStickerTab(bob);
        View panel = room.findViewById(R.id.chat_smiley_panel);
        CustomEmojiGridView tab = await(() -> stickers(panel, 2));

        // Position 1 is the sticker itself. Position 0 would open the manager instead.
        tab.performItemClick(tab.getAdapter().getView(1, null, tab), 1, 1);
        // The lambda returns null while no media message from the user to bob is stored, and the
        // first match once one is.
        JSONObject sent = await(() -> {
            for (JSONObject m : server.store.all("messages")) {
                if (m.optInt("from_user_id") == me && m.optInt("to_user_id") == bob
                        && m.optInt("protocol_id") == ChatMessageId.MediaContent.getValue()) return m;
            }
            return null;
        });
        // A positive seq shows the stored message was given a sequence number.
        assertTrue(sent.getLong("seq") > 0);
    }

    /**
     * The one-to-one room with the given user, opened from the home screen, its smiley panel on the custom stickers' tab.
     * The tab answers a tap once the room's first sticker load has read the stored stickers (it gets its click there):
     * a tap before that, as the room opens, does nothing.
     */
    private static ChatRoomActivity roomWithStickerTab(int peer) throws Exception {
        MainActivity main = ChatTestSupport.openMain();
        // startSingleChat starts the room from the home screen, and the room is then opened from
        // that started intent.
        ChatSessionHelper.startSingleChat(main, peer, "bob", 0, 0, null);
        ChatRoomActivity room = ChatTestSupport.open(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity());
        room.findViewById(R.id.chat_smiley_btn).performClick();
        View tab = room.findViewById(R.id.chat_smiley_panel).findViewById(R.id.custom_emoji_ly);
        // Waiting for the listener keeps the tap below from landing before the first sticker load
        // has run.
        await(tab::hasOnClickListeners);
        tab.performClick();
        return room;
    }

    /** The sticker tab's grid in the emoji panel, once it lists count entries. */
    private static CustomEmojiGridView stickers(View view, int count) {
        // The grid counts only when its adapter already holds exactly count entries. A grid still
        // loading returns null, which lets the caller keep waiting.
        if (view instanceof CustomEmojiGridView && ((CustomEmojiGridView) view).getAdapter() != null
                && ((CustomEmojiGridView) view).getAdapter().getCount() == count) return (CustomEmojiGridView) view;
        // A depth-first walk over the view tree. The instanceof test in the loop condition means
        // leaf views are not searched further.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CustomEmojiGridView found = stickers(((ViewGroup) view).getChildAt(i), count);
            if (found != null) return found;
        }
        return null;
    }
}
