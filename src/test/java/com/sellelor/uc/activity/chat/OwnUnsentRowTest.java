/*
 * Builds the user's own messages with the same message builder the room uses, leaving them unsent,
 * and renders each one as a single chat row. Each test checks that the row shows its resend
 * button. Each test signs in against a fresh local backend server, so the built messages come from
 * the signed-in user.
 */
package com.sellelor.uc.activity.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.LinkShareContent;
import com.sellelor.imlib.thrift.ReportContent;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.adapter.ChatRoomAdapter;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.message.builder.MessageBuilderUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.BackendServer;

/** The chat rows of the user's own messages, built as the room builds them and not sent: each shows its resend icon. */
@RunWith(RobolectricTestRunner.class)
public class OwnUnsentRowTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        HostTestSupport.signIn(server);
    }

    @After
    public void tearDown() {
        ImFacade.stopSession();
        server.stop();
    }

    /** A link shared into a one-to-one chat (LinkShareMsgHolder). */
    @Test
    public void ownUnsentLinkShowsTheResendIcon() {
        // A normal one-to-one chat with user 7 named bob.
        ChatRoomSession session = session(Constants.normalChatMsgType, 7, "bob");
        assertResendIconShown(session, MessageBuilderUtil.buildChatMessage(session, new LinkShareContent("Notes", "https://example.com/notes", "", "")));
    }

    /** A report shared into a conference chat from the first sign-in device (ReportMsgHolder2). */
    @Test
    public void ownUnsentReportShowsTheFailedIcon() {
        // Both report tests use the same conference session, 5003, under the meeting app id.
        ChatRoomSession session = session(Constants.meetingAppId, 5003, "Roadmap");
        assertResendIconShown(session, MessageBuilderUtil.buildChatMessage(session, new ReportContent(901, "Roadmap report", "https://example.com/r")));
    }

    /** The same report from a second device, resource 2 (ReportMsgHolder). */
    @Test
    public void ownUnsentReportFromASecondDeviceShowsTheFailedIcon() {
        ChatRoomSession session = session(Constants.meetingAppId, 5003, "Roadmap");
        Message report = MessageBuilderUtil.buildChatMessage(session, new ReportContent(901, "Roadmap report", "https://example.com/r"));
        // Only the sender JID's third field is changed to 2. The user and site are kept, so the
        // message stays the user's own.
        report.from = new JID(report.from.userID, report.from.siteID, 2);
        assertResendIconShown(session, report);
    }

    private static ChatRoomSession session(int type, int id, String name) {
        ChatRoomSession session = new ChatRoomSession();
        // The session key is made from the chat type and id, and the peer JID is the id on site 1
        // with 0 in its last field.
        session.init(Message.makeKey(type, id), name, 0, new JID(id, 1, 0), false);
        return session;
    }

    private static void assertResendIconShown(ChatRoomSession session, Message message) {
        ChatRoomAdapter adapter = new ChatRoomAdapter(RuntimeEnvironment.getApplication(), session);
        // A fresh adapter gets just this one message, so it is rendered at position 0.
        adapter.addMessages(Collections.singletonList(message));
        // A plain ListView serves as the parent, so the row is inflated as it would be in a list.
        View row = adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.chat_resend_btn).getVisibility());
    }
}
