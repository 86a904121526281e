/*
 * A Robolectric test checks that the conference time editor marks a participant's booked time on
 * its timeline. It seeds a 60-minute conference at 10:30 today with user 2002 as chair, then opens
 * the editor for 10:00–11:00 with Bob (user id 2002) as the only participant. It waits for the
 * timeline's first row to hold an interval and compares that interval, in milliseconds, with the
 * stored booking.
 */
package com.sellelor.uc.activity.conf;

import static org.junit.Assert.assertArrayEquals;

import android.content.Intent;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.view.TimeLineView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.BackendServer;

/** Picking the time: a participant's conference that the server holds shows as busy on the timeline. */
@RunWith(RobolectricTestRunner.class)
public class EditConferTimeActivityTest {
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
    public void aParticipantsBookedTimeShowsAsBusy() throws Exception {
        HostTestSupport.signIn(server);
        // 10 * 3600 seconds after the start of today is 10:00.
        long start = DateUtil2.getTodayStartSeconds() + 10 * 3600;
        // The booking starts at start + 1800, 10:30, and is 60 minutes long; user "2002" matches
        // Bob's userId below.
        server.store.put("conferences", 501, new JSONObject().put("eventId", 501).put("title", "Bob's review")
            .put("startTime", start + 1800).put("length", 60).put("createTime", start).put("updateTime", start)
            .put("parts", new JSONArray().put(new JSONObject().put("user", "2002").put("stat", "ACCEPTED").put("role", "CHAIR"))));
        Contacter bob = new Contacter();
        bob.userId = 2002;
        bob.realName = "Bob";
        // Participants travel as a serializable ArrayList extra under extra_contacter_list.
        ArrayList<Object> participants = new ArrayList<>();
        participants.add(bob);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditConferTimeActivity.class)
            .putExtra("extra_conference", new Conference()).putExtra("extra_conf_startTime", start)
            .putExtra("extra_conf_endTime", start + 3600).putExtra("extra_contacter_list", participants);
        EditConferTimeActivity activity = Robolectric.buildActivity(EditConferTimeActivity.class, intent).setup().get();
        TimeLineView timeline = activity.findViewById(R.id.timeLineView);

        // Null while the timeline has no row, or its first row is empty, so the test keeps waiting
        // until Bob's busy interval is loaded.
        long[] busy = HostTestSupport.await(() -> timeline.getUserTime() == null || timeline.getUserTime().isEmpty()
            || timeline.getUserTime().get(0).length == 0 ? null : timeline.getUserTime().get(0));
        // Worked numbers: begin (start + 1800) s and end start + 1800 + 60 * 60 = start + 5400 s,
        // each times 1000 for milliseconds.
        assertArrayEquals(new long[]{(start + 1800) * 1000L, (start + 5400) * 1000L}, busy);
    }
}
