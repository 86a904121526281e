package com.sellelor.uc.activity.login;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.LoginEndpoints;

/** Job 2: account and password sign-in from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.backend();
        LoginEndpoints.addAccount(server, "alice", "secret1");
        AppStart.notFirstStart();
        AppStart.allowChildActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInOpensMainActivityWithItsFiveTabs() throws Exception {
        LoginActivity login = AppStart.signIn("alice", "secret1");
        MainActivity main = AppStart.next(AppStart.confirmPhone(login, "13800000000"), MainActivity.class);
        assertEquals(5, ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildCount());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        LoginActivity login = AppStart.signIn("alice", "wrong-password");
        AppStart.awaitDialogText(login.getString(R.string.login_accountpwd_notcorrect_msg));
    }
}
