package com.sellelor.uc.activity.conf;

import static org.junit.Assert.assertNotNull;

import android.widget.ListAdapter;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.conf.Conference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import external.pulltorefresh.library.PullToRefreshListView;

/** The conferences tab lists the signed-in user's conferences that the server holds. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceCalendarActivityTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void myConferencesOfTodayAreListed() throws Exception {
        int me = HostTestSupport.signIn(server);
        long eventId = server.store.nextId();
        long now = System.currentTimeMillis() / 1000L;
        server.store.put("conferences", eventId, new JSONObject().put("eventId", eventId)
            .put("conferenceid", (int) server.store.nextId()).put("hostId", me).put("title", "Design review")
            .put("startTime", DateUtil2.getTodayEndSeconds() - 3600).put("length", 30).put("timezone", "Asia/Shanghai")
            .put("createTime", now).put("updateTime", now)
            .put("parts", new JSONArray().put(new JSONObject().put("user", String.valueOf(me)).put("stat", "ACCEPTED").put("role", "CHAIR"))));

        ConferenceCalendarActivity activity = Robolectric.buildActivity(ConferenceCalendarActivity.class).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.listView);

        Conference shown = HostTestSupport.await(() -> {
            ListAdapter adapter = list.getRefreshableView().getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof Conference && "Design review".equals(((Conference) item).confName)) return (Conference) item;
            }
            return null;
        });
        assertNotNull(shown);
    }
}
