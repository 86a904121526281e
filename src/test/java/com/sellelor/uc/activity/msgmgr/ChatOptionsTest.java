/*
 * Tests the options screens opened by tapping a chat room's title, for team, project-group and
 * one-to-one chats, each against a new BackendServer. Each test puts users and the group in the
 * server's store, signs in, opens the main screen and the room, then follows each next started
 * intent into options, rename or card screens. Changes made in the UI are checked by polling the
 * server's store with await until the expected value appears. member looks up a user's entry in
 * the group's member list. tearDown closes the activities, then stops the IM session, then the
 * server.
 */
package com.sellelor.uc.activity.msgmgr;

import static com.sellelor.uc.HostTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.sellelor.imlib.thrift.AppId;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.ShownControlsTest;
import com.sellelor.uc.activity.chat.ChatRoomActivity;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.activity.contact.ContacterCardActivity;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.contact.DiscussionManager;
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

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import backend.BackendServer;
import backend.LoginEndpoints;
import external.pulltorefresh.library.PullToRefreshListView;

/** A group chat's options screen, opened from the chat room's title. */
@RunWith(RobolectricTestRunner.class)
public class ChatOptionsTest {
    /**
     * The same group id serves every test; each test's new server keeps the stored groups apart.
     */
    private static final int GROUP = 5001;
    /**
     * Created in setUp and stopped in tearDown, so no store entries pass from one test to the
     * next.
     */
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
        // The signed-in user's id, used below to find that user's member entry.
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        // Here the other user takes the two positions that the administrator tests give to the
        // signed-in user.
        ChatTestSupport.addGroup(server, GROUP, "team", bob, bob, me);
        MainActivity main = ChatTestSupport.openMain();
        ChatSessionHelper.startTeamChat(main, GROUP, "team", 0, 0, null);
        // The room is built from the intent that startTeamChat started from the main screen.
        ChatRoomActivity room = ChatTestSupport.open(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity());
        room.findViewById(R.id.common_chat_title_tv).performClick();
        // The title click started the options screen; building it from that intent with setup
        // takes it through create, start and resume.
        MultiChatOptionsActivity options = Robolectric.buildActivity(MultiChatOptionsActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        Switch mute = options.findViewById(R.id.notdisturb_switch);
        // The switch becomes enabled only once the options have loaded, so the assertions below
        // wait for that.
        await(mute::isEnabled);
        // The group was built with two members, so the count text must show 2.
        assertTrue(((TextView) options.findViewById(R.id.multichat_member_count_tv)).getText().toString().contains("2"));

        mute.setChecked(true);
        // Do-not-disturb is checked on the member entry's is_disturb flag, not on the group.
        await(() -> member(me).optInt("is_disturb") == 1);
        ((Switch) options.findViewById(R.id.multichat_set_top_switch)).setChecked(true);
        // Pinning is seen as any stored message whose app id is the sync app; await waits until
        // the lambda returns a non-null message.
        await(() -> {
            for (JSONObject m : server.store.all("messages")) if (m.optInt("app_id") == AppId.AppSync.getValue()) return m;
            return null;
        });

        options.findViewById(R.id.multichat_name_rl).performClick();
        DiscussionNameUpdateActivity rename = Robolectric.buildActivity(DiscussionNameUpdateActivity.class,
                shadowOf(options).getNextStartedActivity()).setup().get();
        ((EditText) rename.findViewById(R.id.discussion_name_tv)).setText("project x");
        rename.findViewById(R.id.common_complete_btn).performClick();
        // The rename screen's completion must store the new name as the group's group_name.
        await(() -> "project x".equals(server.store.get("groups", GROUP).optString("group_name")));

        options.findViewById(R.id.quit_multichat_rl).performClick();
        // The quit row opens a popup sheet; await returns it once the application shows one, and
        // its first button confirms.
        PopupWindow sheet = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        sheet.getContentView().findViewById(R.id.common_menu_btn1).performClick();
        // Quitting sets the member entry's join_state to 1; the entry stays in member_list.
        await(() -> member(me).optInt("join_state") == 1);
    }

    /** Job 6, a project group: its administrator renames it and ends it from the options screen. */
    @Test
    public void projectGroupAdministratorRenamesAndEnds() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        // The signed-in user takes both positions here, as in the multi-chat administrator test.
        ChatTestSupport.addGroup(server, GROUP, "plan", me, me, bob);
        MainActivity main = ChatTestSupport.openMain();
        // A public chat's title leads to DisGrpChatOptionsActivity, not to the multi-chat options.
        ChatSessionHelper.startPublicChat(main, GROUP, "plan", 0, 0, null);
        ChatRoomActivity room = ChatTestSupport.open(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity());
        room.findViewById(R.id.common_chat_title_tv).performClick();
        DisGrpChatOptionsActivity options = ChatTestSupport.open(DisGrpChatOptionsActivity.class, shadowOf(room).getNextStartedActivity());
        TextView end = options.findViewById(R.id.quit_tv);
        // The label is filled after the options load, so the administrator's end wording is
        // awaited, not read at once.
        await(() -> options.getString(R.string.project_team_end).equals(end.getText().toString()));

        options.findViewById(R.id.group_name_rl).performClick();
        DiscussionNameUpdateActivity rename = ChatTestSupport.open(DiscussionNameUpdateActivity.class, shadowOf(options).getNextStartedActivity());
        ((EditText) rename.findViewById(R.id.discussion_name_tv)).setText("plan b");
        rename.findViewById(R.id.common_complete_btn).performClick();
        await(() -> "plan b".equals(server.store.get("groups", GROUP).optString("group_name")));

        options.findViewById(R.id.end_group_rl).performClick();
        PopupWindow sheet = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        sheet.getContentView().findViewById(R.id.common_menu_btn1).performClick();
        // Ending sets the group's group_status to 1 on the server.
        await(() -> server.store.get("groups", GROUP).optInt("group_status") == 1);
        await(options::isFinishing); // the end's result takes the user back to the main screen
    }

    /** Job 6, a multi-chat's administrator: the options offer to end the group and hand it on, not to leave it. */
    @Test
    public void multiChatAdministratorIsOfferedToEndGroup() throws Exception {
        int me = ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        ChatTestSupport.addGroup(server, GROUP, "team", me, me, bob);
        MainActivity main = ChatTestSupport.openMain();
        ChatSessionHelper.startTeamChat(main, GROUP, "team", 0, 0, null);
        ChatRoomActivity room = ChatTestSupport.open(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity());
        room.findViewById(R.id.common_chat_title_tv).performClick();
        MultiChatOptionsActivity options = ChatTestSupport.open(MultiChatOptionsActivity.class, shadowOf(room).getNextStartedActivity());
        TextView quit = options.findViewById(R.id.quit_tv);
        // An administrator's quit label reads as ending the group instead of leaving it.
        await(() -> options.getString(R.string.multi_chat_end).equals(quit.getText().toString()));
        // The hand-on row is shown only in this administrator case.
        assertEquals(View.VISIBLE, options.findViewById(R.id.transfer_group_rl).getVisibility());

        options.findViewById(R.id.quit_multichat_rl).performClick();
        PopupWindow sheet = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // The sheet's first button is only read here, not pressed, so the group stays as it is.
        assertEquals(options.getString(R.string.multi_chat_end_action),
                ((TextView) sheet.getContentView().findViewById(R.id.common_menu_btn1)).getText().toString());
    }

    /**
     * Job 6, the group's settings on at the server before this device signs in (its owner set them on another
     * device): once the sign-in has synced the group, its room draws the watermark and the do-not-disturb mark
     * (its input bar inside the window), its options show them on, and a switch turned off reaches the server.
     */
    @Test
    public void groupSettingsFromTheServerShowOnItsOptions() throws Exception {
        // The account is made directly so its user id is known before sign-in, letting the
        // settings be stored first.
        int me = LoginEndpoints.addAccount(server, "alice", "secret1").getInt("user_id");
        int bob = ChatTestSupport.addUser(server, "bob");
        ChatTestSupport.addGroup(server, GROUP, "team", me, me, bob);
        // Invite-only and watermark are stored on the group, do-not-disturb on the member entry,
        // all before this device signs in.
        server.store.get("groups", GROUP).put("onlyAdminInvite", 1).put("watermark", 1);
        member(me).put("is_disturb", 1);
        ChatTestSupport.signInOnline(server);
        // Waits until the sign-in has synced the group locally before the room opens.
        await(() -> DiscussionManager.getInstance().getDiscussionById(GROUP) != null);
        MainActivity main = ChatTestSupport.openMain();
        ChatSessionHelper.startTeamChat(main, GROUP, "team", 0, 0, null);
        ChatRoomActivity room = ChatTestSupport.open(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity());
        await(() -> room.findViewById(R.id.rl_parent).getBackground() != null); // the watermark
        View mark = room.findViewById(R.id.nodisturb_iv); // the do-not-disturb mark, once the room has laid out its group
        // Each poll moves the main looper 20 ms forward, so delayed layout posts run; the mark
        // must be shown and have a height.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return mark.isShown() && mark.getHeight() > 0;
        });
        View field = room.findViewById(R.id.chat_text_tv);
        int[] at = new int[2];
        field.getLocationInWindow(at);
        // The field's bottom must lie within the decor view; a field at y 1700 with height 100 in
        // an 1800-high window passes, and the message gives the bottom's value.
        assertTrue(at[1] + field.getHeight() + " > window", at[1] + field.getHeight() <= room.getWindow().getDecorView().getHeight()); // the input bar
        room.findViewById(R.id.common_chat_title_tv).performClick();
        MultiChatOptionsActivity options = ChatTestSupport.open(MultiChatOptionsActivity.class, shadowOf(room).getNextStartedActivity());
        Switch invite = options.findViewById(R.id.multichat_invite_switch);
        Switch watermark = options.findViewById(R.id.water_bg_switch);
        Switch mute = options.findViewById(R.id.notdisturb_switch);
        // Waits for the options to finish loading and for all three switches to show the server's
        // settings.
        await(() -> mute.isEnabled() && invite.isChecked() && watermark.isChecked() && mute.isChecked());
        assertEquals(View.VISIBLE, options.findViewById(R.id.water_bg_rl).getVisibility());

        watermark.setChecked(false);
        // The default of -1 keeps a missing key from passing as 0.
        await(() -> server.store.get("groups", GROUP).optInt("watermark", -1) == 0);
    }

    /** Job 6: the owner turns the watermark on in the options; back in the room, still open, it draws the watermark. */
    @Test
    public void watermarkTurnedOnShowsInTheOpenRoom() throws Exception {
        int me = LoginEndpoints.addAccount(server, "alice", "secret1").getInt("user_id");
        ChatTestSupport.addGroup(server, GROUP, "team", me, me, ChatTestSupport.addUser(server, "bob"));
        ChatTestSupport.signInOnline(server);
        await(() -> DiscussionManager.getInstance().getDiscussionById(GROUP) != null);
        MainActivity main = ChatTestSupport.openMain();
        ChatSessionHelper.startTeamChat(main, GROUP, "team", 0, 0, null);
        ChatRoomActivity room = ChatTestSupport.open(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity());
        // Waits for the room's loading to finish before the options open over it.
        ChatTestSupport.awaitLoaded();
        room.findViewById(R.id.common_chat_title_tv).performClick();
        MultiChatOptionsActivity options = ChatTestSupport.open(MultiChatOptionsActivity.class, shadowOf(room).getNextStartedActivity());
        Switch mute = options.findViewById(R.id.notdisturb_switch);
        await(() -> mute.isEnabled() && options.findViewById(R.id.water_bg_rl).getVisibility() == View.VISIBLE);
        // The room has no watermark background before the switch is turned on.
        assertEquals(null, room.findViewById(R.id.rl_parent).getBackground());

        ((Switch) options.findViewById(R.id.water_bg_switch)).setChecked(true);
        await(() -> server.store.get("groups", GROUP).optInt("watermark") == 1);
        // Back closes the options and leaves the same room instance open, and that room must pick
        // up the change.
        options.findViewById(R.id.common_back_btn).performClick();
        await(() -> room.findViewById(R.id.rl_parent).getBackground() != null);
    }

    /**
     * Job 6: a group renamed in its options, then "Save to contacts" turned on there, is in the address book's Group chats at
     * once under its new name's letter, also after a pull down on the messages tab, and reopened options show it on.
     */
    @Test
    public void renamedGroupSavedToContactsShowsUnderItsNewNameInTheAddressBook() throws Exception {
        int me = LoginEndpoints.addAccount(server, "alice", "secret1").getInt("user_id");
        int bob = ChatTestSupport.addUser(server, "bob");
        ChatTestSupport.addGroup(server, GROUP, "team", me, me, bob);
        ChatTestSupport.signInOnline(server);
        await(() -> DiscussionManager.getInstance().getDiscussionById(GROUP) != null);
        MainActivity main = ChatTestSupport.openMain();
        ChatSessionHelper.startTeamChat(main, GROUP, "team", 0, 0, null);
        ChatRoomActivity room = ChatTestSupport.open(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity());
        room.findViewById(R.id.common_chat_title_tv).performClick();
        MultiChatOptionsActivity options = ChatTestSupport.open(MultiChatOptionsActivity.class, shadowOf(room).getNextStartedActivity());
        Switch save = options.findViewById(R.id.multichat_display_scope_switch);
        // The save switch is enabled only once the options have loaded.
        await(save::isEnabled);
        options.findViewById(R.id.multichat_name_rl).performClick();
        DiscussionNameUpdateActivity rename = ChatTestSupport.open(DiscussionNameUpdateActivity.class, shadowOf(options).getNextStartedActivity());
        ((EditText) rename.findViewById(R.id.discussion_name_tv)).setText("面包房");
        rename.findViewById(R.id.common_complete_btn).performClick();
        // The rename is finished before the save switch is touched, so the group is saved under
        // its new name.
        await(rename::isFinishing);
        // performClick toggles the switch as a tap does, whereas the other tests call setChecked.
        save.performClick();
        // Saving to contacts is stored on the member entry as display_scope 1.
        await(() -> member(me).optInt("display_scope") == 1);
        // a pull down on the messages tab, after a text in the group, syncs the group's session and the group with it
        ChatTestSupport.sendText(server, bob, GROUP, true, "hello");
        PullToRefreshListView pull = ChatTestSupport.sessionList(main);
        pull.setRefreshing(true);
        // setRefreshing starts the list's refresh; the pull is done once it stops refreshing.
        await(() -> !pull.isRefreshing());

        Activity book = ShownControlsTest.addressBook(main);
        book.findViewById(R.id.multi_chat_area).performClick();
        // The group list is the refreshable ListView inside the pull-to-refresh view of the screen
        // the Group chats row opened.
        ListView groups = ((PullToRefreshListView) ShownControlsTest.next(book).findViewById(R.id.addressbook_disscussion_list_view)).getRefreshableView();
        // its row under its new name's letter, as a synced group's
        await(() -> groups.getCount() - groups.getHeaderViewsCount() - groups.getFooterViewsCount() == 1
                && ChatTestSupport.shownTexts(groups).containsAll(List.of("M", "面包房")));

        options.findViewById(R.id.common_back_btn).performClick();
        room.findViewById(R.id.common_chat_title_tv).performClick();
        // The title tap starts a new options screen, whose switch must show the saved state read
        // back.
        Switch saved = ChatTestSupport.open(MultiChatOptionsActivity.class, shadowOf(room).getNextStartedActivity())
                .findViewById(R.id.multichat_display_scope_switch);
        await(saved::isEnabled);
        assertTrue(saved.isChecked());
    }

    /** Job 6, one-to-one: the options screen shows the other user's avatar; "Contact info" on it opens the other user's card. */
    @Test
    public void singleOptionsOpenContactCard() throws Exception {
        ChatTestSupport.signInOnline(server);
        int bob = ChatTestSupport.addUser(server, "bob");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 12 by 6 PNG, so its width of 12 tells the downloaded avatar apart from any other
        // drawable.
        Bitmap.createBitmap(12, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The server serves the PNG as file 81, base64-encoded in the store.
        server.store.put("files", "81", new JSONObject().put("fid", "81").put("data", Base64.getEncoder().encodeToString(png.toByteArray())));
        // The avatar URL points at the server's download path for fid 81.
        server.store.get("accounts", "bob").put("avatar", server.url() + "/ucfserver/hddown?fid=81");
        MainActivity main = ChatTestSupport.openMain();
        ChatSessionHelper.startSingleChat(main, bob, "bob", 0, 0, null);
        ChatRoomActivity room = ChatTestSupport.open(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity());
        room.findViewById(R.id.common_chat_title_tv).performClick();
        SingleChatOptionsActivity options = ChatTestSupport.open(SingleChatOptionsActivity.class, shadowOf(room).getNextStartedActivity());
        ImageView avatar = options.findViewById(R.id.single_avatar__iv);
        // Waits for the download: the avatar must be a bitmap of width 12.
        await(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 12);
        options.findViewById(R.id.show_contact_info_rl).performClick();
        Intent card = shadowOf(options).getNextStartedActivity();
        // The started intent is resolved through the package manager, so the check holds whether
        // it names a class or only an action.
        assertEquals(ContacterCardActivity.class.getName(), card.resolveActivity(options.getPackageManager()).getClassName());
        // The resolved component is set on the intent so the card screen can be built from it.
        card.setComponent(card.resolveActivity(options.getPackageManager()));
        ContacterCardActivity shown = ChatTestSupport.open(ContacterCardActivity.class, card);
        await(() -> "bob".equals(((TextView) shown.findViewById(R.id.contacter_card_name_tv)).getText().toString()));
    }

    /**
     * Linear search of the group's member_list by user_id; returns the first match, or null when
     * the user is not listed.
     */
    private JSONObject member(int user) {
        JSONArray list = server.store.get("groups", GROUP).optJSONArray("member_list");
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optInt("user_id") == user) return list.optJSONObject(i);
        }
        return null;
    }
}
