package com.sellelor.uc.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import backend.LoginEndpoints;

/** Job 5: SSO sign-in through the company's sign-in page, whose JS interface hands the app its token; self-registration. */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.backend();
        // The sso flag is put on the account JSON that addAccount returns, marking frank for SSO
        // sign-in.
        LoginEndpoints.addAccount(server, "frank", "secret6").put("sso", true);
        AppStart.notFirstStart();
        AppStart.allowChildActivities();
    }

    @After
    public void tearDown() {
        AppStart.close(server);
    }

    @Test
    public void signInPageTokenOpensMainActivity() throws Exception {
        PreLoginActivity pre = AppStart.next(AppStart.launch(), PreLoginActivity.class);
        pre.findViewById(R.id.btn_login).performClick();
        LoginActivity login = AppStart.next(pre, LoginActivity.class);
        login.findViewById(R.id.company_login_ll).performClick();
        CompanyDomainInputActivity domain = AppStart.next(login, CompanyDomainInputActivity.class);
        ((TextView) domain.findViewById(R.id.et_input)).setText("site1");
        domain.findViewById(R.id.tv_next).performClick();

        SsoLoginActivity sso = AppStart.next(domain, SsoLoginActivity.class);
        WebView page = sso.findViewById(R.id.web_view);
        // The domain typed, site1, must show up as site_id=1 in the page URL.
        assertEquals(server.url() + "/sso?site_id=1", shadowOf(page).getLastLoadedUrl());
        // What the page's form does: the account is checked and the page calls space.onAuthSuccess with the answer.
        String answer = post(server.url() + "/sso/auth", "user_account=frank&password=secret6");
        ((SsoLoginActivity.AuthJsInterface) shadowOf(page).getJavascriptInterface("space")).onAuthSuccess(answer);
        // After onAuthSuccess the phone confirmation still comes before MainActivity.
        AppStart.next(AppStart.confirmPhone(sso, "13800000000"), MainActivity.class);
    }

    @Test
    public void unknownEmailOpensSelfRegistrationWithIt() throws Exception {
        AccountApplyActivity apply = AppStart.next(AppStart.signIn("new@mail.example", "secret7"), AccountApplyActivity.class);
        WebView page = apply.findViewById(R.id.web_view);
        // The URL is set after the activity starts, so it is polled.
        AppStart.until(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The typed email is carried as a query parameter, and the URL must match exactly, ?&
        // included.
        assertEquals(server.url() + "/apply?&email=new@mail.example", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Posts an already URL-encoded form and returns the response body as UTF-8 text. The body is
     * written and closed before getInputStream sends the request and reads the answer. A 4xx or
     * 5xx status makes getInputStream throw IOException, which fails the test.
     */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString(StandardCharsets.UTF_8.name());
    }
}
