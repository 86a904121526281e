/*
 * Runs the remote-control SDK against a BackendServer and a registered box, playing the box by
 * reading box.received and pushing replies with box.send. setUp initialises the SDK offline and in
 * English for user 42, attaches a listener that records join failures and log-upload results, and
 * waits until the remote-control model has started. tearDown uninitialises the SDK and stops the
 * server. The tests join by box id, QR scan or free entry, then drive the control screen,
 * participant list and settings, checking the exact JSON text each command sends to the box.
 * openControlScreen and enterThroughBox share the join steps, and laidOut gives views a size so
 * that list rows exist.
 */
package com.sellelor.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.FenteFen.RemoteControllerModel.CModelCreator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qs.tvboxremote.impl.TVBoxRemoteCenterImpl;
import com.sellelor.sdk.control.bean.participant.ItemEntity;
import com.sellelor.sdk.control.freeEntry.FreeEntryActivity;
import com.sellelor.sdk.control.main.audio.AudioChooseFragment;
import com.sellelor.sdk.control.main.audio.dialing.DialingActivity;
import com.sellelor.sdk.control.meetingSetting.MeetingSettingActivity;
import com.sellelor.sdk.control.meetingSetting.account.MeetingAccountFragment;
import com.sellelor.sdk.control.meetingSetting.base.MeetingBaseFragment;
import com.sellelor.sdk.control.meetingSetting.resolution.MeetingVideoResolutionFragment;
import com.sellelor.sdk.control.ptz.PTZActivity;
import com.sellelor.sdk.control.ptz.participantlist.ParticipantListActivity;
import com.sellelor.sdk.control.scan.CaptureActivity;
import com.sellelor.sdk.control.scan.InputBoxIDConnectActivity;
import com.sellelor.sdk.control.sdk.ConferenceErrorResult;
import com.sellelor.sdk.control.sdk.IQSRemoteControlSDK;
import com.sellelor.sdk.control.sdk.JoinConferenceInfo;
import com.sellelor.sdk.control.sdk.QSRemoteControlCreator;
import com.sellelor.sdk.control.sdk.QSRemoteControlListener;
import com.sellelor.sdk.control.sdk.QSRemoteControlSDKConstants;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.base.common.StoragePaths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

/** The host joins a meeting through the box (job 1), controls it from the control screen (job 2) and sets the box up (job 3). */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    private BackendServer server;
    private TVBoxRemoteCenterImpl.Box box;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Join failures the listener reports, in arrival order.
     */
    private final List<ConferenceErrorResult> failures = new ArrayList<>();
    /**
     * Result codes from onUploadLocalLog. A value of 0 is expected when an upload ends.
     */
    private final List<Long> uploads = new ArrayList<>();
    private IQSRemoteControlSDK sdk;

    /** As CloudConfPopupWindow does on its box button: init, language, user, listener. */
    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        box = TVBoxRemoteCenterImpl.registerBox(server.host(), "GN3288BOX0000002");
        sdk = QSRemoteControlCreator.getRemoteControlSDK();
        sdk.initSdkEx(app, StoragePaths.getBoxDir(), QSRemoteControlSDKConstants.Environment.ENV_OFFLINE);
        sdk.setLanguage(app, QSRemoteControlSDKConstants.Language.ENGLISH);
        sdk.setUserId(42);
        sdk.removeAll();
        sdk.addListener(new QSRemoteControlListener() {
            @Override
            public void onJoinConferenceWithBoxIdFailed(ConferenceErrorResult errorResult) {
                failures.add(errorResult);
            }

            @Override
            public void onUploadLocalLog(long result) {
                uploads.add(result);
            }

            @Override
            public void onLeave(long leaveReason) {
            }
        });
        // The join flows need the model started before a box can be reached by id.
        HostTestSupport.await(() -> CModelCreator.getRCModel().isStarted());
    }

    @After
    public void tearDown() {
        sdk.unInitSdk();
        server.stop();
    }

    private JoinConferenceInfo info(String boxId) {
        // Name "Ann" and conference code "123456". enterThroughBox checks that the box receives
        // this code.
        JoinConferenceInfo info = new JoinConferenceInfo("Ann", "123456", null);
        info.setBoxId(boxId);
        return info;
    }

    /**
     * Reads the next started intent without waiting, so call it only after a start that has
     * already happened.
     */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The box found by id is bound, the conference entered with the user and code, and the control screen opens. */
    private Intent enterThroughBox(InputBoxIDConnectActivity connect) throws Exception {
        // The first message the box receives must be CmdID 2, carrying the code from info and the
        // user id 42 from setUp.
        HostTestSupport.await(() -> !box.received.isEmpty());
        JSONObject login = new JSONObject(box.received.get(0)).getJSONObject("CmdData");
        assertEquals(2, new JSONObject(box.received.get(0)).getInt("CmdID"));
        assertEquals("123456", login.getString("ConfCode"));
        assertEquals(42, login.getLong("UMSUserID"));
        // The box accepts with local user 77 in conference 555. CmdID 1000 then lists Ann (77,
        // role 1), Li (78, index 1) and Bo (79, index 2). Later tests rely on these ids.
        box.send("{\"CmdID\":3,\"Result\":0,\"CmdData\":{\"UserID\":77,\"ConferenceID\":555}}");
        box.send("{\"CmdID\":1000,\"CmdData\":[{\"UserID\":77,\"UserName\":\"Ann\",\"Role\":1,\"AudioStatus\":2},"
                + "{\"UserID\":78,\"UserName\":\"Li\",\"AudioStatus\":1,\"Index\":1},{\"UserID\":79,\"UserName\":\"Bo\",\"Index\":2}]}");
        HostTestSupport.await(connect::isFinishing);
        // The started intent is returned so callers can build PTZActivity from it or read its
        // extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PTZActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void joinByBoxIdQrScanAndFreeEntry() throws Exception {
        // setLanguage with ENGLISH is expected to be stored as "en" in the gsdk_control_locale
        // preferences.
        assertEquals("en", app.getSharedPreferences("gsdk_control_locale", Context.MODE_PRIVATE).getString("language", null));

        // a box id of the wrong length, then a box no relay server knows: the listener hears both
        sdk.joinConferenceWithBoxId(app, info("12345"));
        // "12345" fails on length. "0000009" is accepted and widened to GN3288BOX0000009, as the
        // second failure's box id shows, and that box is not registered.
        sdk.joinConferenceWithBoxId(app, info("0000009"));
        // The second join opens the id input screen. It is consumed here so the next read sees the
        // capture screen.
        next(InputBoxIDConnectActivity.class);
        HostTestSupport.await(() -> failures.size() == 2);
        // The wrong-length failure carries the app's "please enter correct box id" string as its
        // message.
        assertEquals(app.getString(R.string.gsdk_control_please_enter_correct_box_id), failures.get(0).getErrorMessage());
        assertEquals("GN3288BOX0000009", failures.get(1).getJoinConferenceInfo().getBoxId());

        // the box's QR code, scanned by the camera, leads to the same join
        sdk.joinConference(app, info(null));
        CaptureActivity capture = next(CaptureActivity.class);
        // Robolectric's camera is given a 240×240 preview, so the frame matches the size of the
        // encoded QR code.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        BitMatrix code = new QRCodeWriter().encode("GN3288BOX0000002", BarcodeFormat.QR_CODE, 240, 240);
        // The frame holds 240*240 luminance bytes followed by half as many chroma bytes, 86400 in
        // all, as the default NV21 preview format lays them out. Only the luminance plane is
        // filled: 0 where the code is set, 255 elsewhere.
        byte[] frame = new byte[240 * 240 * 3 / 2];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) frame[y * 240 + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        // Passing the frame straight to the preview callback drives decoding. The capture screen
        // finishes once the id is read and then opens the id input screen.
        capture.onPreviewFrame(frame, camera);
        HostTestSupport.await(capture::isFinishing);
        // A join reached by scan opens the control screen with isFirstLogin true, and records no
        // new failure.
        assertTrue(enterThroughBox(next(InputBoxIDConnectActivity.class)).getBooleanExtra("isFirstLogin", false));
        assertEquals(2, failures.size());

        // free entry asks for the conference code, then scans
        sdk.joinConference(app);
        FreeEntryActivity free = next(FreeEntryActivity.class);
        ((EditText) free.findViewById(R.id.pcode)).setText("777888");
        // The typed code is stored in LoginInfoData before the capture screen opens.
        free.findViewById(R.id.join).performClick();
        next(CaptureActivity.class);
        assertEquals("777888", LoginInfoData.getInstance().getPcode());
    }

    private PTZActivity openControlScreen() throws Exception {
        // The full id of the registered box, so this join succeeds.
        sdk.joinConferenceWithBoxId(app, info("GN3288BOX0000002"));
        PTZActivity ptz = Robolectric.buildActivity(PTZActivity.class, enterThroughBox(next(InputBoxIDConnectActivity.class)))
                .setup().get();
        // Waits until the control button can be found before the screen is returned.
        HostTestSupport.await(() -> ptz.findViewById(R.id.ptz_up) != null);
        return ptz;
    }

    @Test
    public void theHostHearsWhenItsLogUploadEndsAndMayUploadAgain() throws Exception {
        // uploadLocalLog returns 0 when the upload starts, and the listener later reports 0 when
        // it ends. Once it has ended, a second call also returns 0.
        assertEquals(0, sdk.uploadLocalLog());
        assertEquals(0L, (long) HostTestSupport.await(() -> uploads.isEmpty() ? null : uploads.get(0)));
        assertTrue(!server.store.all("logs").isEmpty());
        assertEquals(0, sdk.uploadLocalLog());
    }

    /** The feedback that lists the uploaded logs names the SDK's version, the phone and the app's version. */
    @Test
    public void theLogFeedbackNamesTheSdkThePhoneAndTheApp() throws Exception {
        assertEquals(0, sdk.uploadLocalLog());
        HostTestSupport.await(() -> uploads.isEmpty() ? null : uploads.get(0));
        // Read after the upload result arrives, so the feedback record already exists. The
        // expected appVersion "1" and sdkVersion "1.0.21" are fixed values.
        JSONObject sent = server.store.all("feedback").get(0);
        assertEquals("1.0.21", sent.getString("sdkVersion"));
        assertEquals(Build.MODEL, sent.getString("mobileType"));
        assertEquals(Build.VERSION.RELEASE, sent.getString("mobileVersion"));
        assertEquals("1", sent.getString("appVersion"));
    }

    @Test
    public void controlScreenMovesTheCameraAndChoosesTheAudio() throws Exception {
        PTZActivity ptz = openControlScreen();

        ptz.findViewById(R.id.ptz_up).performClick();
        // CmdID 19's data is a string holding JSON, so the Action object appears escaped inside
        // the expected text.
        assertEquals("{\"CmdID\":19,\"CmdData\":\"{\\\"Action\\\":\\\"up\\\"}\"}", box.received.get(box.received.size() - 1));

        // the box allows both audios: the chooser opens, VoIP is sent for the local user
        ptz.findViewById(R.id.ptz_audio).performClick();
        AudioChooseFragment chooser = HostTestSupport.await(() -> (AudioChooseFragment) ptz.getFragmentManager()
                .findFragmentById(R.id.audio_choose_frame));
        chooser.getView().findViewById(R.id.audio_voip).performClick();
        // The VoIP choice reaches the box asynchronously, so the test waits for a CmdID 9 message.
        HostTestSupport.await(() -> box.received.get(box.received.size() - 1).startsWith("{\"CmdID\":9"));
        // AudioStatus 1 for user 77, which is the local user id the box gave in CmdID 3.
        assertEquals("{\"CmdID\":9,\"CmdData\":{\"UserID\":77,\"AudioStatus\":1}}", box.received.get(box.received.size() - 1));

        // by phone: the dialing screen's number is called by the box
        ptz.findViewById(R.id.ptz_audio).performClick();
        HostTestSupport.await(() -> ptz.getFragmentManager().findFragmentById(R.id.audio_choose_frame) != null);
        ((AudioChooseFragment) ptz.getFragmentManager().findFragmentById(R.id.audio_choose_frame)).getView()
                .findViewById(R.id.audio_pstn).performClick();
        // Choosing PSTN starts DialingActivity for a result. The test returns that result to the
        // control screen by hand.
        Intent dial = shadowOf(ptz).getNextStartedActivityForResult().intent;
        DialingActivity dialing = Robolectric.buildActivity(DialingActivity.class, dial).setup().get();
        ((EditText) dialing.findViewById(R.id.phone)).setText("13800000000");
        dialing.findViewById(R.id.dial).performClick();
        shadowOf(ptz).receiveResult(dial, Activity.RESULT_OK, shadowOf(dialing).getResultIntent());
        // AudioStatus 4 goes with the dialed phone number.
        assertEquals("{\"CmdID\":9,\"CmdData\":{\"UserID\":77,\"AudioStatus\":4,\"Phone\":\"13800000000\"}}",
                box.received.get(box.received.size() - 1));
    }

    /** The host sees itself first, then the others by name, and mutes one of them. */
    @Test
    public void participantListGroupsSortsAndMutes() throws Exception {
        PTZActivity ptz = openControlScreen();
        ptz.findViewById(R.id.ptz_participants).performClick();
        ParticipantListActivity list = next(ParticipantListActivity.class);
        RecyclerView rows = HostTestSupport.await(() -> (RecyclerView) list.findViewById(R.id.participant));
        List<String> titles = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) titles.add(((ItemEntity) row).getTitle());
        int li = titles.indexOf("Li");
        // Li had index 1 and Bo index 2, yet Bo is expected before Li, so the rows do not follow
        // that index.
        assertTrue(titles.toString(), titles.indexOf("Ann") < titles.indexOf("Bo") && titles.indexOf("Bo") < li);

        // laidOut makes the RecyclerView bind its rows. Clicking Li's mic sends CmdID 12 with Li's
        // user id, 78.
        laidOut(rows).findViewHolderForAdapterPosition(li).itemView.findViewById(R.id.mic_state).performClick();
        assertEquals("{\"CmdID\":12,\"CmdData\":78}", box.received.get(box.received.size() - 1));
    }

    /** Box settings from the control screen: the box's config on the list, the bound account, a resolution sent to the box. */
    @Test
    public void settingsShowTheBoxConfigAccountAndSendAResolution() throws Exception {
        openControlScreen().findViewById(R.id.ptz_setting).performClick();
        MeetingSettingActivity settings = next(MeetingSettingActivity.class);
        // Opening settings sends CmdID 20 with an empty string. The test waits for it before
        // answering with the box config as CmdID 21.
        HostTestSupport.await(() -> box.received.get(box.received.size() - 1).equals("{\"CmdID\":20,\"CmdData\":\"\"}"));
        // Expiry is ten days ahead in milliseconds and is sent as a string. The account page is
        // expected to show it as a yyyy-MM-dd date.
        long expire = System.currentTimeMillis() + 10L * 24 * 60 * 60 * 1000;
        box.send("{\"CmdID\":21,\"Result\":0,\"CmdData\":{\"Camera\":\"HD Cam\",\"QSCamera\":true,\"AudioInput\":\"Mic A\","
                + "\"AudioOutput\":\"Speaker B\",\"Resolution\":1,\"ExpireDay\":\"" + expire + "\"}}");
        ExpandableListView list = HostTestSupport.await(() -> settings.findViewById(R.id.setting_list) != null
                ? laidOut((ExpandableListView) settings.findViewById(R.id.setting_list)) : null);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView detail = (TextView) list.getChildAt(i).findViewById(R.id.title_detail);
            if (detail != null) shown.append(detail.getText()).append('|');
        }
        // Resolution 1 is shown as 720p. The details are expected in the order speaker, mic,
        // camera, then resolution.
        assertTrue(shown.toString(), shown.toString().contains("Speaker B|Mic A|HD Cam|720p"));

        // the account row (group 0, child 1) opens the bound account's page
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        MeetingAccountFragment account = HostTestSupport.await(() -> (MeetingAccountFragment) settings.getFragmentManager()
                .findFragmentById(R.id.content_frame));
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(expire));
        assertTrue(((TextView) account.getView().findViewById(R.id.validity_period)).getText().toString().contains(day));
        assertTrue(((TextView) account.getView().findViewById(R.id.renewTip)).getText().toString().contains(day));

        // back to the list, then the resolution page sends 1080p (number 2) to the box
        account.backKeyClick();
        // Waits until the base fragment is back in the content frame, then lays the list out again
        // so its rows exist.
        list = HostTestSupport.await(() -> settings.getFragmentManager().findFragmentById(R.id.content_frame) instanceof MeetingBaseFragment
                ? laidOut((ExpandableListView) settings.findViewById(R.id.setting_list)) : null);
        list.performItemClick(list.getChildAt(8), 8, list.getItemIdAtPosition(8));
        MeetingVideoResolutionFragment resolution = HostTestSupport.await(() -> (MeetingVideoResolutionFragment) settings
                .getFragmentManager().findFragmentById(R.id.content_frame));
        ((RadioGroup) resolution.getView().findViewById(R.id.choices)).check(3);
        assertEquals("{\"CmdID\":22,\"CmdData\":2}", box.received.get(box.received.size() - 1));
    }

    /**
     * Measuring exactly 1080×4000 and laying out at that size makes list views create their child
     * rows without a window.
     */
    private static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }
}
