/*
 * Robolectric test of group mentions against a local backend server that holds the signed-in user,
 * bob, and a group containing both. The helper posts a group text from bob that names the user
 * straight to the server's send endpoint, and the test follows it with plain texts. The test then
 * opens the main screen and enters the group room, waits for the mention tip and checks that it
 * names bob. It then reads the stored mentions, opens the @-list screen with extras built from
 * them, and checks both the message shown and that the stored list empties.
 */
package com.sellelor.uc.activity.chat;

import static com.sellelor.uc.HostTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.msg.MessageParser;
import com.sellelor.imlib.msg.ThriftSerializer;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.ChatMessageType;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.msgmgr.AtMessage;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;
import com.sellelor.uc.biz.msgmgr.UnreadCountManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.HttpsURLConnection;

import backend.BackendServer;

/** Mentions: a group message that names the user, as it reaches the user and as the @-list shows it. */
@RunWith(RobolectricTestRunner.class)
public class ChatMentionTest {
    private BackendServer server;
    private int me;
    private int bob;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        me = ChatTestSupport.signInOnline(server);
        bob = ChatTestSupport.addUser(server, "bob");
        // Group 5003 is the id the test body uses both to send into and to fetch mentions from.
        ChatTestSupport.addGroup(server, 5003, "lunch", bob, bob, me);
    }

    @After
    public void tearDown() {
        // Activities and the IM session are closed first, while the server they talk to is still
        // running.
        ChatTestSupport.closeActivities();
        ImFacade.stopSession();
        server.stop();
    }

    /**
     * Job 5: a group message from bob that mentions the user, followed by more than a page of others, shows as the
     * group room's @-tip, which names bob; the @-list screen, opened on it as the room opens it, shows that message and forgets
     * the mention.
     */
    @Test
    public void groupMentionShowsAsTipAndOpensInAtList() throws Exception {
        mention(bob, 5003, "@alice lunch?");
        // Thirteen plain texts follow the mention, so it is not the newest message in the room,
        // yet the tip is still expected.
        for (int i = 0; i < 13; i++) ChatTestSupport.sendText(server, bob, 5003, true, "later " + i);
        MainActivity main = ChatTestSupport.openMain();
        ChatSessionHelper.startTeamChat(main, 5003, "lunch", 0, 0, null);
        ChatRoomActivity room = ChatTestSupport.open(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity());
        ChatRightTips tips = room.findViewById(R.id.chat_at_message_tips);
        TextView tip = tips.findViewById(R.id.chat_tips_tv);
        // Both conditions are awaited so the text check below never reads an empty tip.
        await(() -> tips.getVisibility() == View.VISIBLE && tip.length() > 0);
        assertEquals("bob mentioned you", tip.getText().toString());

        // The response body is the list of stored mentions for this session and group; exactly one
        // is expected, as only one message names the user.
        List<AtMessage> mentions = await(() -> (List<AtMessage>) UnreadCountManager.getInstance().fetchAtMessages(room.session.sessionId, 5003).body);
        assertEquals(1, mentions.size());
        // The extras carry the mention list, the session and the chosen mention, as the room
        // passes them.
        Intent intent = new Intent(room, ChatAtMessageActivity.class).putParcelableArrayListExtra("extra_at_message_list",
                new ArrayList<>(mentions)).putExtra("extra_chat_session", room.session).putExtra("extra_at_message", (Serializable) mentions.get(0));
        ChatAtMessageActivity list = ChatTestSupport.open(ChatAtMessageActivity.class, intent);
        await(() -> list.adapter.getCount() > 0);
        assertEquals("@alice lunch?", ((TextContent) list.adapter.getMessage(0).content).text);
        // Opening the @-list must clear the stored mention, so this waits for the fetched list to
        // be empty.
        await(() -> ((List<?>) UnreadCountManager.getInstance().fetchAtMessages(room.session.sessionId, 5003).body).isEmpty());
    }


    /** What the other user's client sends: a group text that names the user; answers its seq. */
    private long mention(int from, int group, String text) throws Exception {
        IMMessage msg = new IMMessage();
        // Masking keeps the low 24 bits, so the id stays in 0..16777215 and is never negative
        // after the cast.
        msg.id = (int) (System.nanoTime() & 0xffffff);
        msg.appId = (short) AppId.AppChat.getValue();
        msg.protocolType = (byte) ChatMessageType.GroupChat.getValue();
        msg.protocolId = (short) ChatMessageId.TextContent.getValue();
        msg.from = new JID(from, 1, 0);
        msg.to = new JID(group, 1, 0);
        // Listing the user in groupAtUsers is what makes this text a mention of them.
        msg.groupAtUsers = new ArrayList<>();
        msg.groupAtUsers.add(new JID(me, 1, 0));
        msg.content = new TextContent().setType((byte) 1).setText(text);
        byte[] frame = ThriftSerializer.serializeMessage(ThriftSerializer.toHead(msg), MessageParser.buildBody(msg));
        ByteArrayOutputStream batch = new ByteArrayOutputStream();
        // Each frame in the batch is prefixed by its length as four little-endian bytes; a
        // 300-byte frame gets 2C 01 00 00.
        batch.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(frame.length).array());
        batch.write(frame);
        HttpsURLConnection conn = (HttpsURLConnection) new URL(server.store.get("config", "im").getString("url")
                + "/uccserver/uccapi/v2/message/send?user_id=" + from + "&session_id=s").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // The body is deflate-compressed, and closing the stream finishes the compressed data
        // before the response is read.
        try (DeflaterOutputStream out = new DeflaterOutputStream(conn.getOutputStream())) {
            out.write(batch.toByteArray());
        }
        // The sequence number is read from the first entry of success_data in the JSON reply.
        return new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8"))
                .getJSONArray("success_data").getJSONObject(0).getLong("seq");
    }
}
