package com.sellelor.uc.activity.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.LinkShareContent;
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

/** The chat row of a shared link. */
@RunWith(RobolectricTestRunner.class)
public class LinkShareMsgHolderTest {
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

    /** A link the user shares into a chat, built as the room builds it and not sent, shows its row with the resend icon. */
    @Test
    public void ownUnsentLinkShowsTheResendIcon() throws Exception {
        HostTestSupport.signIn(server);
        ChatRoomSession session = new ChatRoomSession();
        session.init(Message.makeKey(Constants.normalChatMsgType, 7), "bob", 0, new JID(7, 1, 0), false);
        Message link = MessageBuilderUtil.buildChatMessage(session, new LinkShareContent("Notes", "https://example.com/notes", "", ""));
        ChatRoomAdapter adapter = new ChatRoomAdapter(RuntimeEnvironment.getApplication(), session);
        adapter.addMessages(Collections.singletonList(link));

        View row = adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.chat_resend_btn).getVisibility());
    }
}
