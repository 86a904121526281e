/*
 * Checks that another module can read today's conferences and a conference's state through the
 * router service at "/business/conf/service". The test signs in and stops the server, then saves
 * one conference starting at 10:00 today straight into the local conference table. It reads the
 * list and the state back through ConfRouter.
 */
package com.sellelor.uc.biz.conf;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellelor.common.baselib.router.conference.ConfRouter;
import com.sellelor.common.baselib.router.conference.bean.ConferenceBean;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.util.DateUtil2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Other modules (the wiki) read today's conferences and a conference's state through the router. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceRouterServiceTest {

    @Test
    public void todaysConferencesAndAConferenceStateComeThroughTheRouter() throws Exception {
        BackendServer server = BackendServer.start(0);
        int me = HostTestSupport.signIn(server);
        // With the server stopped, the router can only answer from the local table.
        server.stop();

        // Today's start plus 10 × 3600 seconds is 10:00 today, and the conference ends at 11:00.
        long start = DateUtil2.getTodayStartSeconds() + 10 * 3600;
        Conference conf = new Conference();
        conf.eventId = 9001;
        conf.confName = "Design review";
        conf.startTime = start;
        conf.endTime = start + 3600;
        conf.hosterId = me;
        conf.confState = 1;
        ConferencePart part = ConferencePart.fromUserId(me);
        part.joinState = 1;
        conf.partList = new ArrayList<>();
        conf.partList.add(part);
        // An errorCode of 0 means the save succeeded.
        assertEquals(0, DaoFactory.getConferenceDAO().saveConference(conf).errorCode);

        ConfRouter router = (ConfRouter) ARouter.getInstance().build("/business/conf/service").navigation();
        // Now is passed in milliseconds, while the conference times above are in seconds.
        List<ConferenceBean> today = router.getTodayConfList(System.currentTimeMillis(), me);

        assertEquals(1, today.size());
        assertEquals("Design review", today.get(0).getEventTitle());
        // The state is looked up by event id and start second and must be the confState 1 saved
        // above.
        assertEquals(1, router.queryConfState(9001, start));
    }
}
