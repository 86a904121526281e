/*
 * Drives the embedded calendar SDK the way a host app would, under Robolectric, against a local
 * BackendServer that is started fresh for each test. setUp resets the process and makes HTTPS
 * trust the keystore's certificates. It then creates the account alice and points the app's
 * environment at the server's CAS host. Last, it clears the static SDK sign-in, cluster URL and
 * open meeting, so every test starts with none of them. Tests sign in either through sdkSignIn,
 * which seeds a token on the server, or through SDKMainActivity's demo buttons, and poll for
 * asynchronous results with await. Every activity controller a test builds is kept in screens, so
 * tearDown can destroy it before the IM session stops and the server shuts down.
 */
package com.sellelor.sdkalone;

import static com.sellelor.uc.HostTestSupport.await;
import static com.sellelor.uc.activity.contact.ContactsTestSupport.addUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.cydelix.sdk.TangInterface;
import com.cydelix.sdkalone.module.SDKMainActivity;
import com.sellelor.calenderapp.R;
import com.sellelor.sdkalone.entity.ConferenceShareInfo;
import com.sellelor.sdkalone.entity.UCCalendarError;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.activity.conf.AddConferenceActivity;
import com.sellelor.uc.activity.conf.ConferenceMsgActivity;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogService;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferencePart;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.settings.AppStartupHelper;
import com.sellelor.uc.base.util.ImFacade;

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
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import backend.BackendServer;
import backend.LoginEndpoints;

/** Job 9: a host app uses the embedded calendar SDK: sign-in, a conference's detail, share link, forward, join, log upload. */
@RunWith(RobolectricTestRunner.class)
public class UCCalendarClientTest {
    /**
     * Port 0 lets the system pick a free port, so the address is only ever read back through url()
     * and casHost, never hard-coded.
     */
    private BackendServer server;
    /**
     * The user id the server assigned alice in setUp; the SDK token, the conference host and the
     * participant entries are all keyed by it.
     */
    private int me;
    /**
     * Every controller built during a test must be added here, or tearDown never pauses and
     * destroys it and the activity outlives the test.
     */
    private final ArrayList<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server has to be running before the account is added and before casHost is read for
        // the environment key below.
        server = BackendServer.start(0);
        // A host app of the calendar SDK: no sign-in of the app's own, only its environment pointed at the stand-in.
        HostTestSupport.newProcess();
        // Loads the PKCS12 keystore named by LoginEndpoints and makes a TLS context whose trust
        // managers are built from it the JVM-wide default for HttpsURLConnection; without this,
        // HTTPS calls to the local server fail certificate checks.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(LoginEndpoints.KEYSTORE)) {
            ks.load(in, LoginEndpoints.KEYSTORE_PASSWORD);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null key managers mean the client presents no certificate of its own, and a null
        // SecureRandom makes the context use the default source.
        ssl.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        // addAccount returns the created account as JSON, and its user_id becomes me.
        me = LoginEndpoints.addAccount(server, "alice", "secret1").getInt("user_id");
        AppStartupHelper.initEnv();
        // The environment key is written after initEnv and before initAppRunningEnv, so the second
        // call runs with the server's CAS host already stored in ConfigPrefs.
        ConfigPrefs.getInstance().putString("uc_current_env_key", LoginEndpoints.casHost(server));
        AppStartupHelper.initAppRunningEnv();
        SessionManager2.getInstance().clearGlobalParams(); // a new process has made no SDK sign-in yet
        ReflectionHelpers.setStaticField(Constants.class, "clusterServerUrl", null); // nor found its cluster
        ReflectionHelpers.setStaticField(TangInterface.class, "meeting", null); // a new process has no meeting open
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE); // the demo host asks for storage at its start
    }

    @After
    public void tearDown() {
        // Order: each screen is paused, stopped and destroyed, then the IM session is stopped,
        // then the static meeting is cleared so a meeting joined here cannot leak into the next
        // test, and the server stops last.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        ImFacade.stopSession();
        ReflectionHelpers.setStaticField(TangInterface.class, "meeting", null);
        server.stop();
    }

    /**
     * setup() runs the activity through create, start and resume, so whatever the intent asks for
     * (for example a view link) has already happened when this returns.
     */
    private SDKMainActivity demo(Intent intent) {
        ActivityController<SDKMainActivity> demo = Robolectric.buildActivity(SDKMainActivity.class, intent);
        screens.add(demo);
        return demo.setup().get();
    }

    /** The host app signs its user in through the SDK, with the token the company's sign-in gave that user. */
    private void sdkSignIn() throws Exception {
        // Maps the token to me in the server's sessions table, so the SDK's login is accepted;
        // with me = 7 the token is "host-token-7".
        String token = "host-token-" + me;
        server.store.put("sessions", token, new JSONObject().put("user_id", me));
        // The callback may arrive on another thread, so the outcome goes into an AtomicReference
        // that await polls.
        AtomicReference<String> result = new AtomicReference<>();
        // onNoop is recorded the same as onSuccess, so either passes; an error records its text,
        // which then shows in the failed assertion's message.
        UCCalendarClient.loginUser(String.valueOf(me), token, new LoginCallback() {
            @Override
            public void onSuccess() {
                result.set("success");
            }

            @Override
            public void onError(UCCalendarError error) {
                result.set("error " + error);
            }

            @Override
            public void onNoop() {
                result.set("success");
            }
        });
        assertEquals("success", await(result::get));
    }

    /** A conference the signed-in user hosts, on the server and in the app's store. */
    private Conference hostedConference() throws Exception {
        // The same conference is written twice, as a server record and through the local DAO, so
        // the server and the app's store agree on its event id.
        long eventId = server.store.nextId();
        // Times are in seconds: the start is one hour ahead, and a length of 30 minutes matches
        // endTime = start + 1800 below.
        long start = System.currentTimeMillis() / 1000L + 3600;
        // The only participant is me, as an ACCEPTED CHAIR; the forward test checks that bob is
        // later added to this same parts array.
        server.store.put("conferences", eventId, new JSONObject().put("eventId", eventId).put("conferenceid", 4321).put("hostId", me)
            .put("title", "Roadmap").put("startTime", start).put("length", 30).put("createTime", start).put("updateTime", start)
            .put("parts", new JSONArray().put(new JSONObject().put("user", String.valueOf(me)).put("stat", "ACCEPTED").put("role", "CHAIR"))));
        Conference conf = new Conference();
        conf.eventId = eventId;
        conf.confId = 4321;
        conf.confName = "Roadmap";
        conf.startTime = start;
        conf.endTime = start + 1800;
        conf.hosterId = me;
        conf.partList = new ArrayList<>();
        conf.partList.add(ConferencePart.fromUserId(me));
        // An errorCode of 0 is required, so a failed local save stops the test here rather than in
        // a later assertion.
        assertEquals(0, DaoFactory.getConferenceDAO().saveConference(conf).errorCode);
        return conf;
    }

    @Test
    public void theDemoHostSignsItsUserInWithItsToken() throws Exception {
        String token = "host-token-" + me; // the token the company's sign-in gave the host app's user
        server.store.put("sessions", token, new JSONObject().put("user_id", me));
        // An empty intent carries no link, so the demo just shows its sign-in form.
        SDKMainActivity demo = demo(new Intent());
        ((EditText) demo.findViewById(R.id.demo_user_id_edt)).setText(String.valueOf(me));
        ((EditText) demo.findViewById(R.id.demo_user_token_edt)).setText(token);
        demo.findViewById(R.id.demo_login_btn).performClick();

        TextView status = demo.findViewById(R.id.demo_login_status);
        await(() -> "login success".contentEquals(status.getText()));
        // Passing requires both the status label and the SDK session: the token typed in must
        // become the current user's ucasToken.
        assertEquals(token, SessionManager2.getInstance().getCurrentUser().ucasToken);
        assertTrue(UCCalendarClient.isLoggedIn());
    }

    @Test
    public void aTokenTheCompanyDidNotGiveIsRefused() throws Exception {
        // "forged-token" was never put into the sessions table, so the server rejects it.
        SDKMainActivity demo = demo(new Intent());
        ((EditText) demo.findViewById(R.id.demo_user_id_edt)).setText(String.valueOf(me));
        ((EditText) demo.findViewById(R.id.demo_user_token_edt)).setText("forged-token");
        demo.findViewById(R.id.demo_login_btn).performClick();

        TextView status = demo.findViewById(R.id.demo_login_status);
        await(() -> "login failed".contentEquals(status.getText()));
        assertTrue(!UCCalendarClient.isLoggedIn());
    }

    @Test
    public void aRefusedTokenTellsTheHostsSessionListener() throws Exception {
        CalendarSdkManager.getInstance().setLastSyncTime(0); // a new process has told no listener yet
        AtomicBoolean told = new AtomicBoolean();
        // The listener is the only signal checked here: loginUser gets a null callback, and
        // "expired-token" is absent from the sessions table.
        UCCalendarClient.setSessionListener(() -> told.set(true));
        UCCalendarClient.loginUser(String.valueOf(me), "expired-token", null);

        assertTrue(await(told::get));
    }

    @Test
    public void aHostLinkOpensTheConferenceDetail() throws Exception {
        sdkSignIn();
        // Conference 9042 is not seeded, so only the routing is checked: the link's last path
        // segment must arrive as the long extra extra_event_id on ConferenceMsgActivity.
        SDKMainActivity demo = demo(new Intent(Intent.ACTION_VIEW, Uri.parse("ucsdk://conference/9042")));

        Intent detail = shadowOf(demo).getNextStartedActivity();
        assertEquals(ConferenceMsgActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(9042L, detail.getLongExtra("extra_event_id", 0));
    }

    @Test
    public void aHostGetsAConferencesShareLink() throws Exception {
        sdkSignIn();
        Conference conf = hostedConference();
        AtomicReference<ConferenceShareInfo> shared = new AtomicReference<>();
        // The expected link is the server URL, then "/1/", then the event id; with event id 5 it
        // is server.url() + "/1/5".
        ConferenceShareInfo info = new ConferenceShareInfo(conf.eventId, "Roadmap", "alice", conf.startTime, conf.endTime, 0, null);

        UCCalendarClient.shareConference(demo(new Intent()), info, shared::set);

        assertEquals(server.url() + "/1/" + conf.eventId, await(shared::get).link);
        assertEquals("Roadmap", shared.get().title);
    }

    @Test
    public void aHostForwardsAConferenceToAContactFoundInTheDirectory() throws Exception {
        sdkSignIn();
        Conference conf = hostedConference();
        int bob = addUser(server, "bob", 0).getInt("user_id");
        SDKMainActivity demo = demo(new Intent());
        UCCalendarClient.forwardConference(demo, new ConferenceShareInfo(conf.eventId, "Roadmap", "alice", conf.startTime, conf.endTime, 0, null));

        // The contact picker is started asynchronously, so the test waits for the started intent
        // and builds the picker from it by hand.
        Intent pick = await(() -> shadowOf(demo).getNextStartedActivity());
        ActivityController<SelectContacterActivity> picker = Robolectric.buildActivity(SelectContacterActivity.class, pick);
        screens.add(picker);
        SelectContacterActivity activity = picker.setup().get();
        // The user searches the directory for bob and picks him.
        activity.findViewById(com.sellelor.uc.R.id.common_search_btn).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        Contacter found = new Contacter();
        found.userId = bob;
        found.realName = "bob";
        ArrayList<Contacter> picked = new ArrayList<>();
        picked.add(found);
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_return_contacter", picked));
        activity.findViewById(com.sellelor.uc.R.id.confirm_btn).performClick();

        // Passes once the server's record for the conference has a participant whose user is bob's
        // id, as a string.
        assertTrue(await(() -> server.store.get("conferences", conf.eventId).getJSONArray("parts").toString().contains("\"user\":\"" + bob + "\"")));
    }

    /** The host app books a conference with its own invitees: the booking holds them besides its owner. */
    @Test
    public void aHostBooksAConferenceWithItsInvitees() throws Exception {
        sdkSignIn();
        int bob = addUser(server, "bob", 0).getInt("user_id");
        SDKMainActivity demo = demo(new Intent());
        ArrayList<String> invitees = new ArrayList<>();
        invitees.add(String.valueOf(bob));
        // Invitees are passed as user-id strings.
        UCCalendarClient.addConference(demo, invitees);

        ActivityController<AddConferenceActivity> booking = Robolectric.buildActivity(AddConferenceActivity.class, shadowOf(demo).getNextStartedActivity());
        screens.add(booking);
        AddConferenceActivity activity = booking.setup().get();
        // Two members are expected: the signed-in owner plus bob. The count is awaited because it
        // may fill in after setup.
        TextView count = activity.findViewById(com.sellelor.uc.R.id.conf_detail_member_count);
        String two = activity.getString(com.sellelor.uc.R.string.chatoption_group_member_count, 2);
        await(() -> two.contentEquals(count.getText()));
        ((TextView) activity.findViewById(com.sellelor.uc.R.id.add_conf_subject_et)).setText("Roadmap");
        HostTestSupport.tapSend(activity);
        // No conference was seeded in this test, so the first stored record is the booking just
        // sent.
        await(() -> !server.store.all("conferences").isEmpty());
        assertTrue(server.store.all("conferences").get(0).getJSONArray("parts").toString().contains("\"user\":\"" + bob + "\""));
    }

    @Test
    public void theDemoHostJoinsAMeetingThroughTheMeetingSdk() throws Exception {
        sdkSignIn();
        SDKMainActivity demo = demo(new Intent());
        demo.findViewById(R.id.demo_join_conf_btn).performClick();

        // The click opens the meeting asynchronously, so the test polls getMeeting until it is
        // non-null.
        TangInterface.Meeting meeting = await(TangInterface::getMeeting);
        assertEquals("demo_user", meeting.userName);
        assertEquals("日历SDK", meeting.joinFrom);
        assertEquals("success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDemoHostUploadsItsLogsWithFeedback() throws Exception {
        sdkSignIn();
        // The service must exist before the upload button is clicked.
        Robolectric.buildService(LogService.class).create(); // the system starts the log service that the app asked for
        // The log directory reports 1,048,576 blocks in all, 524,288 of them free and available.
        ShadowStatFs.registerStats(new File(StoragePaths.getLogDir()), 1 << 20, 1 << 19, 1 << 19); // the device has room for the zip
        SDKMainActivity demo = demo(new Intent());
        ((EditText) demo.findViewById(R.id.feedback_content)).setText("12345678");
        demo.findViewById(R.id.demo_upload_log_btn).performClick();

        // Waits for the first feedback record; its log_url must lie under the server's
        // /ucfserver/hddown path.
        JSONObject sent = await(() -> server.store.all("feedback").isEmpty() ? null : server.store.all("feedback").get(0));
        assertTrue(sent.getString("log_url").startsWith(server.url() + "/ucfserver/hddown"));
        // The toast is polled rather than read once, because it appears only after the upload
        // ends.
        assertEquals("upload complete", await(() -> "upload complete".equals(ShadowToast.getTextOfLatestToast()) ? "upload complete" : null));
    }
}
