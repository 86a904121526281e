package com.sellelor.uc.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.cydelix.sdkalone.module.SDKApplication;
import com.cydelix.sdkalone.module.SDKMainActivity;
import com.sellelor.calenderapp.R;
import com.sellelor.uc.base.common.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import backend.LoginEndpoints;

/**
 * The README's start command for the calendar SDK's demo app, not a test (surefire's default includes leave this name
 * out): {@code mvn -B test -Dtest=DemoStartRun -Dstart.account=alice -Dstart.password=secret1}. It starts the backend
 * stand-in, adds the account, and starts the demo as its own app: Robolectric creates SDKApplication, which starts the
 * SDK, then SDKMainActivity opens. The SDK reads the stand-in's CAS host from the config-server preference, as the app
 * does; the demo signs the account in with its user id and the token its host's sign-in gave it. Each state of the
 * screen is written as target/screens/NN-SDKMainActivity.png, as StartRun draws them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SDKApplication.class)
public class DemoStartRun {

    @Test
    public void start() throws Exception {
        String account = System.getProperty("start.account");
        String password = System.getProperty("start.password");
        assertNotNull("usage: -Dstart.account=<account> -Dstart.password=<password>", password);
        System.setProperty("java.awt.headless", "true");
        new File("target/screens").mkdirs();
        BackendServer server = AppStart.backend();
        int userId = LoginEndpoints.addAccount(server, account, password).getInt("user_id");
        System.out.println("backend stand-in on " + server.url() + ", CAS on https://" + LoginEndpoints.casHost(server)
                + "; application " + RuntimeEnvironment.getApplication().getClass().getName());
        // The host app's own sign-in gives its user the token the SDK signs in with.
        String token;
        try (InputStream in = new URL(server.url() + "/uccserver/uccapi/user/login?user_account=" + URLEncoder.encode(account, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8")).openStream()) {
            token = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data").getJSONObject(0).getString("session_id");
        }

        StartRun screens = new StartRun();
        SDKMainActivity demo = Robolectric.buildActivity(SDKMainActivity.class).setup().get();
        AppStart.allowPermissions(demo);
        screens.write(demo);
        // The SDK's start task reads the config-server preference 5 s after the start.
        AppStart.until(() -> LoginEndpoints.casHost(server).equals(Constants.configServerHost));
        ((TextView) demo.findViewById(R.id.demo_user_id_edt)).setText(String.valueOf(userId));
        ((TextView) demo.findViewById(R.id.demo_user_token_edt)).setText(token);
        demo.findViewById(R.id.demo_login_btn).performClick();
        TextView status = demo.findViewById(R.id.demo_login_status);
        AppStart.until(() -> status.getText().length() > 0);
        screens.write(demo);
        assertEquals("login success", status.getText().toString());
        System.out.println("the demo signed in as " + account + "; screens in " + new File("target/screens").getAbsolutePath());
        AppStart.close(server);
    }
}
