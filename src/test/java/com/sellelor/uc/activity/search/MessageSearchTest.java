/*
 * Runs the message search end to end against a local backend server. It seeds four one-to-one
 * texts, three of which hold "lunch" in some case. It then types the keyword into the search
 * screen, opened as from the session list, and picks the result row that lists the chats with
 * hits. Finally it opens bob's chat to check that its hits screen lists both of bob's matching
 * texts. Both activity controllers are fields so that tearDown can close whichever one was built,
 * even when an assertion fails midway.
 */
package com.sellelor.uc.activity.search;

import static com.sellelor.uc.HostTestSupport.await;
import static com.sellelor.uc.HostTestSupport.signIn;
import static com.sellelor.uc.activity.contact.ContactsTestSupport.addUser;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.biz.msgmgr.SessionInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Job 7: a keyword finds the chats whose messages hold it, and one chat's hits open on their own screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageSearchTest {
    private BackendServer server;
    private ActivityController<SearchActivity> search;
    private ActivityController<MutiSearchMsgActivity> inChat;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        // Closes the hits screen before the search screen that started it; a null controller means
        // the test stopped before building that screen.
        if (inChat != null) inChat.pause().stop().destroy();
        if (search != null) search.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void theChatsHoldingAKeywordAreFoundAndOneChatsHitsAreListed() throws Exception {
        int me = signIn(server);
        int bob = addUser(server, "bob", 0).getInt("user_id");
        int carol = addUser(server, "carol", 0).getInt("user_id");
        // Bob's chat gets two matching texts, one from each side and one capitalised, so the final
        // check also needs the match to ignore case.
        ChatTestSupport.sendText(server, bob, me, false, "lunch at noon?");
        ChatTestSupport.sendText(server, me, bob, false, "Lunch is fine");
        ChatTestSupport.sendText(server, carol, me, false, "lunch tomorrow");
        ChatTestSupport.sendText(server, carol, me, false, "nothing to see");

        // The session list's search, as its search bar opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("extra_search_from", new SearchFromSession());
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        EditText keyword = search.get().findViewById(R.id.layer_search_et);
        keyword.setText("lunch");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ListView results = search.get().findViewById(R.id.addressbook_contacter_search_list_view);
        // Polls until the results arrive, then picks the row whose item is a list of two
        // SessionInfo, one for each chat holding the keyword (bob's and carol's).
        int row = await(() -> {
            for (int i = 0; results.getAdapter() != null && i < results.getAdapter().getCount(); i++) {
                Object items = results.getAdapter().getItem(i);
                if (items instanceof List && ((List<?>) items).size() == 2 && ((List<?>) items).get(0) instanceof SessionInfo) return i;
            }
            return null;
        });
        View section = results.getAdapter().getView(row, null, results);
        ListView chats = section.findViewById(R.id.search_from_msg_item_list_view);
        int withBob = -1;
        for (int i = 0; i < chats.getAdapter().getCount(); i++) {
            SessionInfo chat = (SessionInfo) chats.getAdapter().getItem(i);
            // Finds bob's chat by comparing the low part of its last message's session id with
            // bob's user id; withBob stays -1 if no chat matches.
            if (chat.lastMsg.getChatSessionIdLow() == bob) withBob = i;
        }
        // Expects 2, the number of bob's messages that hold the keyword.
        assertEquals(2, ((SessionInfo) chats.getAdapter().getItem(withBob)).unreadCount);
        chats.performItemClick(chats.getAdapter().getView(withBob, null, chats), withBob, withBob);

        Intent toChat = shadowOf(search.get()).getNextStartedActivity();
        assertEquals(MutiSearchMsgActivity.class.getName(), toChat.getComponent().getClassName());
        inChat = Robolectric.buildActivity(MutiSearchMsgActivity.class, toChat).setup();
        ListView hits = inChat.get().findViewById(R.id.list_view);
        // The hits are sorted, so the order the screen shows doesn't matter; uppercase "L" sorts
        // before lowercase "l", which puts "Lunch is fine" first.
        assertEquals(List.of("Lunch is fine", "lunch at noon?"), await(() -> {
            List<String> texts = texts(hits.getAdapter());
            return texts.size() == 2 ? texts : null;
        }));
    }

    /**
     * Keeps only SessionInfo items and takes their last message's display text; a null adapter
     * gives an empty list, so the caller's await keeps polling.
     */
    private static List<String> texts(ListAdapter adapter) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof SessionInfo) texts.add(((SessionInfo) item).lastMsg.displayText);
        }
        texts.sort(null);
        return texts;
    }
}
