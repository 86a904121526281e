/*
 * Robolectric tests cover the conference and calendar settings against a fresh BackendServer,
 * signed in before each test. Each flow starts from MeInfoActivity, follows the started intent
 * with next or getNextStartedActivity, and builds the child screen from that intent. Results go
 * back to the parent through receiveResult, so the parent redraws before its text is checked.
 * Assertions compare the screens with the server store's conf_settings, user_settings and
 * exchangeBindings records, and with the local settings.
 */
package com.sellelor.uc.activity.settings;

import static com.sellelor.uc.activity.settings.MoreTabTest.await;
import static com.sellelor.uc.activity.settings.MoreTabTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.SessionManager2;

import external.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.BackendServer;

/** Jobs 3 and 4: conference settings with their detail screen and the local number, and the calendar settings: reminder time and Exchange sync. */
@RunWith(RobolectricTestRunner.class)
public class ConfAndCalendarSettingsTest {
    private BackendServer server;
    /**
     * The signed-in user's id, used as the key of this user's records in the server store.
     */
    private int me;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        // Signing in before each test makes every screen load as this user.
        me = HostTestSupport.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void conferenceSettingChangedInItsDetailIsKeptOnTheServer() throws Exception {
        MeInfoActivity more = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        more.findViewById(R.id.me_info_cloud_meeting_ly).performClick();
        ConfSettingActivity conf = next(more, ConfSettingActivity.class);
        TextView chat = conf.findViewById(R.id.tv_chat);
        // Waits for the loaded chat setting and keeps the text shown before it is changed.
        String before = await(() -> chat.length() > 0 ? chat.getText().toString() : null);
        conf.findViewById(R.id.rl_chat).performClick();
        Intent detailIntent = shadowOf(conf).getNextStartedActivity();
        ConfSettingDetailActivity detail = Robolectric.buildActivity(ConfSettingDetailActivity.class, detailIntent).setup().get();
        // The other of the two choices than the one checked.
        detail.findViewById(detail.findViewById(R.id.common_right_imgone).getVisibility() == View.VISIBLE ? R.id.rl_second : R.id.rl_first).performClick();
        // The right title button confirms the choice, and the detail then finishes.
        detail.findViewById(R.id.tv_right).performClick();
        assertTrue(await(detail::isFinishing));
        int chosen = shadowOf(detail).getResultIntent().getIntExtra("extra_conf_setting_value", -1);
        // The detail screen saves the value to the server itself: the value it returns equals the
        // stored chat field.
        assertEquals(chosen, server.store.get("conf_settings", me).getInt("chat"));
        // Without this hand-back the parent would not redraw tv_chat, and the comparison below
        // would see the old text.
        shadowOf(conf).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(!before.equals(((TextView) conf.findViewById(R.id.tv_chat)).getText().toString()));

        conf.findViewById(R.id.rl_cloud_dial_number_by_meeting).performClick();
        Intent numberIntent = shadowOf(conf).getNextStartedActivity();
        LocalNumberComfirmActivity number = Robolectric.buildActivity(LocalNumberComfirmActivity.class, numberIntent).setup().get();
        ((EditText) number.findViewById(R.id.local_num)).setText("13912345678");
        number.findViewById(R.id.tv_right).performClick();
        // The number comes back to the parent the same way, so its row shows the new value.
        shadowOf(conf).receiveResult(numberIntent, shadowOf(number).getResultCode(), shadowOf(number).getResultIntent());
        assertEquals("13912345678", ((TextView) conf.findViewById(R.id.tv_dial_num_confirm)).getText().toString());
        // The local number is kept in the device's settings rather than on the server.
        assertEquals("13912345678", DaoFactory.getSettings().getStringSetting("local_number"));
    }

    /** The meeting password row opens its detail, whose fixed choice reads the passwords the server gave the user. */
    @Test
    public void thePasswordRowShowsTheUsersMeetingPasswords() throws Exception {
        MeInfoActivity more = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        more.findViewById(R.id.me_info_cloud_meeting_ly).performClick();
        ConfSettingActivity conf = next(more, ConfSettingActivity.class);
        View row = conf.findViewById(R.id.rl_pass_type);
        // The click waits until the settings have loaded and the password row is shown.
        await(() -> ((TextView) conf.findViewById(R.id.tv_chat)).length() > 0 && row.isShown());
        row.performClick();
        ConfSettingDetailActivity detail = Robolectric.buildActivity(ConfSettingDetailActivity.class, shadowOf(conf).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.rl_first).performClick(); // the fixed password

        JSONObject assigned = server.store.get("conf_settings", me);
        // The fixed-password tip is formatted with the host and attendee passwords held in the
        // store for this user.
        assertEquals(detail.getString(R.string.conf_code_setting_fixed_pass_tip, assigned.getLong("host_pass"), assigned.getLong("attend_pass")),
            ((TextView) detail.findViewById(R.id.tv_str)).getText().toString());
        // The two passwords differ, so the check above would fail if the tip swapped them.
        assertTrue(assigned.getLong("host_pass") != assigned.getLong("attend_pass"));
    }

    @Test
    public void reminderTimeIsSavedAndAnExchangeAccountIsBoundForSync() throws Exception {
        MeInfoActivity more = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        more.findViewById(R.id.me_info_calendar_ly).performClick();
        CalendarSettingsActivity calendar = next(more, CalendarSettingsActivity.class);
        calendar.findViewById(R.id.conf_alert).performClick();
        Intent alertIntent = shadowOf(calendar).getNextStartedActivity();
        ConfAlertActivity alert = Robolectric.buildActivity(ConfAlertActivity.class, alertIntent).setup().get();
        ListView options = alert.findViewById(R.id.listview);
        // Row 3 is clicked with item id 3, and no row view is needed for the listener.
        options.performItemClick(null, 3, 3); // 15 minutes
        assertTrue(await(alert::isFinishing));
        // 15 minutes is stored as seconds: 15 × 60 = 900.
        assertEquals(900, server.store.get("user_settings", me).getJSONObject("conf").getInt("alert_interval_time"));

        // Registers an account of the Exchange type, so the sync list has a row to bind.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("alice@corp.example", "com.android.exchange"));
        calendar.findViewById(R.id.calendar_sync_rl).performClick();
        CalendarSyncActivity sync = next(calendar, CalendarSyncActivity.class);
        sync.findViewById(R.id.tv_right).performClick();
        ListView accounts = ((PullToRefreshListView) sync.findViewById(R.id.list_view)).getRefreshableView();
        // Row 0 is the one account registered above.
        accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.bind_view).performClick();
        // The binding is recorded on the server for this user.
        assertNotNull(await(() -> server.store.get("exchangeBindings", me)));
        // The session's settings also report the account as bound locally.
        assertTrue(await(() -> SessionManager2.getInstance().getSettings() != null && SessionManager2.getInstance().getSettings().isLocallyBound()));
    }
}
