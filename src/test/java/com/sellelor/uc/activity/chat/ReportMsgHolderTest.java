package com.sellelor.uc.activity.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.sellelor.imlib.thrift.JID;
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

/** The chat row of a conference report sent from another of the user's devices. */
@RunWith(RobolectricTestRunner.class)
public class ReportMsgHolderTest {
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

    /** A report the user shares into a conference chat from a second device (resource 2), not sent, shows its row with the failed icon. */
    @Test
    public void ownUnsentReportShowsTheFailedIcon() throws Exception {
        HostTestSupport.signIn(server);
        ChatRoomSession session = new ChatRoomSession();
        session.init(Message.makeKey(Constants.meetingAppId, 5003), "Roadmap", 0, new JID(5003, 1, 0), false);
        Message report = MessageBuilderUtil.buildChatMessage(session, new ReportContent(901, "Roadmap report", "https://example.com/r"));
        report.from = new JID(report.from.userID, report.from.siteID, 2);
        ChatRoomAdapter adapter = new ChatRoomAdapter(RuntimeEnvironment.getApplication(), session);
        adapter.addMessages(Collections.singletonList(report));

        View row = adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.chat_resend_btn).getVisibility());
    }
}
