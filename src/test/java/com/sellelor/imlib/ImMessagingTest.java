package com.sellelor.imlib;

import static com.sellelor.imlib.ImTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.msg.MessageParser;
import com.sellelor.imlib.msg.MessageUtil;
import com.sellelor.imlib.msg.ThriftDeserializer;
import com.sellelor.imlib.msg.ThriftSerializer;
import com.sellelor.imlib.msg.UcasManager;
import com.sellelor.imlib.msg.msgsender.MessageAck;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.ChatMessageType;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.imlib.context.UccUrl;
import com.sellelor.imlib.http.UCConnection;
import com.sellelor.imlib.http.UCFormRequest;
import com.sellelor.common.baselib.base.NameValuePair;
import com.sellelor.imlib.thrift.ConfChatContent;
import com.sellelor.imlib.thrift.ConfChatMessageId;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.MessageType;
import com.sellelor.imlib.thrift.PresenceType;
import com.sellelor.imlib.thrift.SystemProtoMessageType;
import com.sellelor.imlib.thrift.SystemWelcomeContent;
import com.sellelor.imlib.thrift.TodoContent;
import com.sellelor.imlib.thrift.WikiContent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;

import backend.BackendServer;

/** The IM connection, sending and pushing, through the IM SDK against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImMessagingTest {
    private BackendServer server;
    private String imUrl;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        imUrl = ImTestSupport.trustImServer(server);
    }

    @After
    public void tearDown() {
        UcasManager.release();
        server.stop();
    }

    /** Job 1: after sign-in the connection starts, goes online, beats and tells the app its state. */
    @Test
    public void connectionStartsAfterSignIn() throws Exception {
        ImTestSupport.signIn(imUrl, 1001);
        AtomicInteger lastState = new AtomicInteger(-1);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                lastState.set(IMSdk.INSTANCE.getConnectionState());
            }
        }, new IntentFilter("com.sellelor.uc.action.connState"));

        IMSdk.INSTANCE.disconnect();

        await(() -> lastState.get() == 2);
        assertNotNull(await(() -> server.store.get("im_heartbeat", "1001")));
        assertEquals(PresenceType.Online.getValue(), await(() -> server.store.get("presence", 1001)).getInt("status"));
    }

    /** Job 2: a text message goes to the other user's stream, and the sender gets its ack. */
    @Test
    public void textMessageReachesPeerAndSenderGetsAck() throws Exception {
        BufferedReader peerStream = openStream(1102);
        ImTestSupport.signIn(imUrl, 1101);
        IMSdk.INSTANCE.disconnect();
        await(() -> IMSdk.INSTANCE.getConnectionState() == 2);

        IMMessage msg = new IMMessage();
        msg.id = 77;
        msg.appId = (short) AppId.AppChat.getValue();
        msg.protocolType = (byte) ChatMessageType.NormalChat.getValue();
        msg.protocolId = (short) ChatMessageId.TextContent.getValue();
        msg.from = MessageUtil.getLocalJid();
        msg.to = new JID(1102, 1, 0);
        msg.content = new TextContent().setType((byte) 1).setText("hello");
        byte[] data = ThriftSerializer.serializeMessage(ThriftSerializer.toHead(msg), MessageParser.buildBody(msg));
        AtomicReference<MessageAck> ack = new AtomicReference<>();
        IMSdk.INSTANCE.sendMessage(msg.id, data, ack::set);

        assertEquals(0, await(ack::get).code);
        assertEquals(77, ack.get().msgId);
        assertTrue(ack.get().seq > 0);
        IMMessage received = ThriftDeserializer.parseMessage(readFrame(peerStream));
        assertEquals(1101, received.from.userID);
        assertEquals(ack.get().seq, received.seq);
        assertEquals("hello", ((TextContent) received.content).text);
    }

    /** Job 3: pushed messages of each kind reach the listener registered for their AppId. */
    @Test
    public void pushedMessagesReachListenerOfTheirAppId() throws Exception {
        ImTestSupport.signIn(imUrl, 1201);
        Map<Short, IMMessage> received = new ConcurrentHashMap<>();
        AppId[] kinds = {AppId.AppChat, AppId.AppMeeting, AppId.AppWiki, AppId.AppTodoTask, AppId.AppNotify};
        for (AppId appId : kinds) {
            IMSdk.INSTANCE.addImListener(appId, message -> received.put(message.appId, message));
        }
        IMSdk.INSTANCE.disconnect();
        await(() -> IMSdk.INSTANCE.getConnectionState() == 2);

        server.store.put("groups", 3301, new JSONObject().put("member_list", new JSONArray()
                .put(new JSONObject().put("user_id", 1201)).put(new JSONObject().put("user_id", 1202))));
        JID to = new JID(1201, 1, 0);
        ConfChatContent confChat = new ConfChatContent();
        confChat.setEventId(9).setText(new TextContent().setType((byte) 1).setText("agenda"));
        postAsOtherUser(
                frame(AppId.AppChat, ChatMessageType.GroupChat.getValue(), ChatMessageId.TextContent.getValue(), new JID(3301, 1, 0),
                        new TextContent().setType((byte) 1).setText("to the group")),
                frame(AppId.AppMeeting, ConfMessageType.ConfChatMsg.getValue(), ConfChatMessageId.TextType.getValue(), to, confChat),
                frame(AppId.AppWiki, 1, MessageType.WikiNoteShare.getValue(), to, new WikiContent().setContent("{\"noteId\":5}")),
                frame(AppId.AppTodoTask, 1, MessageType.TodoTaskCreate.getValue(), to, new TodoContent().setContent("{\"taskId\":6}")),
                frame(AppId.AppNotify, SystemProtoMessageType.SystemWelcome.getValue(), 1, to, new SystemWelcomeContent().setDesc("welcome")));

        await(() -> received.size() == kinds.length);
        assertEquals("to the group", ((TextContent) received.get((short) AppId.AppChat.getValue()).content).text);
        assertEquals("agenda", ((ConfChatContent) received.get((short) AppId.AppMeeting.getValue()).content).text.text);
        assertEquals("{\"noteId\":5}", ((WikiContent) received.get((short) AppId.AppWiki.getValue()).content).content);
        assertEquals("{\"taskId\":6}", ((TodoContent) received.get((short) AppId.AppTodoTask.getValue()).content).content);
        assertEquals("welcome", ((SystemWelcomeContent) received.get((short) AppId.AppNotify.getValue()).content).desc);
    }

    /** Job 4: offline and history messages come back from the stand-in and parse into their content. */
    @Test
    public void historyAndOfflineMessagesAreFetchedAndParsed() throws Exception {
        ImTestSupport.signIn(imUrl, 1301);
        JID me = new JID(1301, 1, 0);
        postAsOtherUser(frame(AppId.AppChat, ChatMessageType.NormalChat.getValue(), ChatMessageId.TextContent.getValue(), me,
                        new TextContent().setType((byte) 1).setText("first")),
                frame(AppId.AppChat, ChatMessageType.NormalChat.getValue(), ChatMessageId.TextContent.getValue(), me,
                        new TextContent().setType((byte) 1).setText("second")));

        JSONObject sessions = request("/v2/message/briefsessions").getJSONArray("data").getJSONObject(0);
        assertEquals("second", text(sessions.getJSONArray("msg_list").getJSONObject(0)));
        assertEquals(2, sessions.getJSONArray("conv_status").getJSONObject(0).getInt("count"));

        JSONArray history = request("/v2/message/contentbyid", "from_user_id", "1301", "to_user_id", "1202", "count", "10").getJSONArray("data");
        assertEquals(2, history.length());
        assertEquals("first", text(history.getJSONObject(0)));
        long secondSeq = history.getJSONObject(1).getLong("seq");

        JSONArray bySeq = request("/v2/message/contentbyseq", "data", "[" + secondSeq + "]", "to_user_id", "1202", "type", "0").getJSONArray("data");
        assertEquals(1, bySeq.length());
        assertEquals("second", text(bySeq.getJSONObject(0)));
    }

    /** A request through the IM SDK's own HTTP client to the cluster address. */
    private static JSONObject request(String path, String... params) {
        List<NameValuePair> pairs = new ArrayList<>();
        for (int i = 0; i < params.length; i += 2) pairs.add(new NameValuePair(params[i], params[i + 1]));
        JSONObject answer = UCConnection.getInstance().sendRequest(new UCFormRequest(UccUrl.buildApiUrl(path, true), pairs, "GET"));
        assertEquals(answer.toString(), 0, answer.optInt("code", -1));
        return answer;
    }

    /** The text of a history row, parsed as the app parses one: base64 thrift body by its AppId. */
    private static String text(JSONObject row) throws Exception {
        IMMessage msg = new IMMessage();
        msg.appId = (short) row.getInt("app_id");
        msg.from = new JID(row.getInt("from_user_id"), row.getInt("from_site_id"), row.getInt("from_res_id"));
        msg.to = new JID(row.getInt("to_user_id"), row.getInt("to_site_id"), row.getInt("to_res_id"));
        byte[] content = Base64.getDecoder().decode(row.getString("content"));
        UcMessageBody body = new UcMessageBody();
        assertTrue(ThriftDeserializer.deserializeInto(body, content));
        MessageParser.parseContent(msg, body, content);
        return ((TextContent) msg.content).text;
    }

    private static byte[] frame(AppId appId, int protocolType, int protocolId, JID to, Object content) {
        IMMessage msg = new IMMessage();
        msg.appId = (short) appId.getValue();
        msg.protocolType = (byte) protocolType;
        msg.protocolId = (short) protocolId;
        msg.from = new JID(1202, 1, 0);
        msg.to = to;
        msg.content = content;
        return ThriftSerializer.serializeMessage(ThriftSerializer.toHead(msg), MessageParser.buildBody(msg));
    }

    /** What the other user's client sends: a zlib batch of length-prefixed frames. */
    private void postAsOtherUser(byte[]... frames) throws Exception {
        ByteArrayOutputStream batch = new ByteArrayOutputStream();
        for (byte[] f : frames) {
            batch.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(f.length).array());
            batch.write(f);
        }
        HttpsURLConnection conn = (HttpsURLConnection) new URL(imUrl + "/uccserver/uccapi/v2/message/send?user_id=1202&session_id=s").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (DeflaterOutputStream out = new DeflaterOutputStream(conn.getOutputStream())) {
            out.write(batch.toByteArray());
        }
        assertEquals(frames.length, new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8")).getJSONArray("success_data").length());
    }

    /** A send before the channel is up fails at once with code -1 and makes the SDK connect anew. */
    @Test
    public void sendWhileNotConnectedFailsAndReconnects() throws Exception {
        ImTestSupport.signIn(imUrl, 1401);
        AtomicReference<MessageAck> ack = new AtomicReference<>();
        IMSdk.INSTANCE.sendMessage(5, new byte[] {1}, ack::set);

        assertEquals(-1, ack.get().code);
        assertEquals(5, ack.get().msgId);
        await(() -> IMSdk.INSTANCE.getConnectionState() == 2);
    }

    private BufferedReader openStream(int userId) throws Exception {
        HttpsURLConnection conn = (HttpsURLConnection) new URL(imUrl + "/stream?cname=c" + userId + "&token=t").openConnection();
        conn.setRequestProperty("uc_uid", String.valueOf(userId));
        conn.setReadTimeout(20000);
        assertEquals(200, conn.getResponseCode());
        return new BufferedReader(new InputStreamReader(conn.getInputStream()));
    }

    private static byte[] readFrame(BufferedReader stream) throws Exception {
        JSONObject line = new JSONObject(stream.readLine());
        while (!"data".equals(line.getString("type"))) line = new JSONObject(stream.readLine());
        InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(line.getString("content"))), new Inflater(true));
        return in.readAllBytes();
    }
}
