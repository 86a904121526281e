/*
 * Robolectric tests of the sign-in screen's horizontal row of accounts signed in before, each run
 * against its own local BackendServer. Each test signs in first so that one account is remembered,
 * then builds LoginActivity and waits until the row's adapter holds one item. One test binds a row
 * by hand and taps its portrait to fill in the account. The other unfolds the row and sends raw
 * touch events for a long press.
 */
package com.sellelor.uc.adapter;

import static com.sellelor.uc.HostTestSupport.await;
import static com.sellelor.uc.HostTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** The sign-in screen's row of accounts signed in before. */
@RunWith(RobolectricTestRunner.class)
public class AccountAdapterTest {
    /**
     * setUp does not sign in; each test signs in itself before it builds the sign-in screen.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAccountSignedInBeforeIsOfferedAndATapFillsItIn() throws Exception {
        signIn(server);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RecyclerView accounts = activity.findViewById(R.id.history_account_recyclerview_horizontal);
        // The adapter is set asynchronously, so the test waits for it to exist and to hold the one
        // account.
        await(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() == 1);

        // The row is created and bound directly with view type 0, with no layout pass, which is
        // enough for its click handler.
        RecyclerView.ViewHolder row = accounts.getAdapter().createViewHolder(accounts, 0);
        accounts.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.common_portrait_iv).performClick();
        assertEquals("alice", ((TextView) activity.findViewById(R.id.init_loginaccount_tv)).getText().toString());
        // A plain tap fills in the account but leaves the delete icon hidden.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.portrait_delete_icon).getVisibility());
    }

    @Test
    public void aLongPressShowsTheDeleteIconAndKeepsTheListOpen() throws Exception {
        signIn(server);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RecyclerView accounts = activity.findViewById(R.id.history_account_recyclerview_horizontal);
        await(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() == 1);
        // The fold button shows the row, and the test waits until it has laid out one child.
        activity.findViewById(R.id.init_loginaccount_fold_btn).performClick();
        await(() -> accounts.isShown() && accounts.getChildCount() == 1);

        // A finger held on the portrait until the long press, then lifted.
        View portrait = accounts.getChildAt(0).findViewById(R.id.common_portrait_iv);
        long now = SystemClock.uptimeMillis();
        // The touch goes down at (10, 10) in the portrait, with no meta keys held.
        portrait.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The clock moves on by exactly the long-press timeout while the finger is still down, so
        // the long press fires before the release.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        // The release reuses the down time, so the two events form one gesture.
        portrait.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Another 500 ms lets any work posted after the release run before the checks.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(accounts.isShown());
        assertEquals(View.VISIBLE, accounts.getChildAt(0).findViewById(R.id.portrait_delete_icon).getVisibility());
    }
}
