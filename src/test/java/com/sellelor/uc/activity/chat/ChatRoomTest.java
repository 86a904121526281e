package com.sellelor.uc.activity.chat;

import static com.sellelor.uc.HostTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.MessageForwardContent;
import com.sellelor.imlib.thrift.RevocationContent;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.tudousdk.TudouTestSupport;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.adapter.ChatRoomAdapter;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;
import com.sellelor.uc.biz.msgmgr.Message;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** A one-to-one chat room: text sent and received, and the actions on a message. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {
    private BackendServer server;
    private int me;
    private int bob;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        me = ChatTestSupport.signInOnline(server);
        bob = ChatTestSupport.addUser(server, "bob");
    }

    @After
    public void tearDown() {
        ChatTestSupport.closeActivities();
        ImFacade.stopSession();
        server.stop();
    }

    /** Job 2: the user sends text, and the other user's pushed reply shows in the list. */
    @Test
    public void sendsTextAndShowsPushedReply() throws Exception {
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        assertEquals("hi bob", ((TextContent) send(room, "hi bob").content).text);
        for (JSONObject m : server.store.all("messages")) if (m.getInt("from_user_id") == me) assertEquals(bob, m.getInt("to_user_id"));

        ChatTestSupport.sendText(server, bob, me, false, "hi alice");
        Message reply = await(() -> find(room, bob, "hi alice"));
        assertEquals(bob, reply.from.userID);
    }

    /** Job 2, in view: in a room whose messages fill the list, the text the user sends is the list's last visible row, whole. */
    @Test
    public void sentTextIsTheLastVisibleRowOfAFullList() throws Exception {
        for (int i = 1; i <= 12; i++) ChatTestSupport.sendText(server, bob, me, false, "m" + i);
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        ListView list = room.findViewById(R.id.chat_room_list_view);
        await(() -> find(room, bob, "m12"));
        layOut(list);
        assertTrue(list.getChildCount() < list.getCount()); // the messages fill the list
        Message sent = send(room, "hi bob");
        layOut(list);
        int row = list.getHeaderViewsCount() + room.adapter.indexOfMessage(sent);
        assertEquals(row, list.getLastVisiblePosition());
        assertTrue(list.getChildAt(row - list.getFirstVisiblePosition()).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    /** Job 2, in view after a finger's tap: with the list scrolled up, the text sent by a tap on Send (touch mode) is in view. Send shows only once there is text. */
    @Test
    public void textSentByATapWhileScrolledUpIsInView() throws Exception {
        ChatRoomActivity room = openLongChat();
        ListView list = room.listView;
        View send = room.findViewById(R.id.common_send_btn);
        layOut(list);
        assertFalse(send.isShown()); // the room opens with an empty field
        list.setSelection(0);
        ((EditText) room.findViewById(R.id.chat_text_tv)).setText("hi bob");
        layOut(list);
        assertTrue(send.isShown() && send.getWidth() > 0 && send.getHeight() > 0);
        TudouTestSupport.tap(room.findViewById(R.id.common_send_btn));
        Message sent = await(() -> find(room, me, "hi bob"));
        layOut(list);
        int row = list.getHeaderViewsCount() + room.adapter.indexOfMessage(sent);
        assertTrue(row + " not in " + list.getFirstVisiblePosition() + ".." + list.getLastVisiblePosition(),
                list.getFirstVisiblePosition() <= row && row <= list.getLastVisiblePosition());
    }

    /** Job 2, in view from the emoji panel: with the list scrolled up, an emoji picked on the open panel and sent by a tap is in view. */
    @Test
    public void emojiSentFromTheOpenPanelWhileScrolledUpIsInView() throws Exception {
        ChatRoomActivity room = openLongChat();
        ListView list = room.listView;
        TudouTestSupport.tap(room.findViewById(R.id.chat_smiley_btn));
        layOut(list);
        list.setSelection(0);
        GridView page = (GridView) ((ViewPager) room.findViewById(R.id.common_view_pager)).getChildAt(0);
        page.performItemClick(page.getChildAt(0), 0, 0);
        String emoji = ((EditText) room.findViewById(R.id.chat_text_tv)).getText().toString();
        layOut(list);
        TudouTestSupport.tap(room.findViewById(R.id.common_send_btn));
        Message sent = await(() -> find(room, me, emoji));
        layOut(list);
        int row = list.getHeaderViewsCount() + room.adapter.indexOfMessage(sent);
        assertEquals(row, list.getLastVisiblePosition());
    }

    /** Job 2, in view: a reply that arrives while the list shows all its rows lies inside the list once it lands. */
    @Test
    public void replyArrivingWhileAllRowsAreInViewIsInView() throws Exception {
        for (int i = 1; i <= 4; i++) ChatTestSupport.sendText(server, bob, me, false, "m" + i);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        ListView list = room.listView;
        await(() -> find(room, bob, "m4"));
        layOut(list);
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition() - list.getFirstVisiblePosition()); // all rows in view
        ChatTestSupport.sendText(server, bob, me, false, "hi alice");
        Message reply = await(() -> find(room, bob, "hi alice"));
        layOut(list);
        int row = list.getHeaderViewsCount() + room.adapter.indexOfMessage(reply);
        assertTrue(row + " not in " + list.getFirstVisiblePosition() + ".." + list.getLastVisiblePosition(),
                list.getFirstVisiblePosition() <= row && row <= list.getLastVisiblePosition());
        assertTrue(list.getChildAt(row - list.getFirstVisiblePosition()).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    /** Job 2, the room keeps its shape: a reply that arrives at the bottom of a chat longer than the list leaves the list its height and the input bar at the window's bottom. */
    @Test
    public void replyArrivingAtTheBottomOfALongChatLeavesTheInputBarAtTheBottom() throws Exception {
        ChatRoomActivity room = openLongChat();
        ListView list = room.listView;
        layOut(list);
        assertTrue(list.getChildCount() < list.getCount()); // more rows than fit
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition()); // at the bottom
        int height = list.getHeight();
        ChatTestSupport.sendText(server, bob, me, false, "hi alice");
        Message reply = await(() -> find(room, bob, "hi alice"));
        layOut(list);
        assertEquals(list.getHeaderViewsCount() + room.adapter.indexOfMessage(reply), list.getLastVisiblePosition());
        View input = room.findViewById(R.id.chat_action_bar);
        assertEquals(room.getWindow().getDecorView().getHeight(), top(input) + input.getHeight());
        assertEquals(height, list.getHeight());
    }

    /** Job 2, told of a reply: with the list scrolled up, a reply shows the New messages bar over the list's bottom edge, and a tap on it there reaches it. */
    @Test
    public void replyArrivingWhileScrolledUpShowsTheNewMessagesBarOverTheList() throws Exception {
        ChatRoomActivity room = openLongChat();
        ListView list = room.listView;
        list.setSelection(0);
        layOut(list);
        ChatTestSupport.sendText(server, bob, me, false, "hi alice");
        await(() -> find(room, bob, "hi alice"));
        layOut(list);
        View bar = room.findViewById(R.id.chat_new_msg_remind);
        assertTrue(bar.isShown() && bar.getWidth() > 0 && bar.getHeight() > 0);
        assertEquals(List.of(room.getString(R.string.chat_new_msg_remind_label)), ChatTestSupport.shownTexts(bar));
        assertEquals(top(list) + list.getHeight(), top(bar) + bar.getHeight());
        assertTrue(top(bar) + bar.getHeight() <= top(room.findViewById(R.id.chat_action_bar)));
        HostTestSupport.tapAtCentre(bar);
        assertEquals(View.GONE, bar.getVisibility()); // the bar took the tap
    }

    /** Job 2 in a group: text sent in a group room reaches the group, and a member's pushed reply shows. */
    @Test
    public void groupRoomSendsTextAndShowsMemberReply() throws Exception {
        ChatTestSupport.addGroup(server, 5002, "team", bob, bob, me);
        MainActivity main = ChatTestSupport.openMain();
        ChatSessionHelper.startTeamChat(main, 5002, "team", 0, 0, null);
        ChatRoomActivity room = ChatTestSupport.open(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity());
        ChatTestSupport.awaitLoaded();
        send(room, "hello team");
        for (JSONObject m : server.store.all("messages")) if (m.getInt("from_user_id") == me) assertEquals(5002, m.getInt("to_user_id"));

        ChatTestSupport.sendText(server, bob, 5002, true, "hi all");
        await(() -> find(room, bob, "hi all"));
    }

    /**
     * Job 1, told of unread above: a chat opened from its row with more unread than its first page shows the unread
     * count tip over the list, the input bar staying at the window's bottom; a tap on the tip brings the unread above.
     */
    @Test
    public void unreadCountTipOfALongChatLiesOverTheList() throws Exception {
        for (int i = 1; i <= 16; i++) ChatTestSupport.sendText(server, bob, me, false, "m" + i);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        MainActivity main = ChatTestSupport.openMain();
        ListView sessions = ChatTestSupport.sessionList(main).getRefreshableView();
        int row = sessions.getHeaderViewsCount();
        await(() -> sessions.getCount() > row);
        sessions.performItemClick(null, row, 0);
        ChatRoomActivity room = ChatTestSupport.open(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity());
        ChatTestSupport.awaitLoaded();
        ListView list = room.listView;
        layOut(list);
        View tip = room.findViewById(R.id.chat_msg_count_tip);
        assertTrue(tip.isShown() && tip.getWidth() > 0 && tip.getHeight() > 0);
        assertEquals(List.of("16"), ChatTestSupport.shownTexts(tip));
        View input = room.findViewById(R.id.chat_action_bar);
        assertEquals(room.getWindow().getDecorView().getHeight(), top(input) + input.getHeight());
        assertTrue(top(list) <= top(tip) && top(tip) + tip.getHeight() <= top(list) + list.getHeight());
        HostTestSupport.tapAtCentre(tip);
        await(() -> find(room, bob, "m1"));
        assertEquals(View.GONE, tip.getVisibility());
    }

    /**
     * Job 1, names: a message that came while the reader was offline reaches the messages tab through its sync; its row,
     * the room opened from it and the message there carry the sender's name.
     */
    @Test
    public void receivedMessageRowAndItsRoomCarryTheSendersName() throws Exception {
        ImFacade.stopSession();
        ChatTestSupport.sendText(server, bob, me, false, "hello");
        MainActivity main = ChatTestSupport.openMain();
        ListView sessions = ChatTestSupport.sessionList(main).getRefreshableView();
        int row = sessions.getHeaderViewsCount();
        TextView title = await(() -> sessions.getCount() > row ? (TextView) sessions.getAdapter().getView(row, null, sessions)
                .findViewById(R.id.session_item_title_tv) : null);
        assertEquals("bob", title.getText().toString());
        sessions.performItemClick(null, row, 0);
        ChatRoomActivity room = ChatTestSupport.open(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("bob", ((TextView) room.findViewById(R.id.common_chat_title_tv)).getText().toString());
        ListView list = room.findViewById(R.id.chat_room_list_view);
        int hello = room.adapter.indexOfMessage(await(() -> find(room, bob, "hello")));
        assertEquals("bob", ((TextView) room.adapter.getView(hello, null, list).findViewById(R.id.chat_from_name_tv)).getText().toString());
    }

    /** Job 10: a received text is translated through the server, and the translation is kept on the message. */
    @Test
    public void receivedTextIsTranslated() throws Exception {
        ChatTestSupport.sendText(server, bob, me, false, "bonjour");
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        menu(room, await(() -> find(room, bob, "bonjour")), R.string.msg_text_to_trans);
        await(() -> find(room, bob, "bonjour").extStatus == 2);
        assertTrue(find(room, bob, "bonjour").extContent.contains("bonjour"));
    }

    /**
     * Job 4: a message is copied, handed to the forward picker and revoked, and stays so in the room opened again;
     * another is resent, then deleted.
     */
    @Test
    public void messageActionsCopyForwardRevokeResendAndDelete() throws Exception {
        ChatTestSupport.sendText(server, me, bob, false, "kept");
        ChatTestSupport.sendText(server, me, bob, false, "sent earlier");
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        Message earlier = await(() -> find(room, me, "sent earlier"));

        menu(room, earlier, R.string.msg_copy_menu_title);
        ClipboardManager clipboard = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("sent earlier", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        menu(room, earlier, R.string.msg_forward_menu_title);
        Intent picker = shadowOf(room).getNextStartedActivity();
        assertEquals(SelectContacterActivity.class.getName(), picker.getComponent().getClassName());

        menu(room, earlier, R.string.msg_revocation_title);
        await(() -> find(room, me, "sent earlier") == null);
        assertEquals(1, sentBy(me, ChatMessageId.RevocationMsg));

        ImFacade.stopSession();
        ((EditText) room.findViewById(R.id.chat_text_tv)).setText("while offline");
        room.findViewById(R.id.common_send_btn).performClick();
        Message failed = await(() -> find(room, me, "while offline"));
        await(() -> ImFacade.getConnectionState() == 2); // the failed send has connected anew, so it was tried offline
        ImFacade.startSession();
        await(() -> ImFacade.getConnectionState() == 2);
        menu(room, failed, R.string.msg_resend_menu_title);
        await(() -> sentBy(me, ChatMessageId.TextContent) == 3);

        menu(room, failed, R.string.msg_del_menu_title);
        assertEquals(null, find(room, me, "while offline"));

        // the room opened again does not show the revoked message
        ChatRoomActivity again = ChatTestSupport.open(ChatRoomActivity.class, room.getIntent());
        await(() -> find(again, me, "kept") != null);
        assertEquals(null, find(again, me, "sent earlier"));
    }

    /** Job 4, revoke: two messages the other user takes back do not show in the room opened after, which pulls what came since. */
    @Test
    public void messagesTakenBackStayAwayInRoomOpenedAfter() throws Exception {
        ChatTestSupport.sendText(server, bob, me, false, "kept");
        long one = ChatTestSupport.sendText(server, bob, me, false, "taken back one");
        long two = ChatTestSupport.sendText(server, bob, me, false, "taken back two");
        ImFacade.stopSession();
        ChatTestSupport.send(server, bob, me, false, ChatMessageId.RevocationMsg, new RevocationContent(one));
        ChatTestSupport.send(server, bob, me, false, ChatMessageId.RevocationMsg, new RevocationContent(two));
        ChatTestSupport.sendText(server, bob, me, false, "later");

        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        await(() -> find(room, bob, "later"));
        assertTrue(find(room, bob, "kept") != null);
        assertEquals(null, find(room, bob, "taken back one"));
        assertEquals(null, find(room, bob, "taken back two"));
    }

    /**
     * Job 1, earlier messages: a conversation the server holds beyond one page opens on its newest 12; pulling up at
     * the top of the list shows the earlier ones, each once and in order.
     */
    @Test
    public void pullingUpShowsEarlierMessagesOnceInOrder() throws Exception {
        ImFacade.stopSession();
        List<String> sent = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            sent.add("m" + i);
            ChatTestSupport.sendText(server, bob, me, false, "m" + i);
            Thread.sleep(2);
        }
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        await(() -> find(room, bob, "m20"));
        for (int pull = 0; pull < 3 && find(room, bob, "m1") == null; pull++) {
            int before = room.adapter.getCount();
            room.onScroll(room.listView, 0, 1, before);
            room.onScrollStateChanged(room.listView, 0);
            // the pulled page shows (the room's loading flag is also freed by its other loads ending)
            await(() -> room.adapter.getCount() > before);
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < room.adapter.getCount(); i++) shown.add(((TextContent) room.adapter.getMessage(i).content).text);
        assertEquals(sent, shown);
    }

    /** Job 4, delete: a received message removed with Delete stays away when the room is opened again, which pulls what came since. */
    @Test
    public void deletedMessageStaysAwayInRoomOpenedAgain() throws Exception {
        ChatTestSupport.sendText(server, bob, me, false, "kept");
        ChatTestSupport.sendText(server, bob, me, false, "removed");
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        menu(room, await(() -> find(room, bob, "removed")), R.string.msg_del_menu_title);
        assertEquals(null, find(room, bob, "removed"));

        // a message that only the server holds, which the room opened again pulls
        ImFacade.stopSession();
        ChatTestSupport.sendText(server, bob, me, false, "later");
        ChatRoomActivity again = ChatTestSupport.open(ChatRoomActivity.class, room.getIntent());
        await(() -> find(again, bob, "later"));
        assertEquals(null, find(again, bob, "removed"));
        assertTrue(find(again, bob, "kept") != null);
    }

    /** Job 4, multi-forward: two received messages picked in the room are handed to the forward picker together. */
    @Test
    public void pickedMessagesAreForwardedTogether() throws Exception {
        ChatTestSupport.sendText(server, bob, me, false, "point one");
        ChatTestSupport.sendText(server, bob, me, false, "point two");
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        Message second = await(() -> find(room, bob, "point two"));
        menu(room, find(room, bob, "point one"), R.string.msg_multiselect_title);
        ListView list = room.findViewById(R.id.chat_room_list_view);
        for (Message picked : new Message[] {find(room, bob, "point one"), second}) {
            int position = room.adapter.indexOfMessage(picked);
            list.performItemClick(room.adapter.getView(position, null, list), position + list.getHeaderViewsCount(), 0);
        }
        assertEquals(2, room.adapter.getSelectedMessages().size());
        room.findViewById(R.id.multi_forward).performClick();
        Intent picker = shadowOf(room).getNextStartedActivity();
        assertEquals(SelectContacterActivity.class.getName(), picker.getComponent().getClassName());
    }

    /** Job 4, merged messages: a forwarded chat record opens in the merged-message view with the messages it holds. */
    @Test
    public void forwardedRecordOpensInMergedView() throws Exception {
        List<Long> seqs = new ArrayList<>();
        seqs.add(ChatTestSupport.sendText(server, bob, me, false, "point one"));
        seqs.add(ChatTestSupport.sendText(server, bob, me, false, "point two"));
        ChatTestSupport.send(server, bob, me, false, ChatMessageId.MessageForward,
                new MessageForwardContent("chat record", "bob : point one", seqs, new JID(bob, 1, 0), new JID(me, 1, 0), (byte) 0));
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        Message record = await(() -> {
            for (int i = 0; i < room.adapter.getCount(); i++) {
                if (room.adapter.getMessage(i).content instanceof MessageForwardContent) return room.adapter.getMessage(i);
            }
            return null;
        });
        room.chatPresenter.onContentClick(null, record);
        ChatMultiMessageActivity merged = Robolectric.buildActivity(ChatMultiMessageActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        await(() -> merged.adapter.getCount() == 2);
        assertEquals("point two", ((TextContent) merged.adapter.getMessage(1).content).text);
    }

    /** Job 3: a picture picked in the album is uploaded and sent into the room; tapping it opens the image viewer. */
    @Test
    public void albumPictureIsSentAndOpensInViewer() throws Exception {
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        File picture = new File(room.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<MediaContent> picked = new ArrayList<>();
        picked.add(new MediaContent((int) picture.length(), ChatMediaType.MediaTypeImage, picture.getPath()).setMedia_filename("photo.png"));
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        new ImageForChat().handleSelectedMedia(album, room.getIntent().getExtras(), picked);
        room.onNewIntent(shadowOf(album).getNextStartedActivity());

        await(() -> sentBy(me, ChatMessageId.MediaContent) == 1);
        Message sent = await(() -> {
            for (int i = 0; i < room.adapter.getCount(); i++) {
                if (room.adapter.getMessage(i).content instanceof MediaContent) return room.adapter.getMessage(i);
            }
            return null;
        });
        room.chatPresenter.onContentClick(null, sent);
        Intent viewer = shadowOf(room).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
        Robolectric.buildActivity(ViewImageActivity.class, viewer).setup();
    }

    /** The room with bob, opened in touch mode on a chat of 14 texts from him, more than the list shows at once. */
    private ChatRoomActivity openLongChat() throws Exception {
        for (int i = 1; i <= 14; i++) ChatTestSupport.sendText(server, bob, me, false, "m" + i);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        ChatRoomActivity room = ChatTestSupport.openRoomWith(bob, "bob");
        await(() -> find(room, bob, "m14"));
        return room;
    }

    /** Types and sends text; answers the message as the room shows it, once the server holds it. */
    private Message send(ChatRoomActivity room, String text) throws Exception {
        int before = sentBy(me, ChatMessageId.TextContent);
        ((EditText) room.findViewById(R.id.chat_text_tv)).setText(text);
        room.findViewById(R.id.common_send_btn).performClick();
        await(() -> sentBy(me, ChatMessageId.TextContent) > before);
        return await(() -> find(room, me, text));
    }

    /** Runs the frames that lay out what was just added to the list. */
    private static void layOut(ListView list) {
        for (int frame = 0; frame < 50 && (frame == 0 || list.isLayoutRequested()); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The view's top in the window. */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private int sentBy(int user, ChatMessageId kind) {
        int n = 0;
        for (JSONObject m : server.store.all("messages")) {
            if (m.optInt("from_user_id") == user && m.optInt("protocol_id") == kind.getValue()) n++;
        }
        return n;
    }

    private static Message find(ChatRoomActivity room, int from, String text) {
        ChatRoomAdapter adapter = room.adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            Message m = adapter.getMessage(i);
            if (m.from.userID == from && m.content instanceof TextContent && text.equals(((TextContent) m.content).text)) return m;
        }
        return null;
    }

    /** Long-presses a message and picks an entry of its menu. */
    private static void menu(ChatRoomActivity room, Message message, int entry) {
        room.chatPresenter.onContentLongClick(message);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.msg_menu_list);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItemId(i) == entry) {
                items.getAdapter().getView(i, null, items).findViewById(R.id.menu_item_btn).performClick();
                return;
            }
        }
        throw new AssertionError("no menu entry " + room.getString(entry));
    }
}
