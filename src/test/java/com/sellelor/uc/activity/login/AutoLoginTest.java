package com.sellelor.uc.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.SessionManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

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

    @Test
    public void nextStartOpensMainActivityWithoutSignIn() throws Exception {
        HostTestSupport.signIn(server, "bob", "secret2");
        DaoFactory.getSettings().setLocalNumber("13800000000");
        com.sellelor.uc.HostTestSupport.newProcess();
        AppStart.next(AppStart.launch(), MainActivity.class);
        assertEquals("bob", SessionManager2.getInstance().getCurrentUser().loginName);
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
