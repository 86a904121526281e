package com.sellelor.uc.activity.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.sellelor.uc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.LoginEndpoints;

/** Job 7: after sign-in the phone number is confirmed and an initial password changed, then the user signs in anew. */
@RunWith(RobolectricTestRunner.class)
public class LoginGatesTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.backend();
        LoginEndpoints.addAccount(server, "erin", "Initial11a").put("initial_password", true);
        AppStart.notFirstStart();
    }

    @After
    public void tearDown() {
        AppStart.close(server);
    }

    @Test
    public void phoneThenInitialPasswordGates() throws Exception {
        Activity confirm = AppStart.confirmPhone(AppStart.signIn("erin", "Initial11a"), "13800000000");
        InitialPwdModifyActivity modify = AppStart.next(confirm, InitialPwdModifyActivity.class);
        ((TextView) modify.findViewById(R.id.init_initialpwd_newpwd_tv)).setText("Changed22b");
        ((TextView) modify.findViewById(R.id.init_initialpwd_pwdagain_tv)).setText("Changed22b");
        modify.findViewById(R.id.common_complete_btn).performClick();
        AppStart.next(modify, LoginActivity.class);
        assertEquals("Changed22b", server.store.get("accounts", "erin").getString("password"));
    }
}
