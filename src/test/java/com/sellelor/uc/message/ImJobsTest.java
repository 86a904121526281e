/*
 * Tests the app's IM layer against a local BackendServer that also serves the IM endpoints. setUp
 * signs in one user and creates a second account, the peer. Tests run NotifyService by hand from
 * the intent that sign-in or the network receiver queued, then wait on ImFacade's connection
 * state: 2 after connecting, 0 after the network is lost. Outgoing texts go through sendToBob,
 * which saves a message and queues it. Incoming traffic is posted by postAsBob as a zlib batch of
 * frames built by frame, and outgoing traffic is read from the peer's stream by readFrame.
 * tearDown stops the IM session before the server.
 */
package com.sellelor.uc.message;

import static com.sellelor.uc.HostTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.msg.MessageParser;
import com.sellelor.imlib.msg.ThriftDeserializer;
import com.sellelor.imlib.msg.ThriftSerializer;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.ChatMessageType;
import com.sellelor.imlib.thrift.ConfChatContent;
import com.sellelor.imlib.thrift.ConfChatMessageId;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.MessageType;
import com.sellelor.imlib.thrift.PresenceType;
import com.sellelor.imlib.thrift.SystemProtoMessageType;
import com.sellelor.imlib.thrift.SystemWelcomeContent;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.imlib.thrift.TextContentType;
import com.sellelor.imlib.thrift.TodoContent;
import com.sellelor.imlib.thrift.WikiContent;
import com.sellelor.tudousdk.Injector;
import com.sellelor.tudousdk.db.TaskDao;
import com.sellelor.tudousdk.repository.NotifyRepository;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.JobHandler;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.msgmgr.JobHandlerManager;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.MessageSendQueue;
import com.sellelor.uc.biz.msgmgr.MessageSender;
import com.sellelor.uc.biz.msgmgr.SessionMgr;
import com.sellelor.uc.message.builder.TextMessageBuilder;
import com.sellelor.uc.message.history.MessageContentRequester;
import com.sellelor.uc.receiver.NetTypeReceiver;
import com.sellelor.uc.service.NotifyService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;

import backend.BackendServer;
import backend.LoginEndpoints;

/** The IM jobs through the app: the connection its sign-in starts, sending, pushed messages, offline and history. */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {
    private BackendServer server;
    private Application app;
    /**
     * Base URL of the IM server, taken from the server's config record; postAsBob and openStream
     * build their URLs from it.
     */
    private String imUrl;
    private int me;
    /**
     * User id of the second account, the peer that receives and sends messages in these tests.
     */
    private int bob;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(0);
        imUrl = server.store.get("config", "im").getString("url");
        me = HostTestSupport.signIn(server);
        // The peer account is created before every test, so messages to and from it name a real
        // user.
        bob = LoginEndpoints.addAccount(server, "bob", "secret2").getInt("user_id");
    }

    @After
    public void tearDown() {
        // The IM session is stopped first, so its connection and heartbeat end before the server
        // goes away.
        ImFacade.stopSession();
        server.stop();
    }

    /** Job 1: sign-in starts the connection (online, heartbeat, state broadcast); a network change stops and restarts it. */
    @Test
    public void connectionStartsAfterSignInAndFollowsTheNetwork() throws Exception {
        // A thread-safe list, because the receiver adds to it from broadcast delivery while the
        // test thread polls it.
        List<Integer> states = new CopyOnWriteArrayList<>();
        NetTypeReceiver receiver = new NetTypeReceiver();
        receiver.setListener(states::add);
        // Each connection-state broadcast's int state is appended by the listener; 2 is the state
        // the test waits for.
        BroadcastUtil2.registerReceiver(receiver, new IntentFilter("com.sellelor.uc.action.connState"));

        // Sign-in queued NotifyService; running it opens the connection.
        runStartedNotifyService();
        await(() -> states.contains(2));
        // Once connected, the presence the server holds for this user must be Online.
        assertEquals(PresenceType.Online.getValue(), await(() -> server.store.get("presence", me)).getInt("status"));
        assertNotNull(await(() -> server.store.get("im_heartbeat", me)));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The heartbeat schedules an alarm, and its PendingIntent is fired by hand below.
        ShadowAlarmManager.ScheduledAlarm alarm = await(() -> shadowOf(alarms).peekNextScheduledAlarm());
        // Removing the first heartbeat record shows that the next record comes from the alarm.
        server.store.remove("im_heartbeat", me);
        alarm.operation.send();
        assertNotNull("the alarm beats again", await(() -> server.store.get("im_heartbeat", me)));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network followed by CONNECTIVITY_ACTION is a lost network, so the
        // connection must fall to state 0.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> ImFacade.getConnectionState() == 0);

        // Cleared so that the later wait for state 2 can only see the reconnect.
        states.clear();
        List<Intent> reconnects = new CopyOnWriteArrayList<>();
        BroadcastUtil2.registerCustomActionReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reconnects.add(intent);
            }
        }, "com.sellelor.uc.action.ucasReconnect");
        // Restores the saved network and announces it, then idles the main looper so the receiver
        // runs and queues NotifyService again.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // Runs the service that the network receiver started, which connects again.
        runStartedNotifyService();
        await(() -> states.contains(2));
        await(() -> !reconnects.isEmpty());
    }

    /** Job 2: a text sent as the chat room sends it reaches the other user's stream, and its ack ends the wait. */
    @Test
    public void textMessageReachesPeerAndSenderGetsAck() throws Exception {
        // The peer's stream is opened before anything is sent, so the frame arrives on a stream
        // that is already open.
        BufferedReader bobStream = openStream(bob);
        runStartedNotifyService();
        await(() -> ImFacade.getConnectionState() == 2);
        List<Integer> outcomes = new CopyOnWriteArrayList<>();
        Message msg = sendToBob("hello bob", outcomes);

        // readFrame returns the first data frame inflated; it must come from this user and carry
        // the text sent.
        IMMessage received = ThriftDeserializer.parseMessage(readFrame(bobStream));
        assertEquals(me, received.from.userID);
        assertEquals("hello bob", ((TextContent) received.content).text);
        // The wait ends when the ack clears the message's local key from the sender's wait.
        await(() -> !MessageSender.isWaitingForAck(msg.getLocalKey()));
        // Only a failure outcome is ruled out; any other outcome the handler got is not checked.
        assertFalse("the send did not fail", outcomes.contains(JobHandler.JOB_FAILED));
    }

    /** The peer gets a text with the control flags its sender gave it (shown, counted unread). */
    @Test
    public void textReachesPeerWithItsControlFlags() throws Exception {
        BufferedReader bobStream = openStream(bob);
        runStartedNotifyService();
        await(() -> ImFacade.getConnectionState() == 2);
        Message msg = sendToBob("hello bob", new CopyOnWriteArrayList<>());

        IMMessage received = ThriftDeserializer.parseMessage(readFrame(bobStream));
        // The controlPri set on the built message must reach the peer unchanged.
        assertEquals(msg.controlPri, received.controlPri);
    }

    /** A text sent before the connection is up fails to its chat session at once, and the connection is made anew. */
    @Test
    public void textSentBeforeConnectionFailsAndReconnects() throws Exception {
        List<Integer> outcomes = new CopyOnWriteArrayList<>();
        // No NotifyService has been run yet, so the connection is down when this message is
        // queued.
        sendToBob("too early", outcomes);
        // The session's handler must get JOB_FAILED, and state 2 is then reached without the test
        // running the service.
        await(() -> outcomes.contains(JobHandler.JOB_FAILED));
        await(() -> ImFacade.getConnectionState() == 2);
    }

    /** Job 3: pushed chat, group, conference, wiki, task and system messages reach their listeners and are kept. */
    @Test
    public void pushedMessagesOfEachKindAreStored() throws Exception {
        runStartedNotifyService();
        await(() -> ImFacade.getConnectionState() == 2);
        // A fresh id from the store serves as the group id, so it matches no other record.
        int group = (int) server.store.nextId();
        // Both users are members, so the group frame below is addressed to a group the app knows.
        server.store.put("groups", group, new JSONObject().put("group_id", group).put("group_name", "team").put("member_list", new JSONArray()
                .put(new JSONObject().put("user_id", me)).put(new JSONObject().put("user_id", bob))));
        JID to = new JID(me, 1, 0);
        // Conference chat content built with 77 and event id 9; only its text is checked later.
        ConfChatContent confChat = new ConfChatContent(77);
        confChat.setEventId(9).setText(text("agenda"));
        // data_content is itself a JSON string nested inside the notification; notify_id 4711 is
        // what the task store is searched for at the end.
        String notify = new JSONObject().put("notify_id", 4711).put("seq", 1).put("data_id", 6).put("data_type", 1)
                .put("action", 1).put("operate_uid", bob).put("operate_uname", "bob").put("create_time", 1L)
                .put("data_content", new JSONObject().put("task_id", 6).put("task_name", "report").put("is_deleted", 0)
                        .put("executors", new JSONArray()).toString()).toString();
        // Six frames go in one batch: peer chat, group chat, conference chat, system welcome, wiki
        // share and task create. The test takes the first four acks as those of the first four
        // frames.
        JSONArray acks = postAsBob(
                frame(AppId.AppChat, ChatMessageType.NormalChat.getValue(), ChatMessageId.TextContent.getValue(), to, text("hi")),
                frame(AppId.AppChat, ChatMessageType.GroupChat.getValue(), ChatMessageId.TextContent.getValue(), new JID(group, 1, 0),
                        text("to the group")),
                frame(AppId.AppMeeting, ConfMessageType.ConfChatMsg.getValue(), ConfChatMessageId.TextType.getValue(), to, confChat),
                frame(AppId.AppNotify, SystemProtoMessageType.SystemWelcome.getValue(), 1, to, new SystemWelcomeContent().setDesc("welcome")),
                frame(AppId.AppWiki, 1, MessageType.WikiNoteShare.getValue(), to, new WikiContent().setContent("{\"note_id\":5}")),
                frame(AppId.AppTodoTask, 1, MessageType.TodoTaskCreate.getValue(), to, new TodoContent().setContent(notify)));

        // Only the chat, group, conference and welcome messages are looked up by seq; the wiki and
        // task frames are checked through their own stores below.
        long[] seqs = new long[4];
        for (int i = 0; i < seqs.length; i++) seqs[i] = acks.getJSONObject(i).getLong("seq");
        // A partial list gives null, so polling goes on until all four seqs are stored.
        List<Message> stored = await(() -> {
            List<Message> list = (List<Message>) DaoFactory.getMessageDAO().queryMsgBySeqs(seqs).body;
            return list != null && list.size() == seqs.length ? list : null;
        });
        // Texts are checked by group or peer chat, then conference chat; anything else must be the
        // welcome message, or the cast fails.
        for (Message m : stored) {
            if (m.content instanceof TextContent) {
                assertEquals(m.protocolType == ChatMessageType.GroupChat.getValue() ? "to the group" : "hi", ((TextContent) m.content).text);
            } else if (m.content instanceof ConfChatContent) {
                assertEquals("agenda", ((ConfChatContent) m.content).text.text);
            } else {
                assertEquals("welcome", ((SystemWelcomeContent) m.content).desc);
            }
        }
        // The wiki share must create a session keyed by the wiki app id and the peer.
        assertNotNull("shared wiki note", await(() -> DaoFactory.getSessionInfoDAO()
                .querySessionInfo(Message.makeKey(Constants.wikiAppId, bob)).body));
        // The task DAO is read by reflection from the NotifyRepository that the injector returns.
        TaskDao tasks = taskDao();
        // loadNotificationsSync runs through supplyAsync, off the test thread, and the wait ends
        // when notification 4711 appears.
        await(() -> CompletableFuture.supplyAsync(tasks::loadNotificationsSync).get().stream().anyMatch(n -> n.getId() == 4711));
    }

    /** Job 4: offline sessions (briefsessions), history (contentbyid) and messages by seq (contentbyseq) are fetched and parsed. */
    @Test
    public void offlineAndHistoryMessagesAreFetched() throws Exception {
        JID to = new JID(me, 1, 0);
        // No connection is started in this test, so these two texts wait on the server for this
        // user.
        JSONArray acks = postAsBob(
                frame(AppId.AppChat, ChatMessageType.NormalChat.getValue(), ChatMessageId.TextContent.getValue(), to, text("first")),
                frame(AppId.AppChat, ChatMessageType.NormalChat.getValue(), ChatMessageId.TextContent.getValue(), to, text("second")));
        // The one-to-one chat session key for the peer, under which both texts are grouped.
        long sessionId = Message.makeKey(Constants.normalChatMsgType, bob);

        // After the session list is pulled, the latest stored message in the peer's session must
        // be the second text.
        assertTrue(SessionMgr.getInstance().pullUpdateSessionList(1, 0).isSuccess());
        Message latest = (Message) DaoFactory.getMessageDAO().queryLatestMsgBySession(sessionId).body;
        assertEquals("second", ((TextContent) latest.content).text);

        // The history call's body is the count loaded, 2 for the two texts.
        ReturnMessage2 history = MessageContentRequester.getInstance().loadMessagesBySeq(me, bob, 0, 0, 0, 1, 10, 0, true);
        assertEquals(2, history.body);
        long first = acks.getJSONObject(0).getLong("seq");
        // Loading history must have saved the first text locally, so it is found by its ack's seq.
        Message kept = ((List<Message>) DaoFactory.getMessageDAO().queryMsgBySeqs(new long[] {first}).body).get(0);
        assertEquals("first", ((TextContent) kept.content).text);

        // The server is asked for messages after the first seq, which must give only the second
        // text.
        List<Message> after = (List<Message>) UcRequestApi.getInstance().requestMessagesBySeq(first, bob, 0).body;
        assertEquals(1, after.size());
        assertEquals("second", ((TextContent) after.get(0).content).text);
    }

    /** Sends a text to bob as the chat room does (kept, then queued); the outcomes its session's handler gets go to outcomes. */
    private Message sendToBob(String text, List<Integer> outcomes) {
        // The same session key the chat room uses for one-to-one chat with the peer.
        long sessionId = Message.makeKey(Constants.normalChatMsgType, bob);
        // The handler registered under that key receives the send's outcomes as msg.what values,
        // for example JobHandler.JOB_FAILED.
        JobHandlerManager.getInstance().putHandler(sessionId, new JobHandler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                outcomes.add(msg.what);
            }
        });
        ChatSession session = new ChatSession(sessionId, "bob", 0, new JID(bob, 1, 0), false);
        Message msg = TextMessageBuilder.getInstance().build(session, text(text));
        // The message is saved before it is queued, and the save must succeed.
        assertTrue(DaoFactory.getMessageDAO().saveMsg(msg).isSuccess());
        // Queuing hands the message to the sender, whose outcome depends on the connection state.
        MessageSendQueue.put(msg);
        return msg;
    }

    /** Android would run the service that sign-in or the network receiver started; here the test runs it from that intent. */
    private void runStartedNotifyService() {
        // Started services are taken in order until one is NotifyService; if the list runs out,
        // started is null and the loop throws.
        Intent started = shadowOf(app).getNextStartedService();
        while (!NotifyService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // The service is built from the intent that started it, so its extras reach
        // onStartCommand, with flags 0 and start id 1.
        Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
    }

    private TaskDao taskDao() throws Exception {
        // taskDao is private in NotifyRepository, so reflection has to open it.
        Field dao = NotifyRepository.class.getDeclaredField("taskDao");
        dao.setAccessible(true);
        return (TaskDao) dao.get(Injector.INSTANCE.getNotifyRepository(app));
    }

    private static TextContent text(String text) {
        // Plain-text content, with the type byte taken from TextContentType.PlainText.
        return new TextContent((byte) TextContentType.PlainText.getValue(), text);
    }

    /** One message as the other user's client frames it. */
    private byte[] frame(AppId appId, int protocolType, int protocolId, JID to, Object content) {
        IMMessage msg = new IMMessage();
        // Header values are narrowed to the message's field widths: a short app id, a byte type
        // and a short id.
        msg.appId = (short) appId.getValue();
        msg.protocolType = (byte) protocolType;
        msg.protocolId = (short) protocolId;
        // Every frame has the peer as its sender.
        msg.from = new JID(bob, 1, 0);
        msg.to = to;
        msg.content = content;
        // The header and the body are serialized together into one frame's bytes.
        return ThriftSerializer.serializeMessage(ThriftSerializer.toHead(msg), MessageParser.buildBody(msg));
    }

    /** What the other user's client sends: a zlib batch of length-prefixed frames; answers the acks. */
    private JSONArray postAsBob(byte[]... frames) throws Exception {
        // Each frame is prefixed with its length in four little-endian bytes; a 300-byte frame is
        // preceded by 2C 01 00 00.
        ByteArrayOutputStream batch = new ByteArrayOutputStream();
        for (byte[] f : frames) {
            batch.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(f.length).array());
            batch.write(f);
        }
        // The peer posts as itself, with its own id as user_id in the query.
        HttpsURLConnection conn = (HttpsURLConnection) new URL(imUrl + "/uccserver/uccapi/v2/message/send?user_id=" + bob).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // DeflaterOutputStream writes the zlib format, and closing it finishes the stream before
        // the response is read.
        try (DeflaterOutputStream out = new DeflaterOutputStream(conn.getOutputStream())) {
            out.write(batch.toByteArray());
        }
        // success_data holds the acks, each with the seq the server gave the message.
        return new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8")).getJSONArray("success_data");
    }

    private BufferedReader openStream(int userId) throws Exception {
        // Opens the user's stream; the 60-second read timeout bounds how long readFrame blocks on
        // one line.
        HttpsURLConnection conn = (HttpsURLConnection) new URL(imUrl + "/stream?cname=c" + userId + "&token=t").openConnection();
        conn.setRequestProperty("uc_uid", String.valueOf(userId));
        conn.setReadTimeout(60000);
        // Fails at once unless the stream opened with HTTP 200.
        assertEquals(200, conn.getResponseCode());
        return new BufferedReader(new InputStreamReader(conn.getInputStream()));
    }

    private static byte[] readFrame(BufferedReader stream) throws Exception {
        // Each stream line is one JSON object, and lines whose type is not data are skipped.
        JSONObject line = new JSONObject(stream.readLine());
        while (!"data".equals(line.getString("type"))) line = new JSONObject(stream.readLine());
        // The content is Base64 of raw deflate data, so Inflater(true) reads it without the zlib
        // header that postAsBob's batches carry.
        return new InflaterInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(line.getString("content"))),
                new Inflater(true)).readAllBytes();
    }
}
