package com.sellelor.uc.activity.contact;

import static com.sellelor.uc.HostTestSupport.await;
import static com.sellelor.uc.HostTestSupport.signIn;
import static com.sellelor.uc.HostTestSupport.tapAtCentre;
import static com.sellelor.uc.activity.contact.ContactsTestSupport.addUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.AlertRuleType;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.ShownControlsTest;
import com.sellelor.uc.activity.chat.ChatMediaTest;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.activity.select.SelectDiscussionActivity;
import com.sellelor.uc.activity.select.SelectFromCloudAddMember;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.contact.MemberInfo;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;

import androidx.test.platform.app.InstrumentationRegistry;

import external.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import backend.BackendServer;

/** The groups the user keeps in the address book, the group picker, and a group's reminder. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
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

    @Test
    public void theKeptGroupsAreListedAndComeBackWhenTheFilterIsCleared() throws Exception {
        keepGroup("Apollo");

        DiscussionListActivity activity = Robolectric.buildActivity(DiscussionListActivity.class).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.addressbook_disscussion_list_view);
        list.setRefreshing(true);
        await(() -> names(list.getRefreshableView().getAdapter()).equals("Apollo"));

        ListView view = list.getRefreshableView();
        EditText filter = view.getAdapter().getView(0, null, view).findViewById(R.id.common_search_btn);
        await(() -> { // typed again if a load still running fills the whole list after it
            filter.setText("zz");
            return names(list.getRefreshableView().getAdapter()).isEmpty();
        });
        filter.setText("");
        await(() -> names(list.getRefreshableView().getAdapter()).equals("Apollo"));
    }

    @Test
    public void theGroupPickerOffersTheKeptGroups() throws Exception {
        keepGroup("Apollo");
        syncGroups();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDiscussionActivity.class)
                .putExtra("extra_select_from", new SelectFromCloudAddMember());
        SelectDiscussionActivity activity = Robolectric.buildActivity(SelectDiscussionActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.addressbook_select_discussion_list_view);
        await(() -> names(list.getAdapter()).equals("Apollo"));
    }

    @Test
    public void theOwnerRemovesAMemberFromTheGroup() throws Exception {
        int me = signIn(server);
        Contacter bob = new Contacter();
        bob.userId = addUser(server, "bob", 0).getInt("user_id");
        bob.realName = "bob";
        List<Contacter> people = new ArrayList<>(List.of(SessionManager2.getInstance().getCurrentUser(), bob));
        // The group made as the create-group task makes it.
        FutureTask<ReturnMessage2> create = new FutureTask<>(
                () -> DiscussionManager.getInstance().createDiscussion(people, "Apollo", 1, 1, null, 0, false, null));
        new Thread(create).start();
        Discussion group = (Discussion) await(() -> create.isDone() ? create.get() : null).body;
        ChatTestSupport.sendText(server, me, group.discussionId, true, "hello"); // bob's sync brings the group with it
        signIn(server, "bob", "secret1"); // bob's app, while he is in: his room in the group, left open
        syncGroups();
        MainActivity his = ChatTestSupport.openMain();
        ChatSessionHelper.startTeamChat(his, group.discussionId, "Apollo", 0, 0, null);
        Activity hisRoom = ShownControlsTest.next(his);
        ChatTestSupport.awaitLoaded();
        signIn(server);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberListActivity.class).putExtra("extra_discussion", group);
        MemberListActivity activity = Robolectric.buildActivity(MemberListActivity.class, intent).setup().get();
        ListView members = activity.findViewById(R.id.member_gv);
        int row = await(() -> {
            for (int i = 0; members.getAdapter() != null && i < members.getAdapter().getCount(); i++) {
                Object item = members.getAdapter().getItem(i);
                if (item instanceof MemberInfo && ((MemberInfo) item).userId == bob.userId) return i;
            }
            return null;
        });
        // The row's swipe menu: its first item removes the member.
        ViewGroup rowView = (ViewGroup) members.getAdapter().getView(row, null, members);
        ((ViewGroup) rowView.getChildAt(1)).getChildAt(0).performClick();

        await(() -> {
            JSONArray list = server.store.get("groups", group.discussionId).getJSONArray("member_list");
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getInt("user_id") == bob.userId) return list.getJSONObject(i).optInt("join_state") == 1;
            }
            return false;
        });

        ChatTestSupport.sendText(server, me, group.discussionId, true, "news 1"); // from the owner's other device, so the tab's sync brings the group too
        // the options opened again: Members lists those still in, as many rows as its title counts
        MainActivity main = ChatTestSupport.openMain();
        ChatSessionHelper.startTeamChat(main, group.discussionId, "Apollo", 0, 0, null);
        Activity room = ShownControlsTest.next(main);
        tapAtCentre(room.findViewById(R.id.common_chat_title_tv));
        Activity options = ShownControlsTest.next(room);
        ChatTestSupport.awaitLoaded();
        tapAtCentre(options.findViewById(R.id.multichat_memeber_rl));
        Activity shown = ShownControlsTest.next(options);
        ListView rows = shown.findViewById(R.id.member_gv);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        int listed = 0;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) listed += rows.getAdapter().getItem(i) instanceof MemberInfo ? 1 : 0;
        assertEquals(shown.getString(R.string.project_team_memeber, 1) + " 1",
                ((TextView) shown.findViewById(R.id.common_title_tv)).getText() + " " + listed);

        // the removed member gets none of the group's later texts: not with his sync at his sign-in, not pushed while he is
        // online (a text to him alone, sent after, shows they would have come)
        signIn(server, "bob", "secret1");
        ChatTestSupport.connect();
        main = ChatTestSupport.openMain();
        View tab = ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0);
        ChatTestSupport.awaitLoaded();
        ChatTestSupport.sendText(server, me, group.discussionId, true, "news 2");
        ChatTestSupport.sendText(server, me, bob.userId, false, "ping");
        await(() -> ChatTestSupport.shownTexts(tab).contains("ping"));
        assertFalse(String.join("|", ChatTestSupport.shownTexts(tab)).contains("news"));
        // and the group's room shows him no input bar
        ChatSessionHelper.startTeamChat(main, group.discussionId, "Apollo", 0, 0, null);
        room = ShownControlsTest.next(main);
        ChatTestSupport.awaitLoaded();
        assertFalse(room.findViewById(R.id.chat_action_bar).isShown());
        // a picture he sends from the room left open ("+", Album, the picture, Send), before his app learns he was removed, is
        // refused: that room hides its input bar and tells him he has left, and the owner does not get the picture
        ChatMediaTest.putPictureOnDevice(hisRoom);
        ShadowStatFs.registerStats("/", 1000, 1000, 1000); // free space on the phone, which the preview's Send checks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapAtCentre(hisRoom.findViewById(R.id.chat_media_btn));
        GridView items = hisRoom.findViewById(R.id.chat_media_panel).findViewById(R.id.gridView);
        await(() -> items.getChildCount() > 0 && items.getChildAt(0).getWidth() > 0);
        tapAtCentre(items.getChildAt(0)); // Album
        Activity album = ShownControlsTest.next(hisRoom);
        GridView photos = album.findViewById(R.id.albums_media_list);
        await(() -> photos.getChildCount() == 1);
        tapAtCentre(photos.getChildAt(0));
        tapAtCentre(album.findViewById(R.id.common_preview_btn));
        Activity preview = ShownControlsTest.next(album);
        tapAtCentre(preview.findViewById(R.id.common_select_confirm_btn));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(hisRoom, await(() -> {
            Intent started = shadowOf(preview).getNextStartedActivity(); // past the permission request
            return started != null && Constants.chatAction.equals(started.getAction()) ? started : null;
        }));
        await(() -> !hisRoom.findViewById(R.id.chat_action_bar).isShown());
        await(() -> ShadowToast.showedToast(hisRoom.getString(R.string.chat_group_me_quit_notice)));
        signIn(server);
        ChatTestSupport.connect();
        View owners = ((ViewGroup) ChatTestSupport.openMain().findViewById(R.id.main_tab_content)).getChildAt(0);
        String pictureShown = hisRoom.getString(R.string.common_image_iv_hint);
        String last = await(() -> { // the group's row, once her sync has come, shows its last message
            String texts = String.join("|", ChatTestSupport.shownTexts(owners));
            return texts.contains("news 2") || texts.contains(pictureShown) ? texts : null;
        });
        assertFalse(last, last.contains(pictureShown));
    }

    @Test
    public void theReminderDayPickedIsTheDayHandedBack() throws Exception {
        signIn(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetReminderTimeActivity.class).putExtra("remindtime", 30600);
        SetReminderTimeActivity activity = Robolectric.buildActivity(SetReminderTimeActivity.class, intent).setup().get();
        ListView days = activity.findViewById(R.id.week_list);
        days.performItemClick(days.getAdapter().getView(1, null, days), 1, 1);
        activity.onBackPressed();

        assertEquals(AlertRuleType.Monday.getValue(), shadowOf(activity).getResultIntent().getIntExtra("rule", -1));
    }

    /** A later sync asks for the groups changed since the time the server gave the last one. */
    @Test
    public void aLaterGroupSyncAsksFromTheLastSyncsTime() throws Exception {
        signIn(server);
        syncGroups();
        long mark = ConfigPrefs.getUserInstance().getLong("last_discussionsync_time");
        List<String> asked = new CopyOnWriteArrayList<>();
        server.route("/uccserver/uccapi/group/all", r -> {
            asked.add(r.param("last_group_time"));
            return BackendServer.Response.json(new JSONObject().put("code", 0).put("data", new JSONArray()).put("timestamp", mark));
        });
        syncGroups();
        assertEquals(String.valueOf(mark), asked.get(0));
    }

    /** A group of the signed-in user and bob that the user keeps in the address book. */
    private void keepGroup(String name) throws Exception {
        int me = signIn(server);
        long bob = addUser(server, "bob", 0).getLong("user_id");
        server.store.put("groups", 77, new JSONObject().put("group_id", 77).put("group_name", name).put("group_pinyin", name.toLowerCase())
                .put("is_display", 1).put("admin_id", me).put("created", 1).put("member_list", new JSONArray()
                        .put(new JSONObject().put("user_id", me).put("join_time", 1).put("join_state", 0).put("display_scope", 1))
                        .put(new JSONObject().put("user_id", bob).put("join_time", 1).put("join_state", 0))));
    }

    /** Signing in syncs the groups; groups made after it come with a later sync, run here as the app runs it. */
    private static void syncGroups() throws Exception {
        FutureTask<ReturnMessage2> sync = new FutureTask<>(() -> DiscussionManager.getInstance().syncDiscussions());
        new Thread(sync).start();
        await(() -> sync.isDone() ? sync.get() : null);
    }

    private static String names(ListAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Discussion) names.append(((Discussion) adapter.getItem(i)).name);
        }
        return names.toString();
    }
}
