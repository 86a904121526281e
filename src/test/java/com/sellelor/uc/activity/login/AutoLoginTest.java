package com.sellelor.uc.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.imlib.mgr.listener.NetStatus;
import com.sellelor.imlib.mgr.listener.ReceiveListener;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.activity.settings.MeInfoActivity;
import com.sellelor.uc.activity.settings.PwdModifyActivity;
import com.sellelor.uc.activity.settings.SettingLoginSecurityActivity;
import com.sellelor.uc.activity.settings.SettingsActivity;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.service.NotifyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import backend.LoginEndpoints;

/** Job 8: the next start signs in again by itself; the sign-in choice switches between environments. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.backend();
        AppStart.notFirstStart();
        AppStart.allowChildActivities();
    }

    @After
    public void tearDown() {
        AppStart.close(server);
    }

    /** The next start opens the home screen on the saved user, its file transfer and IM connection signed in: a colleague's text comes live. */
    @Test
    public void nextStartOpensMainActivityWithoutSignIn() throws Exception {
        int bob = HostTestSupport.signIn(server, "bob", "secret2");
        ChatTestSupport.connect(); // the sign-in's IM connection, which the new start below ends
        DaoFactory.getSettings().setLocalNumber("13800000000");
        com.sellelor.uc.HostTestSupport.newProcess();
        MainActivity main = AppStart.next(AppStart.launch(), MainActivity.class);
        assertEquals("bob", SessionManager2.getInstance().getCurrentUser().loginName);
        // the file transfer signed in too: a picture goes up to the file server
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        assertTrue(FileTransportManager.instance().fsUpload(picture.getPath(), 1L, 1, (id, src, local, result, percent, url, extra) -> { }).isSuccess());
        AppStart.until(() -> !server.store.all("files").isEmpty());
        assertEquals(String.valueOf(bob), server.store.all("files").get(0).getString("user_id"));
        // the IM connection the start made (no tap on the reconnect bar) brings a colleague's text to the messages tab
        ChatTestSupport.connect();
        ChatTestSupport.sendText(server, ChatTestSupport.addUser(server, "carol"), bob, false, "are you there");
        View tab = ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0);
        AppStart.until(() -> ChatTestSupport.shownTexts(tab).contains("are you there"));
        assertTrue(ChatTestSupport.shownTexts(tab).contains("are you there"));
    }

    /** Back out of the home screen and open the app from the launcher while connected: the live connection is not made again, so a colleague's two texts count 2 on their new row. */
    @Test
    public void reopenFromTheLauncherKeepsTheLiveConnection() throws Exception {
        int bob = HostTestSupport.signIn(server, "bob", "secret2");
        ChatTestSupport.connect();
        DaoFactory.getSettings().setLocalNumber("13800000000");
        List<NetStatus> statuses = new CopyOnWriteArrayList<>();
        ReceiveListener imStatus = statuses::add;
        ImFacade.addListener(AppId.AppChat, imStatus);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup(); // the home screen the sign-in opens
        runImServiceStarts();
        home.get().onBackPressed();
        home.pause().stop().destroy();
        MainActivity main = AppStart.next(AppStart.launch(), MainActivity.class);
        runImServiceStarts();
        ChatTestSupport.awaitLoaded(); // the messages tab's first load (a resync) ends before the colleague writes
        ImFacade.removeListener(AppId.AppChat, imStatus);
        assertFalse("the IM connection was dropped: " + statuses, statuses.contains(NetStatus.NotConnected));
        int carol = ChatTestSupport.addUser(server, "carol");
        ChatTestSupport.sendText(server, carol, bob, false, "are you there");
        ChatTestSupport.sendText(server, carol, bob, false, "call me");
        ListView list = ChatTestSupport.sessionList(main).getRefreshableView();
        AppStart.until(() -> ChatTestSupport.shownTexts(list).containsAll(Arrays.asList("carol", "call me", "2")));
        assertTrue(ChatTestSupport.shownTexts(list).toString(), ChatTestSupport.shownTexts(list).containsAll(Arrays.asList("carol", "call me", "2")));
    }

    /** Runs the IM service starts the app asked for, as the system runs them. */
    private static void runImServiceStarts() {
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (NotifyService.class.getName().equals(s.getComponent().getClassName())) {
                Robolectric.buildService(NotifyService.class, s).create().startCommand(0, 1);
            }
        }
    }

    /** A session the server has ended is answered as expired: the app signs in anew by itself, and the change the user made goes through. */
    @Test
    public void endedSessionIsRenewedBySigningInAgain() throws Exception {
        LoginEndpoints.addAccount(server, "alice", "secret1");
        AppStart.next(AppStart.confirmPhone(AppStart.signIn("alice", "secret1"), "13800000000"), MainActivity.class);
        server.store.remove("sessions", SessionManager2.getInstance().getCurrentUser().sessionId);
        SessionManager2.getInstance().getGlobalParams().put("global_user_logintime", System.currentTimeMillis() - 60_000); // a minute on
        MeInfoActivity more = Robolectric.buildActivity(MeInfoActivity.class).setup().get(); // the "more" tab
        more.findViewById(R.id.me_info_common_setting_ly).performClick();
        SettingsActivity settings = AppStart.next(more, SettingsActivity.class);
        settings.findViewById(R.id.setting_login_security_rl).performClick();
        SettingLoginSecurityActivity security = AppStart.next(settings, SettingLoginSecurityActivity.class);
        security.findViewById(R.id.pwdupdate).performClick();
        PwdModifyActivity modify = AppStart.next(security, PwdModifyActivity.class);
        ((TextView) modify.findViewById(R.id.old_pwd_ev)).setText("secret1");
        ((TextView) modify.findViewById(R.id.new_pwd_ev)).setText("Renewed33c");
        ((TextView) modify.findViewById(R.id.again_pwd_ev)).setText("Renewed33c");
        modify.findViewById(R.id.common_complete_btn).performClick();
        AppStart.until(() -> "Renewed33c".equals(server.store.get("accounts", "alice").optString("password")));
        assertEquals("Renewed33c", server.store.get("accounts", "alice").optString("password"));
        assertNotNull("a new session", server.store.get("sessions", SessionManager2.getInstance().getCurrentUser().sessionId));
    }

    @Test
    public void fiveTapsOnTheIconSwitchTheEnvironment() throws Exception {
        PreLoginActivity pre = AppStart.next(AppStart.launch(), PreLoginActivity.class);
        View icon = pre.findViewById(R.id.iv_app_icon);
        for (int i = 0; i < 5; i++) {
            icon.performClick();
        }
        AppStart.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("main.host.example", ConfigPrefs.getInstance().getString3("uc_current_env_key"));
    }
}
