package com.sellelor.uc.activity.login;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.util.DesCipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.LoginEndpoints;

/** Job 6: a forgotten password is reset with the code the server sends by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPwdTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.backend();
        LoginEndpoints.addAccount(server, "dave", "secret4");
        AppStart.notFirstStart();
    }

    @After
    public void tearDown() {
        AppStart.close(server);
    }

    @Test
    public void smsCodeLetsTheUserSetANewPassword() throws Exception {
        PreLoginActivity pre = AppStart.next(AppStart.launch(), PreLoginActivity.class);
        pre.findViewById(R.id.btn_login).performClick();
        LoginActivity login = AppStart.next(pre, LoginActivity.class);
        ((TextView) login.findViewById(R.id.init_loginaccount_tv)).setText("dave");
        login.findViewById(R.id.init_forgotpwd_linkbtn).performClick();
        AppStart.clickDialogItem(login.getString(R.string.password_reset_by_phone));

        ForgotPwdActivity forgot = AppStart.next(login, ForgotPwdActivity.class);
        ((TextView) forgot.findViewById(R.id.init_forgotpwd_account_tv)).setText("13800000000");
        forgot.findViewById(R.id.init_forgotpwd_submitbtn).performClick();

        ForgotPwdFeedbackActivity feedback = AppStart.next(forgot, ForgotPwdFeedbackActivity.class);
        assertEquals("13800000000", server.store.get("outbox", "dave").getString("to"));
        ((TextView) feedback.findViewById(R.id.init_forgotpwd_captcha_tv)).setText(server.store.get("outbox", "dave").getString("code"));
        feedback.findViewById(R.id.common_complete_btn).performClick();

        InitialPwdModifyActivity modify = AppStart.next(feedback, InitialPwdModifyActivity.class);
        ((TextView) modify.findViewById(R.id.init_initialpwd_newpwd_tv)).setText("Renewed77x");
        ((TextView) modify.findViewById(R.id.init_initialpwd_pwdagain_tv)).setText("Renewed77x");
        modify.findViewById(R.id.common_complete_btn).performClick();
        // Polled because the save completes after the click returns; optString avoids a throw
        // while the password field is absent.
        AppStart.until(() -> "Renewed77x".equals(server.store.get("accounts", "dave").optString("password")));
        assertEquals("Renewed77x", server.store.get("accounts", "dave").getString("password"));
        // Kept for the next auto-login in the form its readers decrypt.
        AppStart.until(() -> "Renewed77x".equals(DesCipher.decrypt(modify, ConfigPrefs.getInstance().getString3("last_login_user_pwd"))));
        assertEquals("Renewed77x", DesCipher.decrypt(modify, ConfigPrefs.getInstance().getString3("last_login_user_pwd")));
    }
}
