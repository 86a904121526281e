/*
 * Tests the group-send flow against a local backend server. The first test hands two contacts to
 * the group-send selection, which starts the editor. Sending the text there stores one group
 * message naming both users, and the editor then starts the sent list. The test checks the text
 * and time in that list and waits for a text message to each contact. The second test opens the
 * editor's smiley panel and checks that the first smiley lands in the text field.
 */
package com.sellelor.uc.activity.chat;

import static com.sellelor.uc.HostTestSupport.await;
import static com.sellelor.uc.HostTestSupport.tapAtCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.groupsend.GroupMsgEditActivity;
import com.sellelor.uc.activity.groupsend.GroupMsgListActivity;
import com.sellelor.uc.activity.groupsend.GroupMsgListAdapter;
import com.sellelor.uc.activity.select.SelectFromGroupSendMsg;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.base.widget.emoji.EmojiCodes;
import com.sellelor.uc.base.widget.emoji.EmojiParser;
import com.sellelor.uc.biz.contact.Contacter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import backend.BackendServer;
import external.pulltorefresh.library.PullToRefreshListView;

/** Group send: one text composed for several contacts, then shown in the sent list. */
@RunWith(RobolectricTestRunner.class)
public class GroupSendTest {
    /**
     * A new server for each test. teardown stops it after the IM session.
     */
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

    /** Job 11: the contacts picked for a group send get the composed text, which the sent list then shows with its time. */
    @Test
    public void textSentToPickedContactsShowsInSentList() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        ArrayList<Contacter> picked = new ArrayList<>();
        for (String name : new String[] {"bob", "carol"}) {
            // Only userId is set on each contact, and that is all the rest of the test reads.
            Contacter contacter = new Contacter();
            contacter.userId = ChatTestSupport.addUser(server, name);
            picked.add(contacter);
        }
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        // applySelection starts the editor from the given activity, and the editor is built from
        // the intent it started.
        new SelectFromGroupSendMsg().applySelection(picker, picked);
        GroupMsgEditActivity edit = Robolectric.buildActivity(GroupMsgEditActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();

        ((EditText) edit.findViewById(R.id.chat_text_tv)).setText("meeting at ten");
        edit.findViewById(R.id.common_send_btn).performClick();
        // The first stored group message is returned once one exists. Its groupat_users is a JSON
        // array in string form, with one entry per picked contact, so 2 here.
        JSONObject sent = await(() -> server.store.all("groupmsgs").isEmpty() ? null : server.store.all("groupmsgs").get(0));
        assertEquals(2, new JSONArray(sent.getString("groupat_users")).length());

        // After sending, the editor itself starts the sent list, which is awaited and then built
        // from that intent.
        GroupMsgListActivity list = Robolectric.buildActivity(GroupMsgListActivity.class, await(() -> shadowOf(edit).getNextStartedActivity())).setup().get();
        ListAdapter rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView().getAdapter();
        // The pull-to-refresh list may hand back a wrapping adapter, so it is unwrapped to reach
        // the GroupMsgListAdapter and its messages.
        GroupMsgListAdapter sentList = (GroupMsgListAdapter) unwrap(rows);
        await(() -> sentList.getCount() == 1);
        assertEquals("meeting at ten", ((TextContent) sentList.getMessage(0).content).text);
        // the row reads when it was sent, and each picked contact got the text from the user
        ListView listView = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        String time = ((TextView) sentList.getView(0, null, listView).findViewById(R.id.time_tv)).getText().toString();
        // The time text only has to begin with today's relative day or date, so it may carry more
        // text after that.
        assertTrue(time, time.startsWith(DateUtil2.formatRelativeDayOrDate(list, System.currentTimeMillis())));
        for (Contacter contacter : picked) {
            // Each contact must get its own text message from the user, separate from the single
            // group record.
            await(() -> {
                for (JSONObject m : server.store.all("messages")) {
                    if (m.optInt("from_user_id") == me && m.optInt("to_user_id") == contacter.userId
                            && m.optInt("protocol_id") == ChatMessageId.TextContent.getValue()) return true;
                }
                return null;
            });
        }
    }

    /** The editor's smiley button opens a panel with pages, and a smiley picked there lands in the message text. */
    @Test
    public void aSmileyPickedOnTheEditorsPanelLandsInTheText() throws Exception {
        ChatTestSupport.signInOnline(server);
        Contacter bob = new Contacter();
        bob.userId = ChatTestSupport.addUser(server, "bob");
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        new SelectFromGroupSendMsg().applySelection(picker, new ArrayList<>(Collections.singletonList(bob)));
        GroupMsgEditActivity edit = Robolectric.buildActivity(GroupMsgEditActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();

        // The smiley button and the grid cell are tapped at their centres rather than clicked
        // through their listeners.
        tapAtCentre(edit.findViewById(R.id.chat_smiley_btn));
        ViewPager pages = edit.findViewById(R.id.common_view_pager);
        assertTrue("the panel shows no page", pages.isShown() && pages.getChildCount() > 0);
        // The first cell of the panel's first page stands for codePoints[0], and its emoji string
        // must be the whole text.
        tapAtCentre(((GridView) pages.getChildAt(0)).getChildAt(0));
        assertEquals(EmojiParser.toEmojiString(EmojiCodes.codePoints[0]), ((EditText) edit.findViewById(R.id.chat_text_tv)).getText().toString());
    }

    /**
     * Peels off nested wrappers until a non-wrapping adapter is left. A null adapter is returned
     * unchanged.
     */
    private static ListAdapter unwrap(ListAdapter a) {
        while (a instanceof WrapperListAdapter) a = ((WrapperListAdapter) a).getWrappedAdapter();
        return a;
    }
}
