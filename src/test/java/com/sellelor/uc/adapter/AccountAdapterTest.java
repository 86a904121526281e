package com.sellelor.uc.adapter;

import static com.sellelor.uc.HostTestSupport.await;
import static com.sellelor.uc.HostTestSupport.signIn;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The sign-in screen's row of accounts signed in before. */
@RunWith(RobolectricTestRunner.class)
public class AccountAdapterTest {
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
        await(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() == 1);

        RecyclerView.ViewHolder row = accounts.getAdapter().createViewHolder(accounts, 0);
        accounts.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.common_portrait_iv).performClick();
        assertEquals("alice", ((TextView) activity.findViewById(R.id.init_loginaccount_tv)).getText().toString());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.portrait_delete_icon).getVisibility());
    }
}
