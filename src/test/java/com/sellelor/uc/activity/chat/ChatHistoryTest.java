/*
 * Starts a local BackendServer, signs in online, adds bob and has him send three texts, then opens
 * the main screen. Once a session exists, ChatHistoryActivity is started on it with the search
 * text "two". The test checks that the history's adapter holds all three messages in the order
 * they were sent. tearDown closes the activities before ending the IM session and stopping the
 * server.
 */
package com.sellelor.uc.activity.chat;

import static com.sellelor.uc.HostTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.adapter.ChatRoomAdapter;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.SessionInfo;
import com.sellelor.uc.biz.msgmgr.SessionMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

/** A conversation's history, as a search inside the chat opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        // Activities close first, while the session and server they use are still up.
        ChatTestSupport.closeActivities();
        ImFacade.stopSession();
        server.stop();
    }

    /** Job 5: the history screen pages the conversation's messages in from the server, oldest first. */
    @Test
    public void historyShowsTheConversationFromTheServer() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        for (String text : new String[] {"one", "two", "three"}) ChatTestSupport.sendText(server, bob, me, false, text);
        MainActivity main = ChatTestSupport.openMain();
        SessionInfo session = await(() -> {
            // The body is cast to a session list; a null or empty answer returns null so the wait
            // goes on.
            List<SessionInfo> sessions = (List<SessionInfo>) SessionMgr.getInstance().removeMsgsInRange(0L, Long.MAX_VALUE, 20).body;
            return sessions == null || sessions.isEmpty() ? null : sessions.get(0);
        });

        // The search text matches only the middle message, yet all three are expected below.
        ChatHistoryActivity.start(main, session, 0, "two");
        // The history screen is built from the intent start recorded on main, not from a hand-made
        // one.
        ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ChatRoomAdapter adapter = history.adapter;
        // Waits for all three pages to arrive before indexes 0 to 2 are read.
        await(() -> adapter.getCount() == 3);
        String[] expected = {"one", "two", "three"};
        for (int i = 0; i < 3; i++) {
            Message m = adapter.getMessage(i);
            assertEquals(expected[i], ((TextContent) m.content).text);
        }
    }
}
