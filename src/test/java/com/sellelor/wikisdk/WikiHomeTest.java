package com.sellelor.wikisdk;

import android.support.v7.widget.RecyclerView;

import com.sellelor.wikiservice.ui.WikiActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: the wiki home lists the folders and creates, renames and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class WikiHomeTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject serverFolder(String name) {
        for (JSONObject f : server.store.all("wiki_folders")) {
            if (name.equals(f.optString("folder_name"))) return f;
        }
        return null;
    }

    @Test
    public void homeListsCreatesRenamesAndDeletesFolders() throws Exception {
        JSONObject plans = WikiTestSupport.folder(server, "Plans");
        WikiTestSupport.router(server);
        WikiActivity home = Robolectric.buildActivity(WikiActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.wk_page_content);
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.row(list, "Plans") != null));

        home.findViewById(R.id.rl_create_folder).performClick();
        WikiTestSupport.typeIntoDialog("Minutes");
        assertTrue(WikiTestSupport.await(() -> serverFolder("Minutes") != null && WikiTestSupport.row(list, "Minutes") != null));

        WikiTestSupport.row(list, "Minutes").performLongClick();
        WikiTestSupport.pickInDialog(home.getString(R.string.wk_item_rename));
        WikiTestSupport.typeIntoDialog("Board minutes");
        assertTrue(WikiTestSupport.await(() -> serverFolder("Board minutes") != null && WikiTestSupport.row(list, "Board minutes") != null));

        WikiTestSupport.row(list, "Plans").performLongClick();
        WikiTestSupport.pickInDialog(home.getString(R.string.wk_item_del));
        assertTrue(WikiTestSupport.await(() -> plans.optInt("deleted") == 1 && WikiTestSupport.row(list, "Plans") == null));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
