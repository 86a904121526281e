/*
 * Checks that the local databases keep what their DAOs write and open at the versions the code
 * expects. setUp signs in against a fresh BackendServer, which sets up the user's database. The
 * first test writes through the DaoFactory DAOs and drops the cached helper and memory cache, so
 * later reads come from disk. It also covers the prebuilt device.db and the Room DAOs from
 * DaoProvider. The second test checks that excluding a day removes that day's occurrence from
 * recurrent_conf_time.
 */
package com.sellelor.uc.base.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.data.Expression;
import com.sellelor.uc.base.data.HistoryAccount;
import com.sellelor.uc.base.data.SettingInfo;
import com.sellelor.uc.base.util.DaoProvider;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.conf.recurrent.RecurrentConfExclude;
import com.sellelor.uc.biz.msgmgr.SessionInfo;
import com.sellelor.uc.biz.settings.AppStartupHelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.BackendServer;

/** Job 2: the local databases open (the user's from the prebuilt R.raw.uc, the Room ones from their schema) and keep data. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        HostTestSupport.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theDatabasesKeepWhatTheDaosWrite() throws Exception {
        // The user's database, copied from R.raw.uc at sign-in, through the base/db DAOs.
        long sessionId = (((long) Constants.normalChatMsgType) << 32) | 42;
        SessionInfo info = new SessionInfo();
        info.setSessionId(sessionId);
        info.sessionTitle = "Bob";
        info.newMsgNum = 3;
        assertTrue(DaoFactory.getSessionInfoDAO().saveSessionInfo(info).isSuccess());
        assertTrue(DaoFactory.getTimestampDAO().insertOrUpdate('e', 1001, 5000L));
        // Resetting the helper and clearing the session cache makes the reads below come from the
        // database file rather than from objects kept in memory.
        DBHelper.resetInstance();
        SessionManager2.getInstance().clearMemoryCache();
        assertEquals(3, DaoFactory.getSessionInfoDAO().queryNewMsgNum(sessionId));
        assertEquals("Bob", DaoFactory.getSessionInfoDAO().queryTitleAndAvatar(sessionId)[0]);
        assertEquals(5000L, DaoFactory.getTimestampDAO().queryFirst('e', 1001));
        Contacter carol = new Contacter();
        carol.userId = 4242;
        carol.realName = "Carol";
        assertTrue(DaoFactory.getContacterDAO().saveOrUpdateContacter(carol).isSuccess());
        // Only 4242 was saved just above, so of the two ids asked about only 4343 is missing
        // locally.
        assertArrayEquals(new int[]{4343}, DaoFactory.getContacterDAO().queryLocalNotExistsIds(new int[]{4242, 4343}));

        // The prebuilt device.db, copied as InitTask does at start, opens at the version the code expects.
        AppStartupHelper.initDB("device.db", 13, R.raw.device);
        assertTrue(AppStartupHelper.checkDBReady("device.db", 13));

        // The device database: the account that signed in, and the country codes it seeds when it opens.
        assertEquals("alice", ((HistoryAccount) DaoProvider.INSTANCE.getGroupDao().getHistoryAccount("alice").body).userAccount);
        // The lookup runs through await, which waits for a first country code matching China.
        assertEquals("+86", HostTestSupport.await(() -> DaoProvider.INSTANCE.getSessionDao().searchCountryCodes("China")
                .stream().findFirst().orElse(null)).countryCode);

        // Each user keeps their own value of a setting.
        DaoProvider.INSTANCE.getMessageDao().insertSettingInfo(new SettingInfo("ring", "1", 7));
        // The same key for users 7 and 8: reading user 7 back must still give "1", so values are
        // kept per user.
        DaoProvider.INSTANCE.getMessageDao().insertSettingInfo(new SettingInfo("ring", "0", 8));
        assertEquals("1", DaoProvider.INSTANCE.getMessageDao().getSettingValue("ring", 7));

        // The user's UcDatabase.
        Expression wave = new Expression();
        wave.id = 7;
        wave.name = "wave-local";
        wave.status = 1;
        DaoProvider.INSTANCE.getRecordDao().saveExpressions(Collections.singletonList(wave));
        // The saved expression need only be among those returned, since the table may hold other
        // rows.
        assertTrue(DaoProvider.INSTANCE.getRecordDao().getExpressions().stream().anyMatch(e -> "wave-local".equals(e.name)));
    }

    @Test
    public void anExcludedDayLosesItsOccurrenceOfTheSeries() throws Exception {
        // Conference times are in seconds: the series' occurrence at 10:00 on the excluded day.
        long dayStart = DateUtil2.getStartOfDaySeconds(System.currentTimeMillis() / 1000L);
        SQLiteDatabase db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("insert or replace into recurrent_conf_time (event_id, start_time, end_time) values (?,?,?)",
                new Object[]{77L, dayStart + 36000L, dayStart + 39600L});

        // The exclusion names the same event and start second as the row above, so that occurrence
        // is the one removed.
        assertTrue(DaoFactory.getConferenceDAO().saveRecurrentConfExclude(new RecurrentConfExclude(77L, dayStart + 36000L)).isSuccess());

        db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // A count of zero for event 77 shows the excluded occurrence was deleted, not just marked.
        try (Cursor c = db.rawQuery("select count(*) from recurrent_conf_time where event_id = ?", new String[]{"77"})) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
        }
    }
}
