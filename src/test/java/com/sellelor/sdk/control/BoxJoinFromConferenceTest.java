/*
 * Walks the host's path through the whole flow. The host signs in, books a conference with the
 * meeting-room box allowed, opens its detail and chooses to join through the box. The test then
 * enters the box id and checks that the box receives a command carrying the signed-in user's id. A
 * reply from the box closes the connect screen and starts PTZActivity. The box is registered at
 * the BackendServer's host, and most steps use HostTestSupport.await because screens load and the
 * box replies asynchronously. The next helper takes the next started intent and builds that
 * activity, so each screen change is consumed once.
 */
package com.sellelor.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.FenteFen.RemoteControllerModel.CModelCreator;
import com.qs.tvboxremote.impl.TVBoxRemoteCenterImpl;
import com.sellelor.sdk.control.ptz.PTZActivity;
import com.sellelor.sdk.control.scan.CaptureActivity;
import com.sellelor.sdk.control.scan.InputBoxIDConnectActivity;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.activity.conf.AddConferenceActivity;
import com.sellelor.uc.activity.conf.ConfAllowMultipleInConfActivity;
import com.sellelor.uc.activity.conf.ConferenceMsgActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The host joins a conference through the room's box from the conference's detail, the SDK finding the box through the vendor's servers. */
@RunWith(RobolectricTestRunner.class)
public class BoxJoinFromConferenceTest {
    /**
     * The Robolectric application, whose shadow records the activities started and the popup
     * windows shown across the app.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theHostJoinsThroughTheBoxFromTheDetail() throws Exception {
        BackendServer server = BackendServer.start(0);
        // received collects what the SDK sends to this box, and send pushes a message back. The
        // test reads and writes both to act as the box.
        TVBoxRemoteCenterImpl.Box box = TVBoxRemoteCenterImpl.registerBox(server.host(), "GN3288BOX0000002");
        int me = HostTestSupport.signIn(server);
        AddConferenceActivity booking = Robolectric.buildActivity(AddConferenceActivity.class).setup().get();
        booking.findViewById(com.sellelor.uc.R.id.cloud_current_state_tv).performClick();
        // The state row starts the join-methods screen for a result. The test builds that screen
        // from the intent and hands its result back to the booking by hand.
        Intent toMethods = shadowOf(booking).getNextStartedActivityForResult().intent;
        ConfAllowMultipleInConfActivity methods = Robolectric.buildActivity(ConfAllowMultipleInConfActivity.class, toMethods).setup().get();
        methods.findViewById(com.sellelor.uc.R.id.add_conf_is_allow_box_switch).performClick(); // "Meeting room box" on
        methods.findViewById(com.sellelor.uc.R.id.iv_back).performClick();
        // Without this step, the booking would not learn that the box switch was turned on, and
        // the box button would not be offered later.
        shadowOf(booking).receiveResult(toMethods, shadowOf(methods).getResultCode(), shadowOf(methods).getResultIntent());
        ((TextView) booking.findViewById(com.sellelor.uc.R.id.add_conf_subject_et)).setText("Standup");
        HostTestSupport.tapSend(booking);
        // The supplier returns null until the server's store holds a conference, then returns the
        // first one booked.
        JSONObject booked = HostTestSupport.await(() -> server.store.all("conferences").isEmpty() ? null : server.store.all("conferences").get(0));
        ConferenceMsgActivity detail = Robolectric.buildActivity(ConferenceMsgActivity.class, new Intent(app, ConferenceMsgActivity.class)
            .putExtra("extra_event_id", booked.getLong("eventId")).putExtra("extra_conference_start_time", booked.getLong("startTime"))).setup().get();
        HostTestSupport.await(() -> "Standup".contentEquals(((TextView) detail.findViewById(com.sellelor.uc.R.id.conf_detail_subject)).getText())
            && detail.findViewById(com.sellelor.uc.R.id.conf_msg_start_conf_button).isShown());

        detail.findViewById(com.sellelor.uc.R.id.conf_msg_start_conf_button).performClick();
        PopupWindow ways = HostTestSupport.await(() -> shadowOf(app).getLatestPopupWindow());
        View boxButton = ways.getContentView().findViewById(com.sellelor.uc.R.id.join_conference_box_btn);
        assertEquals(View.VISIBLE, boxButton.getVisibility()); // offered as the booking allowed the box
        boxButton.performClick();
        // The capture screen's manual-entry control leads to the id input screen.
        next(CaptureActivity.class).findViewById(R.id.input_box_id).performClick();
        InputBoxIDConnectActivity connect = next(InputBoxIDConnectActivity.class);
        ((EditText) connect.findViewById(R.id.box_id)).setText("GN3288BOX0000002");
        HostTestSupport.await(() -> CModelCreator.getRCModel().isStarted()); // the vendor's server list has come
        connect.findViewById(R.id.connect).performClick();

        JSONObject login = new JSONObject(HostTestSupport.await(() -> box.received.isEmpty() ? null : box.received.get(0)));
        // CmdID 2 is the first command the box receives, and it carries the signed-in user's id as
        // UMSUserID.
        assertEquals(2, login.getInt("CmdID"));
        assertEquals(me, login.getJSONObject("CmdData").getLong("UMSUserID"));
        // The box answers with CmdID 3, Result 0 and the booked conference id. After that, the
        // connect screen is expected to finish and PTZActivity to start.
        box.send("{\"CmdID\":3,\"Result\":0,\"CmdData\":{\"UserID\":77,\"ConferenceID\":" + booked.getInt("conferenceid") + "}}");
        HostTestSupport.await(connect::isFinishing);
        assertEquals(PTZActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        server.stop();
    }

    /** The screen the last tap started, opened from its intent. */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        // Waits, because some screens start only after an asynchronous step rather than directly
        // on the click.
        Intent intent = HostTestSupport.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
