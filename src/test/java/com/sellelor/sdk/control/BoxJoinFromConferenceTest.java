package com.sellelor.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.FenteFen.RemoteControllerModel.CModelCreator;
import com.qs.tvboxremote.impl.TVBoxRemoteCenterImpl;
import com.sellelor.sdk.control.ptz.PTZActivity;
import com.sellelor.sdk.control.scan.CaptureActivity;
import com.sellelor.sdk.control.scan.InputBoxIDConnectActivity;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.activity.conf.ConferenceMsgActivity;

import org.json.JSONArray;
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
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theHostJoinsThroughTheBoxFromTheDetail() throws Exception {
        BackendServer server = BackendServer.start(0);
        TVBoxRemoteCenterImpl.Box box = TVBoxRemoteCenterImpl.registerBox(server.host(), "GN3288BOX0000002");
        int me = HostTestSupport.signIn(server);
        long eventId = server.store.nextId();
        long start = System.currentTimeMillis() / 1000L + 600;
        server.store.put("conferences", eventId, new JSONObject().put("eventId", eventId).put("conferenceid", 3456)
            .put("pcode1", "111111").put("pcode2", "222222").put("isGnet", 1).put("allowBox", 1).put("hostId", me).put("title", "Standup")
            .put("startTime", start).put("length", 30).put("timezone", "Asia/Shanghai").put("createTime", start).put("updateTime", start)
            .put("parts", new JSONArray().put(new JSONObject().put("user", String.valueOf(me)).put("stat", "ACCEPTED").put("role", "CHAIR"))));
        ConferenceMsgActivity detail = Robolectric.buildActivity(ConferenceMsgActivity.class, new Intent(app, ConferenceMsgActivity.class)
            .putExtra("extra_event_id", eventId).putExtra("extra_conference_start_time", start)).setup().get();
        HostTestSupport.await(() -> "Standup".contentEquals(((TextView) detail.findViewById(com.sellelor.uc.R.id.conf_detail_subject)).getText())
            && detail.findViewById(com.sellelor.uc.R.id.conf_msg_start_conf_button).isShown());

        detail.findViewById(com.sellelor.uc.R.id.conf_msg_start_conf_button).performClick();
        PopupWindow ways = HostTestSupport.await(() -> shadowOf(app).getLatestPopupWindow());
        ways.getContentView().findViewById(com.sellelor.uc.R.id.join_conference_box_btn).performClick();
        next(CaptureActivity.class).findViewById(R.id.input_box_id).performClick();
        InputBoxIDConnectActivity connect = next(InputBoxIDConnectActivity.class);
        ((EditText) connect.findViewById(R.id.box_id)).setText("GN3288BOX0000002");
        HostTestSupport.await(() -> CModelCreator.getRCModel().isStarted()); // the vendor's server list has come
        connect.findViewById(R.id.connect).performClick();

        JSONObject login = new JSONObject(HostTestSupport.await(() -> box.received.isEmpty() ? null : box.received.get(0)));
        assertEquals(2, login.getInt("CmdID"));
        assertEquals(me, login.getJSONObject("CmdData").getLong("UMSUserID"));
        box.send("{\"CmdID\":3,\"Result\":0,\"CmdData\":{\"UserID\":77,\"ConferenceID\":3456}}");
        HostTestSupport.await(connect::isFinishing);
        assertEquals(PTZActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        server.stop();
    }

    /** The screen the last tap started, opened from its intent. */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = HostTestSupport.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
