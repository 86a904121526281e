/*
 * Covers guest sign-in with a display name and a conference code. setUp clears the meeting SDK's
 * static meeting field by reflection, so a value left by an earlier test cannot satisfy the wait.
 * The test then polls until the SDK holds a meeting and checks its user name, code and join
 * source, plus the name kept in the preferences.
 */
package com.sellelor.uc.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.cydelix.sdk.TangInterface;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.ConfigPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/** Job 4: guest sign-in joins the conference under the guest's name through the meeting SDK. */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.backend();
        AppStart.notFirstStart();
        // Must run before launch; otherwise a meeting from an earlier test in the same JVM would
        // make the wait below pass at once.
        ReflectionHelpers.setStaticField(TangInterface.class, "meeting", null);
    }

    @After
    public void tearDown() {
        AppStart.close(server);
    }

    @Test
    public void guestJoinsTheConferenceUnderTheGivenName() throws Exception {
        PreLoginActivity pre = AppStart.next(AppStart.launch(), PreLoginActivity.class);
        pre.findViewById(R.id.btn_guest_login).performClick();
        GuestAccountLoginActivity guest = AppStart.next(pre, GuestAccountLoginActivity.class);
        ((TextView) guest.findViewById(R.id.guest_login_user_account_edt)).setText("Visitor");
        ((TextView) guest.findViewById(R.id.guest_login_pwd_edt)).setText("246810");
        guest.findViewById(R.id.init_login_btn).performClick();

        // Joining happens after the click returns, so TangInterface.getMeeting is polled until it
        // is set.
        AppStart.until(() -> TangInterface.getMeeting() != null);
        assertNotNull(TangInterface.getMeeting());
        assertEquals("Visitor", TangInterface.getMeeting().userName);
        assertEquals("the conference code typed", "246810", TangInterface.getMeeting().pcode);
        assertEquals("spacejoin", TangInterface.getMeeting().joinFrom);
        // The guest name is also kept locally under guest_lastconf_login_name.
        assertEquals("Visitor", ConfigPrefs.getInstance().getString3("guest_lastconf_login_name"));
    }
}
