/*
 * Robolectric tests that drive the more tab and the settings screens under it with real clicks,
 * then check both what the screens show and what reached a local BackendServer. setUp starts a
 * server and signs in before each test, and tearDown closes the open activities and stops the
 * server after it, so each test begins from its own server. The user id kept in `me` from that
 * sign-in is the key for the profile and settings records the tests read back from server.store.
 * Tests move from screen to screen through next, which builds each activity from the intent the
 * previous one started. Screens that return a result are built by hand, and their result is handed
 * back with receiveResult. Waits go through await, which moves the main looper's clock forward so
 * delayed dialogs and posted work can finish.
 */
package com.sellelor.uc.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.activity.contact.ContacterCardActivity;
import com.sellelor.uc.activity.login.LoginActivity;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.util.DesCipher;
import com.sellelor.uc.base.widget.emoji.EmojiCodes;
import com.sellelor.uc.base.widget.emoji.EmojiParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import external.pulltorefresh.library.PullToRefreshListView;

/** Jobs 1 and 2: the "more" tab, general settings and sign-out, the avatar, and the option screens under settings. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    /**
     * A server is started before each test and stopped after it; tests read its store to confirm
     * what each screen sent.
     */
    private BackendServer server;
    /**
     * The signed-in user's id, the key for the user_profiles and user_settings records looked up
     * below.
     */
    private int me;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        // Sign-in comes before any activity is built, so every screen here finds a signed-in user,
        // who is "alice" as the first test shows.
        me = HostTestSupport.signIn(server);
    }

    @After
    public void tearDown() {
        ChatTestSupport.closeActivities();
        server.stop();
    }

    /** Waits for a value while the main looper's clock moves on (dialogs that close after a delay). */
    public static <T> T await(Callable<T> value) throws Exception {
        // Each poll first moves the main looper's clock on by 300 ms and runs whatever falls due,
        // then reads the value, so a dialog that closes after 900 ms is seen on the third poll;
        // when polling stops is left to HostTestSupport.await.
        return HostTestSupport.await(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return value.call();
        });
    }

    /**
     * Pops the next intent that `from` started from its shadow's queue, asserts that it names
     * `type`, and builds that activity through create, start and resume with the intent, so its
     * extras reach it; if nothing was started, the intent is null and this throws a
     * NullPointerException.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads the first child of a row layout as a TextView; a row with no children gives "" rather
     * than throwing, so a missing label fails as a plain assertion mismatch.
     */
    private static String label(Activity screen, int row) {
        ViewGroup group = screen.findViewById(row);
        return group.getChildCount() == 0 ? "" : ((TextView) group.getChildAt(0)).getText().toString();
    }

    @Test
    public void meTabShowsTheUserAndSettingsSignsOutToTheSignInScreen() throws Exception {
        // Built on its own with no parent, which is enough for the rows and the name checked here.
        MeInfoActivity more = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        assertEquals("alice", ((TextView) more.findViewById(R.id.me_name_tv)).getText().toString());
        // Each row reads what it opens.
        assertEquals("Settings", label(more, R.id.me_info_common_setting_ly));
        assertEquals("App centre", label(more, R.id.me_info_more_ly));
        assertEquals("Feedback", label(more, R.id.me_info_feedback_ly));
        assertEquals("About", label(more, R.id.me_info_about_ly));
        more.findViewById(R.id.me_info_common_setting_ly).performClick();
        SettingsActivity settings = next(more, SettingsActivity.class);

        // The quit button only opens a popup menu, and idling the looper lets it show before it is
        // looked up.
        settings.findViewById(R.id.common_quit_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The menu is found as the application's latest popup window, and its second button
        // confirms sign-out.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.common_menu_btn2).performClick();
        // The sign-in screen starts asynchronously, so the test polls until an intent has been
        // started.
        Intent signIn = await(() -> shadowOf(settings).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        // Sign-out must also end the session on the server, which leaves the sessions table empty.
        assertTrue(server.store.all("sessions").isEmpty());
    }

    @Test
    public void avatarFromTheGalleryIsClippedAndUploaded() throws Exception {
        MeInfoActivity more = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        // The detail row opens the user's own card.
        more.findViewById(R.id.me_detail_info_rl).performClick();
        ContacterCardActivity card = next(more, ContacterCardActivity.class);

        // A real 200 by 200 PNG is written so that the clip screen has a file it can decode;
        // mkdirs creates the image folder if it is not there yet.
        File picked = new File(StoragePaths.getImageDir(), "picked.png");
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both storage permissions are granted on the shadow application first, so the pick path
        // runs without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        card.findViewById(R.id.edit_avatar_btn).performClick();
        // The edit button opens a dialog, and its choose button starts the album picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_btn).performClick();
        Intent albums = await(() -> shadowOf(card).getNextStartedActivity());
        // The album screen is never run: its result is delivered straight to the card, with the
        // picked file's path under "extra_file_name".
        shadowOf(card).receiveResult(albums, Activity.RESULT_OK, new Intent().putExtra("extra_file_name", picked.getPath()));
        // The card answers that result by starting the clip screen, and this intent is used both
        // to build that screen and to return its result.
        Intent clipIntent = shadowOf(card).getNextStartedActivity();
        ClipPhotoActivity clip = Robolectric.buildActivity(ClipPhotoActivity.class, clipIntent).setup().get();
        clip.findViewById(R.id.use_photo_btn).performClick();
        // The clip screen's own result code and intent are handed back to the card, as the system
        // would do when it finishes.
        shadowOf(card).receiveResult(clipIntent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        // The upload runs asynchronously; the null check guards the second get, and the URL prefix
        // shows the avatar was stored on this server.
        assertTrue(await(() -> server.store.get("user_profiles", me) != null
                && server.store.get("user_profiles", me).optString("avatar").startsWith(server.url())));
    }

    @Test
    public void noticesChatOptionsAndAccessTypeAreKeptAndReachTheServer() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.message).performClick();
        // The notices row opens the message notice options.
        MsgNoticeOptionsActivity notices = next(settings, MsgNoticeOptionsActivity.class);
        ((Switch) notices.findViewById(R.id.switch_voice)).setChecked(true);
        ((Switch) notices.findViewById(R.id.switch_voice)).setChecked(false);
        // Turning the switch on and then off ends with a change to false whichever state it
        // started in, because setChecked only notifies on a change: from false it fires twice,
        // from true only the second call fires. Both the in-memory flag and the stored setting
        // must then read false.
        assertFalse(Constants.soundSwitch);
        assertFalse(DaoFactory.getSettings().getBooleanSetting("msgnotice_sound_switch"));

        settings.findViewById(R.id.chatoptions).performClick();
        ChatOptionsActivity chat = next(settings, ChatOptionsActivity.class);
        chat.findViewById(R.id.chat_font_size).performClick();
        Intent fontIntent = shadowOf(chat).getNextStartedActivity();
        ChatFontSizeOptionsActivity font = Robolectric.buildActivity(ChatFontSizeOptionsActivity.class, fontIntent).setup().get();
        // The big size is chosen, then completed, and the font screen's result is handed back to
        // the chat options.
        font.findViewById(R.id.big).performClick();
        font.findViewById(R.id.common_complete_btn).performClick();
        shadowOf(chat).receiveResult(fontIntent, shadowOf(font).getResultCode(), shadowOf(font).getResultIntent());
        // The chat options row shows the chosen size's label from the returned result.
        assertEquals(chat.getString(R.string.setting_chatsetting_fontsize_big), ((TextView) chat.findViewById(R.id.away_right)).getText().toString());
        // After choosing big, the test expects 0 as the stored chat_fontsize value.
        assertEquals(0, (int) DaoFactory.getSettings().getVoiceValue("chat_fontsize", false));

        chat.findViewById(R.id.auto_reply_ll).performClick();
        Intent replyIntent = shadowOf(chat).getNextStartedActivity();
        AutoReplyActivity reply = Robolectric.buildActivity(AutoReplyActivity.class, replyIntent).setup().get();
        reply.findViewById(R.id.common_option_tv).performClick();
        // The first tap only opens the text for editing.
        assertEquals(reply.getString(R.string.login_modify_password_confirm), ((TextView) reply.findViewById(R.id.common_option_tv)).getText().toString());
        ((EditText) reply.findViewById(R.id.auto_reply_edt)).setText("In a meeting");
        // The second tap saves the text and closes the screen, which the test waits for.
        reply.findViewById(R.id.common_option_tv).performClick();
        assertTrue(await(reply::isFinishing));
        // The reply text is stored on the server under the user's settings, in
        // general.auto_response_message.
        assertEquals("In a meeting", server.store.get("user_settings", me).getJSONObject("general").getString("auto_response_message"));

        settings.findViewById(R.id.access_type).performClick();
        Intent accessIntent = shadowOf(settings).getNextStartedActivity();
        AccessTypeOptionsActivity access = Robolectric.buildActivity(AccessTypeOptionsActivity.class, accessIntent).setup().get();
        // Only the row is tapped here; the choice is kept when complete is pressed.
        access.findViewById(R.id.call_in).performClick();
        assertEquals(View.VISIBLE, access.findViewById(R.id.common_right_imgone).getVisibility()); // the call-in row's check
        // The screen finishes asynchronously, and its result is handed back to settings only after
        // it has finished.
        access.findViewById(R.id.common_complete_btn).performClick();
        assertTrue(await(access::isFinishing));
        shadowOf(settings).receiveResult(accessIntent, shadowOf(access).getResultCode(), shadowOf(access).getResultIntent());
        // Settings shows the call-in title once it has the result.
        assertEquals(settings.getString(R.string.common_call_in_title), ((TextView) settings.findViewById(R.id.tv_access_type)).getText().toString());
        // After choosing call-in, the test expects 1 as the stored access_type value.
        assertEquals(1, (int) DaoFactory.getSettings().getVoiceValue("access_type", false));
    }

    /** Auto reply, reached from the more tab and opened for editing: a smiley picked on the panel its smiley button opens lands in the reply. */
    @Test
    public void aSmileyPickedOnAutoReplysPanelLandsInTheReply() throws Exception {
        // Unlike the other tests, this one reaches settings through the main screen, as a user
        // does.
        MainActivity main = ChatTestSupport.openMain();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(4).performClick();
        // The tab at index 4 is the more tab. Its screen is an activity embedded in the tab
        // content, recovered from the context of the content's first view.
        Activity more = (Activity) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0)).getChildAt(0).getContext();
        // The embedded activity is given main as its parent, as it would have under the tab host.
        shadowOf(more).setParent(main);
        more.findViewById(R.id.me_info_common_setting_ly).performClick();
        SettingsActivity settings = next(more, SettingsActivity.class);
        settings.findViewById(R.id.chatoptions).performClick();
        ChatOptionsActivity chat = next(settings, ChatOptionsActivity.class);
        chat.findViewById(R.id.auto_reply_ll).performClick();
        AutoReplyActivity reply = next(chat, AutoReplyActivity.class);
        // The first tap opens the text for editing; the smiley button is used only after that.
        reply.findViewById(R.id.common_option_tv).performClick();
        EditText text = reply.findViewById(R.id.auto_reply_edt);
        // Whatever text the reply already holds is kept, so the check can require the smiley to be
        // added after it.
        String before = text.getText().toString();
        reply.findViewById(R.id.chat_smiley_btn).performClick();
        // The panel is built on the main looper, so it is idled before the pages are read.
        ShadowLooper.idleMainLooper();
        ViewPager pages = reply.findViewById(R.id.common_view_pager);
        assertTrue("the panel shows no page", pages.getChildCount() > 0);
        GridView page = (GridView) pages.getChildAt(0);
        // The first item of the first page stands for codePoints[0], and its text must follow the
        // earlier reply text.
        page.performItemClick(page.getChildAt(0), 0, 0);
        assertEquals(before + EmojiParser.toEmojiString(EmojiCodes.codePoints[0]), text.getText().toString());
    }

    @Test
    public void passwordIsChangedFromLoginSecurityAndTheUserSignsInAgain() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_login_security_rl).performClick();
        SettingLoginSecurityActivity security = next(settings, SettingLoginSecurityActivity.class);
        security.findViewById(R.id.pwdupdate).performClick();
        PwdModifyActivity password = next(security, PwdModifyActivity.class);
        ((EditText) password.findViewById(R.id.old_pwd_ev)).setText("secret1");
        ((EditText) password.findViewById(R.id.new_pwd_ev)).setText("secret2");
        ((EditText) password.findViewById(R.id.again_pwd_ev)).setText("secret2");
        // All three fields are filled, so the change goes through to the server.
        password.findViewById(R.id.common_complete_btn).performClick();
        // The server's account record for alice must hold the new password.
        assertTrue(await(() -> "secret2".equals(server.store.get("accounts", "alice").optString("password"))));
        // The remembered last sign-in password is kept encrypted; decrypted with the screen as
        // context, it must equal the new one.
        assertTrue(await(() -> "secret2".equals(DesCipher.decrypt(password, ConfigPrefs.getInstance().getString3("last_login_user_pwd")))));
        // Then the user signs in again with it.
        Intent signIn = await(() -> shadowOf(password).getNextStartedActivity());
        // After the change the user is sent to the sign-in screen.
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());

    }

    @Test
    public void changePasswordTellsWhichFieldIsStillEmpty() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_login_security_rl).performClick();
        SettingLoginSecurityActivity security = next(settings, SettingLoginSecurityActivity.class);
        security.findViewById(R.id.pwdupdate).performClick();
        PwdModifyActivity password = next(security, PwdModifyActivity.class);
        assertEquals("Change password", ((TextView) password.findViewById(R.id.common_title_tv)).getText().toString());
        // The fields are checked in the order old, new, again: each tap names the first field
        // still empty, and filling that field moves the message to the next one.
        password.findViewById(R.id.common_complete_btn).performClick();
        assertEquals("Enter your old password", ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.old_pwd_ev)).setText("secret1");
        password.findViewById(R.id.common_complete_btn).performClick();
        assertEquals("Enter a new password", ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.new_pwd_ev)).setText("secret2");
        password.findViewById(R.id.common_complete_btn).performClick();
        assertEquals("Enter the new password again", ShadowToast.getTextOfLatestToast());
    }

    /** No string reads as its own name in words (three words or more, with or without one or two leading words of the name). */
    @Test
    public void noStringReadsAsItsOwnName() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // These names read like plain English, so text that matches their words is allowed.
        List<String> plainEnglish = Arrays.asList("password_reset_by_email", "uc_login_contact_customer_service", "gsdk_control_about_to_expire");
        List<String> asNames = new ArrayList<>();
        // Every string resource is checked through reflection on R.string's static fields.
        for (Field field : R.string.class.getFields()) {
            String name = field.getName();
            // The text is normalised: positional format arguments such as %1$s or %2$d are
            // removed, each run of other characters becomes one space, and the result is trimmed
            // and lower-cased, so "Chat font size!" becomes "chat font size".
            String text = resources.getString(field.getInt(null)).replaceAll("%\\d\\$[sd]", "").replaceAll("[^A-Za-z0-9]+", " ").trim().toLowerCase();
            String[] words = name.split("_+");
            // The text is compared with the name's words with none, one or two leading words
            // dropped, as long as three or more words are left. For setting_chat_font_size only 0
            // and 1 are tried (4 - 2 leaves 2), and "chat font size" matches with one word
            // dropped, so that name is flagged. Different drops give different lengths, so a name
            // is added at most once.
            for (int dropped = 0; dropped <= 2 && words.length - dropped >= 3; dropped++) {
                if (text.equals(String.join(" ", Arrays.copyOfRange(words, dropped, words.length))) && !plainEnglish.contains(name)) {
                    asNames.add(name);
                }
            }
        }
        // Comparing with an empty list makes a failure print the offending names.
        assertEquals(new ArrayList<String>(), asNames);
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
        // An empty file created in the app's cache folder stands for cached data.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumb.png");
        new FileOutputStream(cached).close();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.clearcache).performClick();
        ClearLocalCacheActivity clear = next(settings, ClearLocalCacheActivity.class);
        clear.findViewById(R.id.clear_cache_btn).performClick();
        // Clearing runs asynchronously, so the test waits for the file to disappear.
        assertTrue(await(() -> !cached.exists()));
    }

    /**
     * Chat messages cleared from the more tab's settings, as a user does: the toast says so and the messages tab lists no
     * conversation, nor after a pull down.
     */
    @Test
    public void clearingChatMessagesDeletesThem() throws Exception {
        // The chat connection is opened first so that bob's message reaches the user.
        ChatTestSupport.connect();
        // bob is added to the server as a new user and sends "hello" to the signed-in user.
        ChatTestSupport.sendText(server, ChatTestSupport.addUser(server, "bob"), me, false, "hello");
        MainActivity main = ChatTestSupport.openMain();
        ViewGroup tabs = main.findViewById(R.id.main_tab_content);
        // At start the messages tab is the first child of the tab content, and its list sits
        // inside a pull-to-refresh view.
        PullToRefreshListView pull = tabs.getChildAt(0).findViewById(R.id.msg_session_list_list_view);
        ListView list = pull.getRefreshableView();
        // The tab lists the one conversation with bob before anything is cleared.
        await(() -> rows(list) == 1);
        ChatTestSupport.awaitLoaded(); // the tab's first load ends with the server's answer

        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(4).performClick();
        // After switching to tab 4, the content's first child holds the more screen, whose
        // activity is recovered from its context.
        Activity more = (Activity) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).getContext();
        shadowOf(more).setParent(main);
        more.findViewById(R.id.me_info_common_setting_ly).performClick();
        SettingsActivity settings = next(more, SettingsActivity.class);
        // The clear button opens a popup menu, and its first button confirms.
        settings.findViewById(R.id.common_clear_btn).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.common_menu_btn1).performClick();
        assertEquals("Chat messages cleared", ShadowToast.getTextOfLatestToast());
        // The message DAO no longer finds a latest message for session 0.
        assertFalse(DaoFactory.getMessageDAO().queryLatestMsgBySession(0L).isSuccess());

        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(0).performClick();
        // Back on the messages tab, the list empties without a refresh.
        await(() -> rows(list) == 0);
        // A forced pull refresh must also leave the list empty, so the conversation does not come
        // back on reload.
        pull.setRefreshing(true);
        await(() -> !pull.isRefreshing());
        assertEquals(0, rows(list));
    }

    /** The conversations the messages tab lists. */
    private static int rows(ListView list) {
        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter,
        // whose count includes them. Each wrapper is removed so that only the conversations are
        // counted.
        ListAdapter adapter = list.getAdapter();
        while (adapter instanceof WrapperListAdapter) adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        return adapter.getCount();
    }
}
