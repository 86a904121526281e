package com.sellelor.uc.activity.conf;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sellelor.uc.R;
import com.sellelor.uc.base.util.DateUtil2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** An invitee opens the conference detail and accepts: the server holds the acceptance. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceMsgActivityTest {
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
    public void anInviteeAcceptsFromTheDetail() throws Exception {
        int me = ConfTestSupport.signIn(server);
        long eventId = server.store.nextId();
        long start = DateUtil2.getTodayEndSeconds() - 3600;
        long now = System.currentTimeMillis() / 1000L;
        JSONObject mine = new JSONObject().put("user", String.valueOf(me)).put("stat", "NEEDS-ACTION").put("role", "REQ-PARTICIPANT");
        server.store.put("conferences", eventId, new JSONObject().put("eventId", eventId)
            .put("conferenceid", (int) server.store.nextId()).put("hostId", 7).put("title", "Budget")
            .put("startTime", start).put("length", 30).put("timezone", "Asia/Shanghai")
            .put("createTime", now).put("updateTime", now)
            .put("parts", new JSONArray().put(new JSONObject().put("user", "7").put("stat", "ACCEPTED").put("role", "CHAIR")).put(mine)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceMsgActivity.class)
            .putExtra("extra_event_id", eventId).putExtra("extra_conference_start_time", start);
        ConferenceMsgActivity activity = Robolectric.buildActivity(ConferenceMsgActivity.class, intent).setup().get();

        ConfTestSupport.await(() -> activity.findViewById(R.id.conf_msg_accept_ly).isShown());
        activity.findViewById(R.id.conf_msg_accept_ly).performClick();

        assertEquals("ACCEPTED", ConfTestSupport.await(() -> "ACCEPTED".equals(mine.getString("stat")) ? "ACCEPTED" : null));
    }
}
