package com.sellelor.uc.activity.chat;

import static com.sellelor.uc.HostTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.groupsend.ImageForGroupAdd;
import com.sellelor.uc.base.util.ImFacade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The custom sticker manager: a picture picked in the album is uploaded and kept as a sticker, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionManagerTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        ImFacade.stopSession();
        server.stop();
    }

    /** Job 7: a sticker added from the album reaches the server and the grid; selecting all and deleting removes it. */
    @Test
    public void stickerAddedFromAlbumThenDeleted() throws Exception {
        ChatTestSupport.signInOnline(server);
        ActivityController<ExpressionManagerActivity> controller = Robolectric.buildActivity(ExpressionManagerActivity.class).setup();
        ExpressionManagerActivity manager = controller.get();

        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "smile.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaContent picked = new MediaContent((int) picture.length(), ChatMediaType.MediaTypeImage, picture.getPath())
                .setMedia_filename("smile.png").setMedia_thumb(picture.getPath());
        List<MediaContent> selection = new ArrayList<>();
        selection.add(picked);
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        new ImageForGroupAdd(ExpressionManagerActivity.class).handleSelectedMedia(album, null, selection);
        controller.newIntent(shadowOf(album).getNextStartedActivity());

        await(() -> server.store.all("expressions").size() == 1);
        GridView grid = manager.findViewById(R.id.gridview);
        await(() -> grid.getAdapter().getCount() == 1);

        manager.findViewById(R.id.common_option_tv).performClick();
        manager.findViewById(R.id.select_all_tv).performClick();
        manager.findViewById(R.id.delete_tv).performClick();
        await(() -> server.store.all("expressions").isEmpty());
    }
}
