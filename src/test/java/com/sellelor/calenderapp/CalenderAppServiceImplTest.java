/*
 * Signs a user in against a local BackendServer. It checks that the analytics SDK receives that
 * user's id as its login id, and that a Conference_Join event tracked through AnalyticsTracker
 * reaches the SDK. A track callback captures each event's properties by name. tearDown clears that
 * callback, stops the IM session and stops the server, because these process-wide singletons would
 * otherwise carry into later tests.
 */
package com.sellelor.calenderapp;

import static com.sellelor.uc.HostTestSupport.await;
import static org.junit.Assert.assertEquals;

import com.sellelor.uc.AnalyticsTracker;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.base.util.ImFacade;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendServer;

/** Job 7: the analytics service at /calenderapp/service, reached through ARouter by SensorsManager's callers. */
@RunWith(RobolectricTestRunner.class)
public class CalenderAppServiceImplTest {
    private BackendServer server;

    @After
    public void tearDown() {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(null);
        ImFacade.stopSession();
        server.stop();
    }

    @Test
    public void theSignedInUserAndATrackedEventReachTheAnalyticsSdk() throws Exception {
        Map<String, JSONObject> tracked = new ConcurrentHashMap<>();
        // The analytics SDK hands each event here before it would queue it for its server.
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, properties) -> {
            // A later event with the same name replaces the earlier one in the map.
            tracked.put(name, properties);
            return false; // kept from its server
        });
        server = BackendServer.start(0);
        int me = HostTestSupport.signIn(server);

        // The login id is set after sign-in completes, so the supplier yields the id string only
        // once the SDK's login id matches, and null before that.
        assertEquals(String.valueOf(me), await(() -> String.valueOf(me).equals(SensorsDataAPI.sharedInstance().getLoginId()) ? String.valueOf(me) : null));
        AnalyticsTracker.INSTANCE.trackConferenceJoin(3456, "started", "detail");
        // The conference id 3456 passed to trackConferenceJoin is expected under the conference_id
        // property.
        assertEquals(3456, await(() -> tracked.get("Conference_Join")).getInt("conference_id"));
    }
}
