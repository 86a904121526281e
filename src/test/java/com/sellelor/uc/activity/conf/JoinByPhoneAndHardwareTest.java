/*
 * Robolectric tests cover joining from the conference detail: the conference calls the user's
 * phone and the user hangs up, the hardware video guide, the dial pad and the client-install
 * prompt. Each test signs in against a fresh BackendServer and, where it needs one, seeds a
 * conference the user hosts. Every screen is opened through start, which records its controller so
 * that @After waits for ChatTestSupport loading and then destroys the screens newest first before
 * stopping the server. Buttons are found by their shown label through key rather than by id.
 */
package com.sellelor.uc.activity.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.base.common.CommonConstants;
import com.sellelor.uc.base.common.DaoFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Job 4 from the conference detail: the conference calls the user's phone, and the user hangs up, each tapped by the word on its button; the hardware video guide; the dial pad and the client-install prompt. */
@RunWith(RobolectricTestRunner.class)
public class JoinByPhoneAndHardwareTest {
    private BackendServer server;
    /**
     * Controllers of the screens each test opened, in opening order, so teardown can close them in
     * reverse.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() throws Exception {
        ChatTestSupport.awaitLoaded();
        // Newest screen first, so a screen is destroyed before the screen that opened it.
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
        server.stop();
    }

    @Test
    public void theConferenceCallsThePhoneAndTheUserHangsUp() throws Exception {
        int me = HostTestSupport.signIn(server);
        DaoFactory.getSettings().setLocalNumber("13800000001"); // the number the user confirmed at sign-in
        // CALL_PHONE is granted so the join-by-phone path can go ahead without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // allowHardVideo 0: a plain cloud conference for the phone join.
        ConferenceMsgActivity detail = openDetail(conference(me, 0));
        HostTestSupport.await(() -> detail.findViewById(R.id.conf_msg_start_conf_button).isShown());
        detail.findViewById(R.id.conf_msg_start_conf_button).performClick();
        // The join options appear in a popup window, which is waited for and then searched by
        // label.
        PopupWindow ways = HostTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        key(ways.getContentView(), "Join by phone").performClick();

        Intent waiting = HostTestSupport.await(() -> shadowOf(detail).getNextStartedActivity());
        // Joining by phone stores one callout on the server, carrying the local number set above.
        JSONObject call = server.store.all("callouts").get(0);
        assertEquals("13800000001", call.getString("phone"));
        ConfCalloutJoinActivity callout = start(ConfCalloutJoinActivity.class, waiting);
        key(callout.getWindow().getDecorView(), "Hang up").performClick();
        assertTrue(HostTestSupport.await(callout::isFinishing));
        // Hanging up closes the waiting screen and removes the callout from the server store.
        assertTrue(server.store.all("callouts").isEmpty());
    }

    @Test
    public void theHardwareGuideShowsTheBoxPassword() throws Exception {
        int me = HostTestSupport.signIn(server);
        // allowHardVideo 1, so the detail shows the hardware entry this test taps.
        ConferenceMsgActivity detail = openDetail(conference(me, 1));
        HostTestSupport.await(() -> detail.findViewById(R.id.conf_hardware_layout).isShown());
        detail.findViewById(R.id.conf_hardware_layout).performClick();

        ConfHardwareVideoGuideActivity guide = start(ConfHardwareVideoGuideActivity.class, shadowOf(detail).getNextStartedActivity());
        String text = ((TextView) guide.findViewById(R.id.uc_conf_guide_txt2)).getText().toString();
        // "222222" is the conference's pcode2, which the guide shows as the box password.
        assertTrue(text, text.contains("222222"));
    }

    /** The dial pad hands back the number typed on the keys it labels: the country code it shows, area code without its leading zero, number. */
    @Test
    public void theDialPadReturnsTheNumberTyped() throws Exception {
        HostTestSupport.signIn(server);
        DialpadActivity pad = start(DialpadActivity.class, new Intent(RuntimeEnvironment.getApplication(), DialpadActivity.class));
        pad.findViewById(R.id.conf_meeting_dialpad_areacode_et).requestFocus();
        // Area code typed as 0, 1, 0; the result drops the leading zero and keeps 10.
        for (String key : new String[] {"0", "1", "0"}) key(pad.getWindow().getDecorView(), key).performClick();
        pad.findViewById(R.id.conf_meeting_dialpad_phoneNumber_et).requestFocus();
        // Typing 5, 6, 9, then Delete, then 7 leaves 567, so the expected result is +86 + 10 + 567
        // = "+8610567".
        for (String key : new String[] {"5", "6", "9", "Delete", "7"}) key(pad.getWindow().getDecorView(), key).performClick();
        key(pad.getWindow().getDecorView(), "Call").performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        assertEquals("+8610567", shadowOf(pad).getResultIntent().getStringExtra("extra_dialpad_number"));
    }

    /** The client-install prompt hands the client's download address to the browser. */
    @Test
    public void theClientInstallPromptOpensTheDownload() throws Exception {
        HostTestSupport.signIn(server);
        TangClientInstallActivity prompt = start(TangClientInstallActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), TangClientInstallActivity.class));
        prompt.findViewById(R.id.common_install_btn).performClick();

        Intent download = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The browser is sent the address CommonConstants gives for the client download.
        assertEquals(CommonConstants.getTangClientDownloadUrl(), download.getDataString());
    }

    /** A cloud conference in ten minutes that the user hosts; allowHardVideo 1 lets hardware terminals join. */
    private JSONObject conference(int me, int allowHardVideo) throws Exception {
        // A new id from the store, so each call seeds a separate conference.
        long eventId = server.store.nextId();
        // Start time in seconds, ten minutes from now.
        long start = System.currentTimeMillis() / 1000L + 600;
        return server.store.put("conferences", eventId, new JSONObject().put("eventId", eventId).put("conferenceid", 3456)
            .put("pcode1", "111111").put("pcode2", "222222").put("billingcode", 3456).put("isGnet", 1).put("allowHardVideo", allowHardVideo)
            .put("hostId", me).put("title", "Standup").put("startTime", start).put("length", 30).put("timezone", "Asia/Shanghai")
            .put("createTime", start).put("updateTime", start)
            .put("parts", new JSONArray().put(new JSONObject().put("user", String.valueOf(me)).put("stat", "ACCEPTED").put("role", "CHAIR"))));
    }

    private ConferenceMsgActivity openDetail(JSONObject conf) throws Exception {
        // The detail is opened by event id and start time, both read from the stored conference.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceMsgActivity.class)
            .putExtra("extra_event_id", conf.getLong("eventId")).putExtra("extra_conference_start_time", conf.getLong("startTime"));
        ConferenceMsgActivity detail = start(ConferenceMsgActivity.class, intent);
        TextView subject = detail.findViewById(R.id.conf_detail_subject);
        // Waits until the subject shows "Standup", which means the conference has loaded into the
        // detail.
        HostTestSupport.await(() -> "Standup".equals(subject.getText().toString()));
        return detail;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the activity through its opening lifecycle; recording the controller lets
        // stopServer destroy it later.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The shown button that reads the given label, or null. */
    private static View key(View view, String label) {
        // Only a Button that is shown matches, and its text is compared through contentEquals.
        if (view instanceof Button && view.isShown() && label.contentEquals(((Button) view).getText())) return view;
        // Searches children depth first and returns the first match, so an earlier visible button
        // with the same label wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = key(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }
}
