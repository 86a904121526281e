package com.sellelor.uc.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import android.view.ViewGroup;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.chat.ChatRoomActivity;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;
import com.sellelor.uc.service.NotifyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.LoginEndpoints;

/** Job 2: account and password sign-in from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.backend();
        // alice with secret1 is the account the tests sign in with. The wrong-password test
        // depends on it existing.
        LoginEndpoints.addAccount(server, "alice", "secret1");
        AppStart.notFirstStart();
        // Without this the tab bar's child activities cannot start under Robolectric's SDK 35.
        AppStart.allowChildActivities();
    }

    @After
    public void tearDown() {
        // ChatTestSupport's screens close first; AppStart.close then destroys its own started
        // screens, newest first, and stops the server.
        ChatTestSupport.closeActivities();
        AppStart.close(server);
    }

    @Test
    public void signInOpensMainActivityWithItsFiveTabs() throws Exception {
        LoginActivity login = AppStart.signIn("alice", "secret1");
        // A first sign-in on the device leads to phone confirmation before MainActivity. next
        // polls for up to thirty seconds (1200 rounds of 25 ms) and asserts the screen's class.
        MainActivity main = AppStart.next(AppStart.confirmPhone(login, "13800000000"), MainActivity.class);
        ViewGroup tabs = main.findViewById(R.id.main_tab_bar);
        assertEquals(5, tabs.getChildCount());
        // Tab 0 is not clicked. Clicks on tabs 1 to 4 only have to run without throwing, since
        // nothing is asserted about them.
        for (int i = 1; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick(); // each tab's screen starts inside MainActivity
        }
    }

    /** The README start's user: the IM connection the sign-in starts sends a chat message and shows the reply. */
    @Test
    public void signedInUserSendsAndReceivesChat() throws Exception {
        // The JSON that addAccount returns carries the new account's user_id, which becomes the
        // chat's recipient.
        int bob = LoginEndpoints.addAccount(server, "bob", "secret2").getInt("user_id");
        MainActivity main = AppStart.next(AppStart.confirmPhone(AppStart.signIn("alice", "secret1"), "13800000000"), MainActivity.class);
        // Started services come out in the order they were started. The loop skips the others
        // until it reaches NotifyService's intent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!NotifyService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(NotifyService.class, service).create().startCommand(0, 1); // Robolectric runs no started service itself
        AppStart.until(() -> ImFacade.getConnectionState() == 2);
        // Draining earlier activity starts means the next one read, after startSingleChat, is the
        // chat room.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen started before: not the chat
        }
        ChatSessionHelper.startSingleChat(main, bob, "bob", 0, 0, null);
        ChatRoomActivity room = ChatTestSupport.open(ChatRoomActivity.class, shadowOf(main).getNextStartedActivity());
        ((TextView) room.findViewById(R.id.chat_text_tv)).setText("hi bob");
        room.findViewById(R.id.common_send_btn).performClick();
        // until only stops waiting and never fails. That is why the same condition is asserted on
        // the next line.
        AppStart.until(() -> server.store.all("messages").stream().anyMatch(m -> m.optInt("to_user_id") == bob));
        assertTrue("sent to bob", server.store.all("messages").stream().anyMatch(m -> m.optInt("to_user_id") == bob));

        // The reply goes from bob to alice's id, read from the accounts table.
        ChatTestSupport.sendText(server, bob, server.store.get("accounts", "alice").getInt("user_id"), false, "hi alice");
        AppStart.until(() -> AppStart.showsText(room.getWindow().getDecorView(), "hi alice"));
        assertTrue(AppStart.showsText(room.getWindow().getDecorView(), "hi alice"));
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        LoginActivity login = AppStart.signIn("alice", "wrong-password");
        AppStart.awaitDialogText(login.getString(R.string.login_accountpwd_notcorrect_msg));
    }

    @Test
    public void advancedDomainIsTheSiteTheSignInLooksUp() throws Exception {
        // The steps are written out instead of using signIn because the domain must be set on
        // LoginActivity before the credentials.
        PreLoginActivity pre = AppStart.next(AppStart.launch(), PreLoginActivity.class);
        pre.findViewById(R.id.btn_login).performClick();
        LoginActivity login = AppStart.next(pre, LoginActivity.class);
        login.findViewById(R.id.init_domain_btn).performClick();
        // peek leaves the for-result intent queued so next() can still start the options screen.
        // receiveResult then hands that screen's result back to login.
        Intent ask = shadowOf(login).peekNextStartedActivityForResult().intent;
        AdvancedOptionsActivity options = AppStart.next(login, AdvancedOptionsActivity.class);
        ((TextView) options.findViewById(R.id.init_domain_tv)).setText(" site9 ");
        options.findViewById(R.id.common_option_btn).performClick();
        shadowOf(login).receiveResult(ask, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());

        ((TextView) login.findViewById(R.id.init_loginaccount_tv)).setText("alice");
        ((TextView) login.findViewById(R.id.init_loginpwd_tv)).setText("secret1");
        login.findViewById(R.id.init_login_btn).performClick();
        AppStart.next(login, AccountApplyActivity.class); // alice is no account of site9: the sign-in offers to apply for one
    }

    @Test
    public void signedInAccountIsOfferedAmongTheHistoryAccounts() throws Exception {
        PreLoginActivity pre = AppStart.next(AppStart.launch(), PreLoginActivity.class);
        pre.findViewById(R.id.btn_login).performClick();
        LoginActivity login = AppStart.next(pre, LoginActivity.class);
        ((TextView) login.findViewById(R.id.init_loginaccount_tv)).setText("alice");
        ((TextView) login.findViewById(R.id.init_loginpwd_tv)).setText("secret1");
        login.findViewById(R.id.init_login_btn).performClick();
        AppStart.next(login, ConfirmPhoneNumberActivity.class);

        // The same PreLoginActivity is clicked again, which starts a second LoginActivity on top.
        pre.findViewById(R.id.btn_login).performClick(); // the user comes back to the sign-in screen
        LoginActivity again = AppStart.next(pre, LoginActivity.class);
        TextView account = again.findViewById(R.id.init_loginaccount_tv);
        account.setText("");
        View fold = again.findViewById(R.id.init_loginaccount_fold_btn);
        assertEquals(View.VISIBLE, fold.getVisibility());
        fold.performClick();
        RecyclerView history = again.findViewById(R.id.history_account_recyclerview_horizontal);
        AppStart.until(() -> history.getVisibility() == View.VISIBLE && history.getChildCount() > 0);
        // There is exactly one history entry, since alice is the only account signed in during
        // this test.
        assertEquals(1, history.getAdapter().getItemCount());
        // Tapping the entry's portrait fills the account field that was cleared above.
        history.getChildAt(0).findViewById(R.id.common_portrait_iv).performClick();
        assertEquals("alice", account.getText().toString());
    }
}
