/*
 * Checks the first launch, with no earlier-start flag set. The latest dialog after launch is the
 * privacy prompt, and its right-hand action records consent in the preferences. The permission
 * request is granted and must include storage and calendar writes. The guide's start button then
 * leads to PreLoginActivity.
 */
package com.sellelor.uc.activity.login;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;

import com.sellelor.uc.R;
import com.sellelor.uc.base.common.ConfigPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Job 1: the first start asks for privacy consent and permissions, shows the guide, then the sign-in choice. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.backend();
    }

    @After
    public void tearDown() {
        AppStart.close(server);
    }

    @Test
    public void consentPermissionsAndGuideLeadToPreLogin() throws Exception {
        SplashActivity splash = AppStart.launch();
        // The privacy prompt is taken as whichever dialog was shown last after launch.
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tv_action_right).performClick();
        assertTrue(ConfigPrefs.getInstance().getBoolean3("sp_key_is_privacy_approved", false));

        // allowPermissions returns the permissions the splash asked for; containsAll lets the
        // request hold more than these two.
        List<String> asked = Arrays.asList(AppStart.allowPermissions(splash));
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CALENDAR)));

        FirstGuideActivity guide = AppStart.next(splash, FirstGuideActivity.class);
        guide.findViewById(R.id.new_guide_vp_startbutton).performClick();
        AppStart.next(guide, PreLoginActivity.class);
    }
}
