package com.sellelor.uc.activity.msgmgr;

import static com.sellelor.uc.HostTestSupport.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.sellelor.imlib.thrift.AppId;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.chat.ChatRoomActivity;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** A group chat's options screen, opened from the chat room's title. */
@RunWith(RobolectricTestRunner.class)
public class ChatOptionsTest {
    private static final int GROUP = 5001;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        ChatTestSupport.closeActivities();
        ImFacade.stopSession();
        server.stop();
    }

    /** Job 6: the options show the members; do-not-disturb, pinning and the new name reach the server; then the user quits. */
    @Test
    public void groupOptionsMutePinRenameAndQuit() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        ChatTestSupport.addGroup(server, GROUP, "team", bob, bob, me);
        MainActivity main = ChatTestSupport.openMain();
        ChatSessionHelper.startTeamChat(main, GROUP, "team", 0, 0, null);
        ChatRoomActivity room = ChatTestSupport.open(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity());
        room.findViewById(R.id.common_chat_title_tv).performClick();
        MultiChatOptionsActivity options = Robolectric.buildActivity(MultiChatOptionsActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        Switch mute = options.findViewById(R.id.notdisturb_switch);
        await(mute::isEnabled);
        assertTrue(((TextView) options.findViewById(R.id.multichat_member_count_tv)).getText().toString().contains("2"));

        mute.setChecked(true);
        await(() -> member(me).optInt("is_disturb") == 1);
        ((Switch) options.findViewById(R.id.multichat_set_top_switch)).setChecked(true);
        await(() -> {
            for (JSONObject m : server.store.all("messages")) if (m.optInt("app_id") == AppId.AppSync.getValue()) return m;
            return null;
        });

        options.findViewById(R.id.multichat_name_rl).performClick();
        DiscussionNameUpdateActivity rename = Robolectric.buildActivity(DiscussionNameUpdateActivity.class,
                shadowOf(options).getNextStartedActivity()).setup().get();
        ((EditText) rename.findViewById(R.id.discussion_name_tv)).setText("project x");
        rename.findViewById(R.id.common_complete_btn).performClick();
        await(() -> "project x".equals(server.store.get("groups", GROUP).optString("group_name")));

        options.findViewById(R.id.quit_multichat_rl).performClick();
        PopupWindow sheet = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        sheet.getContentView().findViewById(R.id.common_menu_btn1).performClick();
        await(() -> member(me).optInt("join_state") == 1);
    }

    private JSONObject member(int user) {
        JSONArray list = server.store.get("groups", GROUP).optJSONArray("member_list");
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optInt("user_id") == user) return list.optJSONObject(i);
        }
        return null;
    }
}
