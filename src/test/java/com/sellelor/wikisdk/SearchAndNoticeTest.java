package com.sellelor.wikisdk;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sellelor.wikisdk.ui.note.NoteDetailActivity;
import com.sellelor.wikisdk.ui.notice.NoticeActivity;
import com.sellelor.wikisdk.ui.search.SearchActivity;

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
import static org.robolectric.Shadows.shadowOf;

/** Job 5: searching notes and reading the wiki notices. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndNoticeTest {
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
    public void searchFindsNotesByTitle() throws Exception {
        JSONObject plans = WikiTestSupport.folder(server, "Plans");
        WikiTestSupport.note(server, plans.getLong("folder_id"), "Budget 2027");
        WikiTestSupport.note(server, plans.getLong("folder_id"), "Kick-off");
        WikiTestSupport.router(server);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        box.setText("Budget");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.recycler_view);
        assertTrue(WikiTestSupport.await(() -> WikiTestSupport.row(results, "Budget 2027") != null));
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(search.getString(R.string.wk_search_num, 1), ((TextView) search.findViewById(R.id.tv_search_num)).getText().toString());

        WikiTestSupport.row(results, "Budget 2027").performClick();
        assertTrue(WikiTestSupport.await(() -> shadowOf(search).peekNextStartedActivity() != null));
        assertEquals(NoteDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticesAreListedAndMarkedRead() throws Exception {
        for (long seq = 1; seq <= 2; seq++) {
            server.store.put("wiki_messages", seq, new JSONObject().put("seq", seq).put("to_user_id", WikiTestSupport.USER)
                    .put("app_id", 22).put("protocol_id", 583).put("is_read", 0).put("from_user_id", 8).put("content", ""));
        }
        WikiTestSupport.router(server);

        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.rv);
        assertTrue(WikiTestSupport.await(() -> list.getAdapter().getItemCount() >= 2));
        assertTrue(WikiTestSupport.await(() -> server.store.get("wiki_messages", 1).optInt("is_read") == 1
                && server.store.get("wiki_messages", 2).optInt("is_read") == 1));
    }
}
