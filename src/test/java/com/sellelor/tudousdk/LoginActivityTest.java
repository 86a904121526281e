/*
 * Checks the stand-alone sign-in screen, with TudouTestSupport starting the server and app around
 * each test. One test starts with the session the support leaves stored: LoginActivity must go
 * straight to the folder list, and logout must reset the stored user id to 0 and the session id to
 * "". The other clears the session, points Retrofit's global domain at the server, signs alice in
 * through the form and checks that her user id is stored and the folder list opens.
 */
package com.sellelor.tudousdk;

import android.content.Intent;

import com.sellelor.tudousdk.ui.folderList.FolderListActivity;
import com.sellelor.tudousdk.ui.login.LoginActivity;

import android.widget.EditText;

import backend.LoginEndpoints;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job 8: the stand-alone sign-in screen signs in, restores the stored session into the folder list, and signs out. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final TudouTestSupport support = new TudouTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void storedSessionOpensFoldersAndLogoutClearsIt() throws Exception {
        // No sign-in is done here, yet FolderListActivity is expected at once, so the session left
        // by support.start has to be enough.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent(support.app, LoginActivity.class)).setup().get();
        support.startedActivity(FolderListActivity.class);

        activity.findViewById(R.id.logout).performClick();
        // Logout is asynchronous, so the user id is polled until 0 before the session id is
        // checked.
        TudouTestSupport.waitFor(() -> Injector.INSTANCE.getSessionRepository(support.app).getSession().getUserId() == 0);
        assertEquals("", Injector.INSTANCE.getSessionRepository(support.app).getSession().getSessionId());
    }

    @Test
    public void signInStoresTheSessionAndOpensFolders() throws Exception {
        long userId = LoginEndpoints.addAccount(support.server, "alice", "secret1").getLong("user_id");
        // With the stored session cleared, the screen shows its form instead of moving on. The
        // global domain sends Retrofit's requests to the local server.
        Injector.INSTANCE.getSessionRepository(support.app).clear();
        RetrofitUrlManager.getInstance().setGlobalDomain(support.server.url());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent(support.app, LoginActivity.class)).setup().get();

        ((EditText) activity.findViewById(R.id.et_name)).setText("alice");
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret1");
        activity.findViewById(R.id.login).performClick();
        // The first wait confirms that alice's id was stored; the second makes sure an activity
        // has been queued before startedActivity reads it.
        TudouTestSupport.waitFor(() -> Injector.INSTANCE.getSessionRepository(support.app).getSession().getUserId() == userId);
        TudouTestSupport.waitFor(() -> org.robolectric.Shadows.shadowOf(support.app).peekNextStartedActivity() != null);
        support.startedActivity(FolderListActivity.class);
    }
}
