package com.sellelor.uc.activity.chat;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.msg.MessageParser;
import com.sellelor.imlib.msg.ThriftSerializer;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.ChatMessageType;
import com.sellelor.imlib.thrift.ConfChatContent;
import com.sellelor.imlib.thrift.ConfChatMessageId;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.TextContent;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;
import com.sellelor.uc.service.NotifyService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import backend.BackendServer;
import backend.LoginEndpoints;
import external.pulltorefresh.library.PullToRefreshListView;

/** Chat test helpers: another user of the stand-in, and the text messages that user's own client sends. */
public final class ChatTestSupport {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private ChatTestSupport() {
    }

    /**
     * Signs in (the stand-in hands out its IM listener as the cluster address) and runs the
     * IM service that the sign-in starts, until the IM connection is up. The sign-in runs off the main thread, as
     * the sign-in screen runs it, which then hands the session to the file transfer; the last sign-in time an
     * earlier test left in this process is dropped first.
     */
    public static int signInOnline(BackendServer server) throws Exception {
        int me = HostTestSupport.signIn(server);
        connect();
        return me;
    }

    /** Runs the IM service that the sign-in starts, until the IM connection is up. */
    public static void connect() throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!NotifyService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
        HostTestSupport.await(() -> ImFacade.getConnectionState() == 2);
    }

    /**
     * The home screen, its tabs started as child activities (the SDK-sandbox activity check off, as on a device);
     * the shown tab gets the home screen as its parent as soon as it is made, as the tab host gives it on a device
     * (before its first loads end and report their counts to the parent).
     */
    public static MainActivity openMain() throws Exception {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
        field.setAccessible(true);
        field.set(null, flags);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = controller.get();
        ViewGroup tab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0);
        shadowOf((Activity) tab.getChildAt(0).getContext()).setParent(main);
        controller.start().postCreate(null).resume().visible();
        OPENED.add(controller);
        return main;
    }

    /** The messages tab's list of conversations (its rows are getRefreshableView()'s). */
    public static PullToRefreshListView sessionList(Activity main) {
        return ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0).findViewById(R.id.msg_session_list_list_view);
    }

    /** Starts an activity from its intent; closeActivities destroys it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Waits until the app's tasks have ended, as a room's first load publishes its page again after the server's pull. */
    public static void awaitLoaded() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPools.DEFAULT_EXECUTOR;
        int[] idlePolls = {0}; // idle on two polls in a row: what the last task posted runs in between, and a task it starts is counted by then
        HostTestSupport.await(() -> (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? ++idlePolls[0] : (idlePolls[0] = 0)) >= 2);
    }

    /** Opens the one-to-one room with the peer from the main screen, once its first load has ended (its server lookup of the peer, then the page it publishes). */
    public static ChatRoomActivity openRoomWith(int peer, String name) throws Exception {
        MainActivity main = openMain();
        ChatSessionHelper.startSingleChat(main, peer, name, 0, 0, null);
        ChatRoomActivity room = open(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity());
        awaitLoaded();
        return room;
    }

    /** Destroys the activities open opened, so none of them hears the next test's broadcasts. */
    public static void closeActivities() {
        for (ActivityController<?> controller : OPENED) controller.pause().stop().destroy();
        OPENED.clear();
    }

    /** The texts a user sees under root, in layout order: each shown label (not an edit box's text), empty ones left out. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return texts;
        if (root instanceof TextView && !(root instanceof EditText) && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(shownTexts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    public static int addUser(BackendServer server, String account) throws Exception {
        return LoginEndpoints.addAccount(server, account, "secret2").getInt("user_id");
    }

    /** A group the stand-in keeps, of the given members. */
    public static void addGroup(BackendServer server, int groupId, String name, int admin, int... members) throws Exception {
        JSONArray list = new JSONArray();
        for (int m : members) list.put(new JSONObject().put("user_id", m).put("join_state", 0).put("join_time", 1));
        server.store.put("groups", groupId, new JSONObject().put("group_id", groupId).put("group_name", name).put("admin_id", admin)
                .put("group_status", 0).put("member_count", members.length).put("member_list", list));
    }

    /** What the other user's client sends: a text message to a user (or a group, groupChat true), through the IM send API. */
    public static long sendText(BackendServer server, int from, int to, boolean groupChat, String text) throws Exception {
        return send(server, from, to, groupChat, ChatMessageId.TextContent, new TextContent().setType((byte) 1).setText(text));
    }

    /** A chat message of any kind from the other user's client; answers its seq. */
    public static long send(BackendServer server, int from, int to, boolean groupChat, ChatMessageId kind, Object content) throws Exception {
        ByteArrayOutputStream batch = new ByteArrayOutputStream();
        addFrame(batch, from, to, groupChat, kind, content);
        return post(server, from, batch, 1);
    }

    /** Text messages the other user's client sends together, in one batch of the IM send API, as it sends what its queue holds. */
    public static void sendTexts(BackendServer server, int from, int to, String... texts) throws Exception {
        ByteArrayOutputStream batch = new ByteArrayOutputStream();
        for (String text : texts) addFrame(batch, from, to, false, ChatMessageId.TextContent, new TextContent().setType((byte) 1).setText(text));
        post(server, from, batch, texts.length);
    }

    /** What the host's client sends in a conference's chat: a text to the conference's group. */
    public static void sendConfText(BackendServer server, int from, int group, long eventId, String text) throws Exception {
        ByteArrayOutputStream batch = new ByteArrayOutputStream();
        addFrame(batch, from, group, AppId.AppMeeting, ConfMessageType.ConfChatMsg.getValue(), ConfChatMessageId.TextType.getValue(),
                new ConfChatContent(0).setEventId(eventId).setText(new TextContent().setType((byte) 1).setText(text)));
        post(server, from, batch, 1);
    }

    private static void addFrame(ByteArrayOutputStream batch, int from, int to, boolean groupChat, ChatMessageId kind, Object content) throws Exception {
        addFrame(batch, from, to, AppId.AppChat, (groupChat ? ChatMessageType.GroupChat : ChatMessageType.NormalChat).getValue(), kind.getValue(), content);
    }

    private static void addFrame(ByteArrayOutputStream batch, int from, int to, AppId app, int type, int kind, Object content) throws Exception {
        IMMessage msg = new IMMessage();
        msg.id = (int) (System.nanoTime() & 0xffffff);
        msg.appId = (short) app.getValue();
        msg.protocolType = (byte) type;
        msg.protocolId = (short) kind;
        msg.from = new JID(from, 1, 0);
        msg.to = new JID(to, 1, 0);
        msg.content = content;
        byte[] frame = ThriftSerializer.serializeMessage(ThriftSerializer.toHead(msg), MessageParser.buildBody(msg));
        batch.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(frame.length).array());
        batch.write(frame);
    }

    /** Posts a batch of frames to the IM send API; answers the first one's seq. */
    private static long post(BackendServer server, int from, ByteArrayOutputStream batch, int frames) throws Exception {
        JSONObject im = server.store.get("config", "im");
        HttpsURLConnection conn = (HttpsURLConnection) new URL(im.getString("url")
                + "/uccserver/uccapi/v2/message/send?user_id=" + from + "&session_id=s").openConnection();
        conn.setSSLSocketFactory(trusting(im).getSocketFactory());
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (DeflaterOutputStream out = new DeflaterOutputStream(conn.getOutputStream())) {
            out.write(batch.toByteArray());
        }
        JSONObject answer = new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8"));
        assertEquals(frames, answer.getJSONArray("success_data").length());
        return answer.getJSONArray("success_data").getJSONObject(0).getLong("seq");
    }

    private static SSLContext trusting(JSONObject im) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(im.getString("keystore"))) {
            ks.load(in, im.getString("password").toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        return ssl;
    }
}
