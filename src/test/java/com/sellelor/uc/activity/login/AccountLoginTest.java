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
        AppStart.close(server);
    }

    @Test
    public void signInOpensMainActivityWithItsFiveTabs() throws Exception {
        LoginActivity login = AppStart.signIn("alice", "secret1");
        MainActivity main = AppStart.next(AppStart.confirmPhone(login, "13800000000"), MainActivity.class);
        ViewGroup tabs = main.findViewById(R.id.main_tab_bar);
        assertEquals(5, tabs.getChildCount());
        for (int i = 1; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick(); // each tab's screen starts inside MainActivity
        }
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        LoginActivity login = AppStart.signIn("alice", "wrong-password");
        AppStart.awaitDialogText(login.getString(R.string.login_accountpwd_notcorrect_msg));
    }
}
