package com.sellelor.uc.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellelor.uc.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import backend.LoginEndpoints;

/** Job 6 by email: a forgotten password is reset with the code the server mails. Job 5: the self-registration page's JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class EmailResetAndApplyTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.backend();
        LoginEndpoints.addAccount(server, "erin", "secret8");
        AppStart.notFirstStart();
    }

    @After
    public void tearDown() {
        AppStart.close(server);
    }

    @Test
    public void emailCodeLetsTheUserSetANewPassword() throws Exception {
        PreLoginActivity pre = AppStart.next(AppStart.launch(), PreLoginActivity.class);
        pre.findViewById(R.id.btn_login).performClick();
        LoginActivity login = AppStart.next(pre, LoginActivity.class);
        login.findViewById(R.id.init_forgotpwd_linkbtn).performClick();
        // The forgot-password link opens a choice dialog; the item is matched by its visible
        // string, so the email branch is taken.
        AppStart.clickDialogItem(login.getString(R.string.password_reset_by_email));

        ForgotPwdActivity forgot = AppStart.next(login, ForgotPwdActivity.class);
        ((TextView) forgot.findViewById(R.id.init_forgotpwd_account_tv)).setText("erin@mail.example");
        forgot.findViewById(R.id.init_forgotpwd_submitbtn).performClick();

        ForgotPwdFeedbackActivity feedback = AppStart.next(forgot, ForgotPwdFeedbackActivity.class);
        JSONObject mail = server.store.get("outbox", "erin");
        assertEquals("erin@mail.example", mail.getString("to"));
        // The feedback screen must name the address the code went to.
        assertTrue(((TextView) feedback.findViewById(R.id.init_forgotpwd_instruct_tv)).getText().toString().contains("erin@mail.example"));
        ((TextView) feedback.findViewById(R.id.init_forgotpwd_captcha_tv)).setText(mail.getString("code"));
        feedback.findViewById(R.id.common_complete_btn).performClick();

        InitialPwdModifyActivity modify = AppStart.next(feedback, InitialPwdModifyActivity.class);
        ((TextView) modify.findViewById(R.id.init_initialpwd_newpwd_tv)).setText("Mailed88y");
        ((TextView) modify.findViewById(R.id.init_initialpwd_pwdagain_tv)).setText("Mailed88y");
        modify.findViewById(R.id.common_complete_btn).performClick();
        // The save reaches the server after the click returns, so the store is polled; optString
        // keeps the poll from throwing while the field is absent.
        AppStart.until(() -> "Mailed88y".equals(server.store.get("accounts", "erin").optString("password")));
        assertEquals("Mailed88y", server.store.get("accounts", "erin").getString("password"));
    }

    @Test
    public void applyPageReportsTheApplicationThenALaterSignInOnlyTellsOfIt() throws Exception {
        LoginActivity login = AppStart.signIn("newcomer@mail.example", "secret9");
        AccountApplyActivity apply = AppStart.next(login, AccountApplyActivity.class);
        WebView web = apply.findViewById(R.id.web_view);
        // The URL is set after the activity starts, so it is polled; Robolectric's web view only
        // records the URL and fetches nothing, which is why the page is requested by hand below.
        AppStart.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        assertEquals(200, page.getResponseCode()); // the page the web view loads, with the bridge calls its script makes
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("'applyAccount.onApplySuccess'") && html.contains("'applyAccount.onClose'"));
        // What the page's bridge script does: it logs each call to the app with the bridge's prefix.
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The success call's data is itself a JSON string nested inside the call's JSON, as the
        // page would pass it.
        chrome.onConsoleMessage(bridgeCall("applyAccount.onApplySuccess",
                new JSONObject().put("name", "Newcomer").put("email", "newcomer@mail.example").toString()));
        chrome.onConsoleMessage(bridgeCall("applyAccount.onClose", "{}"));
        // The close call must finish the apply screen.
        assertTrue(apply.isFinishing());

        login.findViewById(R.id.init_login_btn).performClick();
        TextView tip = login.findViewById(R.id.err_tip_tv);
        AppStart.until(() -> tip.getText().length() > 0);
        assertEquals(login.getString(R.string.uc_apply_account_error_tip), tip.getText().toString());
        // No activity is started: the pending application stops the sign-in at the tip.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Builds the console message the app's web view client reads as a bridge call: the prefix
     * followed by a JSON object with the handler name, its data as a string and a callback id. The
     * source is empty, the line is 0 and the level is LOG.
     */
    private static ConsoleMessage bridgeCall(String handler, String data) throws Exception {
        String call = new JSONObject().put("handlerName", handler).put("data", data).put("jsCallbackId", "cb_1").toString();
        return new ConsoleMessage("__JS_CALL_NATIVE_MESSAGE_PREFIX__" + call, "", 0, ConsoleMessage.MessageLevel.LOG);
    }
}
