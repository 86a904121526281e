/*
 * Tests the notice sessions beside the chats: system and room-administration notices opened from
 * the messages tab, and a conference's summaries and recording. Notices come in through push,
 * which frames one IM message and posts it to the IM server's send API as user 1, so they arrive
 * as server pushes do. Screens opened through open are kept in screens, newest first. tearDown
 * waits for loading, then pauses, stops and destroys each one before stopping the IM session and
 * the server.
 */
package com.sellelor.uc.activity.msgmgr;

import static com.sellelor.uc.HostTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.WrapperListAdapter;

import com.cydelix.sdk.TangInterface;
import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.msg.MessageParser;
import com.sellelor.imlib.msg.ThriftSerializer;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.ConfSummaryContent;
import com.sellelor.imlib.thrift.ConfSummaryMessageId;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.RoomAdminContent;
import com.sellelor.imlib.thrift.RoomAdminMessageId;
import com.sellelor.imlib.thrift.SystemProtoMessageType;
import com.sellelor.imlib.thrift.SystemWelcomeContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.activity.chat.RoomManagerActivity;
import com.sellelor.uc.activity.common.WebViewActivity;
import com.sellelor.uc.activity.conf.ConferenceMsgActivity;
import com.sellelor.uc.adapter.SessionListAdapter;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.msgmgr.SessionMgr;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import backend.BackendServer;
import external.pulltorefresh.library.PullToRefreshListView;

/** The lists beside the chats: system notices, the meeting-room administrator's records, conference summaries and recordings. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListsTest {
    private BackendServer server;
    /**
     * open inserts at the front, so tearDown ends later screens before the ones that started them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() throws Exception {
        // The screens' tasks end within the test, so that none posts its result into the next one.
        ChatTestSupport.awaitLoaded();
        // Each controller is taken through pause, stop and destroy in list order.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        ImFacade.stopSession();
        server.stop();
    }

    /**
     * Job 9: a pushed system notice and a room-administration notice open their lists from the messages tab; the
     * welcome notice reads its text.
     */
    @Test
    public void noticesAndRoomRecordsOpenFromTheMessagesTab() throws Exception {
        // The signed-in user's meeting-manager entry with role 1; its mobileUrl is the prefix of
        // the page checked at the end.
        server.store.put("meeting_managers", "alice", new JSONObject().put("role", 1).put("mobileUrl", "https://rooms.example/admin"));
        int me = ChatTestSupport.signInOnline(server);
        // An unread record (readState 0) with id 7, stored after sign-in.
        server.store.put("room_records", 7, new JSONObject().put("id", 7).put("eventId", 11).put("roomId", "r9")
                .put("roomName", "Blue room").put("userName", "bob").put("status", 1).put("readState", 0).put("time", 1700000000L));
        MainActivity main = ChatTestSupport.openMain();
        // The first child of the tab content is the messages tab holding the session list.
        ViewGroup tab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0);
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.msg_session_list_list_view)).getRefreshableView();
        // The pushes wait until the session manager reaches state 1 and loading is done.
        await(() -> SessionMgr.getInstance().getSessionState() == 1);
        ChatTestSupport.awaitLoaded();
        // The notices arrive while the messages tab is shown.
        push(AppId.AppNotify, SystemProtoMessageType.SystemWelcome.getValue(), 1, me, new SystemWelcomeContent().setDesc("welcome"));
        push(AppId.AppRoomManagement, 1, RoomAdminMessageId.AdminAppoint.getValue(), me, new RoomAdminContent().setAdminId(me).setAdminName("alice"));
        // One session per notice kind, so the two pushes give two sessions.
        await(() -> sessions(list).getCount() == 2);

        openSession(list, Constants.notifyAppId);
        CommonMsgListActivity notices = open(CommonMsgListActivity.class, main);
        // A single notice was pushed, so the list must hold exactly one message.
        await(() -> notices.adapter.getCount() == 1);
        assertEquals("welcome", ((SystemWelcomeContent) notices.adapter.getMessage(0).content).desc);
        TextView welcome = notices.adapter.getView(0, null, notices.listView).findViewById(R.id.common_msg_content_tv);
        // The row's text is the app's own welcome wording, not the pushed desc.
        assertEquals("Welcome! Chat, meet and share files with your colleagues here.", welcome.getText().toString());

        openSession(list, Constants.roomManagementAppId);
        RoomManagerActivity rooms = open(RoomManagerActivity.class, main);
        ListView records = ((PullToRefreshListView) rooms.findViewById(R.id.bbs_board_listview)).getRefreshableView();
        // Waits for at least one data row beyond the headers and footers.
        await(() -> records.getAdapter().getCount() > records.getHeaderViewsCount() + records.getFooterViewsCount());
        // Position header count is the first data row, the only record stored.
        records.performItemClick(null, records.getHeaderViewsCount(), 0);
        // Opening the record marks it read on the server.
        await(() -> server.store.get("room_records", 7).getInt("readState") == 1);
        Intent page = shadowOf(rooms).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is the manager's mobileUrl with the record's roomId and eventId added.
        assertTrue(page.getStringExtra("extra_data").startsWith("https://rooms.example/admin?roomId=r9&eventId=11"));
    }

    /**
     * Job 9: a conference's summaries list its minutes and its recording; an update pushed for the minutes takes
     * their place; the recording plays in the player.
     */
    @Test
    public void conferenceSummariesListAndPlayTheRecording() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        ReflectionHelpers.setStaticField(TangInterface.class, "meeting", null); // a new process has no meeting open
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The event id comes from the store's id counter.
        long eventId = server.store.nextId();
        // Start time in seconds, 7200 seconds before now.
        long start = System.currentTimeMillis() / 1000L - 7200;
        server.store.put("conferences", eventId, new JSONObject().put("eventId", eventId).put("conferenceid", 3456).put("hostId", me)
                .put("title", "Review").put("startTime", start).put("length", 30).put("timezone", "Asia/Shanghai")
                .put("createTime", start).put("updateTime", start)
                .put("parts", new JSONArray().put(new JSONObject().put("user", String.valueOf(me)).put("stat", "ACCEPTED").put("role", "CHAIR"))));
        // Summary 21 is the minutes document with content type 0; summary 22 below is the
        // recording with content type 1.
        server.store.put("summaries", 21, new JSONObject().put("summaryId", 21).put("eventId", eventId).put("status", 3)
                .put("contentType", 0).put("fileName", "minutes.docx").put("url", server.url() + "/minutes.docx").put("updateTime", start));
        String video = server.url() + "/records/review.mp4";
        server.store.put("summaries", 22, new JSONObject().put("summaryId", 22).put("eventId", eventId).put("status", 1)
                .put("contentType", 1).put("fileName", "review").put("url", video).put("updateTime", start));

        // Built directly from an intent carrying the event id and start time, then added at the
        // end of screens so it is torn down last.
        ActivityController<ConferenceMsgActivity> detail = Robolectric.buildActivity(ConferenceMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConferenceMsgActivity.class)
                        .putExtra("extra_event_id", eventId).putExtra("extra_conference_start_time", start)).setup();
        screens.add(detail);
        TextView subject = detail.get().findViewById(R.id.conf_detail_subject);
        await(() -> "Review".equals(subject.getText().toString()));
        detail.get().findViewById(R.id.conf_summary_msg_ly).performClick();
        ConfSummaryListActivity summaries = open(ConfSummaryListActivity.class, detail.get());
        ListView list = summaries.findViewById(R.id.conf_summary_list_view);
        await(() -> list.getAdapter().getCount() == 2);
        // The adapter's order is not assumed: minutes is the row of summary 21, and the recording
        // is row 1 - minutes.
        int minutes = summaries.adapter.getSummary(0).summaryId == 21 ? 0 : 1;
        TextView title = list.getAdapter().getView(minutes, null, list).findViewById(R.id.tv_summary_title);
        assertEquals("minutes.docx", title.getText().toString());
        // A summary update for summary 21 carrying a new conference name.
        push(AppId.AppMeeting, ConfMessageType.ConfSummaryMsg.getValue(), ConfSummaryMessageId.SummaryUpdate.getValue(), me,
                new ConfSummaryContent().setEventId(eventId).setSummary_id(21).setConfName("Review 2"));
        await(() -> "Review 2".equals(summaries.adapter.getSummary(minutes).confName));
        // The update replaces the row in place, so the list still holds two rows.
        assertEquals(2, list.getAdapter().getCount());

        // The recording's row; the list has no header, so position and row index match.
        list.performItemClick(null, 1 - minutes, 1 - minutes);
        MeetingRecordActivity player = open(MeetingRecordActivity.class, summaries);
        VideoView view = player.findViewById(R.id.meeting_record_videoview);
        assertEquals(video, shadowOf(view).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        assertTrue(((TextView) player.findViewById(R.id.common_title_tv)).getText().toString().contains("review"));
    }

    /**
     * Builds the screen from the intent that from started last, runs setup and records the
     * controller for tearDown.
     */
    private <T extends Activity> T open(Class<T> screen, Activity from) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup();
        screens.add(0, controller);
        return controller.get();
    }

    private static SessionListAdapter sessions(ListView list) {
        ListAdapter a = list.getAdapter();
        while (a instanceof WrapperListAdapter) a = ((WrapperListAdapter) a).getWrappedAdapter();
        return (SessionListAdapter) a;
    }

    /** Taps the conversation of this kind in the messages tab. */
    private static void openSession(ListView list, int kind) {
        SessionListAdapter adapter = sessions(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A session's high bits give its kind, which is compared with the notice app ids from
            // Constants.
            if (adapter.getSession(i).getSessionHighBits() == kind) {
                // The position is shifted by the header count to reach row i of the adapter.
                list.performItemClick(null, list.getHeaderViewsCount() + i, 0);
                return;
            }
        }
        // Fails the test when no session of that kind is listed.
        throw new AssertionError("no conversation of kind " + kind);
    }

    /** What the server sends the user: one message through the IM send API, as from the system (user 1). */
    private void push(AppId app, int type, int id, int to, Object content) throws Exception {
        IMMessage msg = new IMMessage();
        msg.appId = (short) app.getValue();
        msg.protocolType = (byte) type;
        msg.protocolId = (short) id;
        // Sent from user 1 to the given user; both JIDs use 1 and 0 for their other two parts.
        msg.from = new JID(1, 1, 0);
        msg.to = new JID(to, 1, 0);
        msg.content = content;
        // The head and body are serialised into one frame.
        byte[] frame = ThriftSerializer.serializeMessage(ThriftSerializer.toHead(msg), MessageParser.buildBody(msg));
        ByteArrayOutputStream batch = new ByteArrayOutputStream();
        // Each frame is preceded by its length in 4 little-endian bytes; a 300-byte frame gets 2C
        // 01 00 00.
        batch.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(frame.length).array());
        batch.write(frame);
        // The IM server's address is read from the store's im config entry.
        HttpURLConnection conn = (HttpURLConnection) new URL(server.store.get("config", "im").getString("url")
                + "/uccserver/uccapi/v2/message/send?user_id=1").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // The batch is deflate-compressed; closing the stream finishes the compressed data before
        // the response is read.
        try (DeflaterOutputStream out = new DeflaterOutputStream(conn.getOutputStream())) {
            out.write(batch.toByteArray());
        }
        // The send API must answer 200, or the push fails the test.
        assertEquals(200, conn.getResponseCode());
    }
}
