/*
 * Drives the app's link entry point under Robolectric. Each test starts a backend server, usually
 * signs in, and stores a conference. It then gives the launcher activity an ACTION_VIEW intent
 * carrying either an http link built from the server URL or the app's own URI. The launcher's next
 * started intent is fed to the home screen or the sign-in screen, and the test waits until
 * TangInterface reports a meeting, then checks its conference id and join source. Every screen
 * built here is kept in screens for teardown, and the static meeting is cleared both before and
 * after each test, so no test sees another's meeting.
 */
package com.sellelor.uc.activity.conf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.cydelix.sdk.TangInterface;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.login.PreLoginActivity;
import com.sellelor.uc.activity.login.SplashActivity;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.settings.AppStartupHelper;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import backend.BackendServer;
import backend.LoginEndpoints;

/** Job 4, join from a link: the OS hands the app a conference's short link or its own URI, and a signed-in user is taken into the meeting. */
@RunWith(RobolectricTestRunner.class)
public class LinkJoinTest {
    private BackendServer server;
    /**
     * Controllers in the order they were built; stopServer walks the list backwards, so the newest
     * screen is destroyed first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        ReflectionHelpers.setStaticField(TangInterface.class, "meeting", null); // a new process has no meeting open
    }

    @After
    public void stopServer() {
        // Screens go through pause, stop and destroy newest first, before the IM session and the
        // server are stopped.
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
        ImFacade.stopSession();
        server.stop();
        ReflectionHelpers.setStaticField(TangInterface.class, "meeting", null);
    }

    @Test
    public void aShortLinkIsLookedUpAndJoined() throws Exception {
        HostTestSupport.signIn(server);
        long eventId = conference(4567);

        // The short link carries the event id under "/1/", not the conference id, so 4567 can only
        // come back by the app looking the stored record up.
        MainActivity main = openFromOs(Uri.parse(server.url() + "/1/" + eventId));
        // Only the intent is checked: the home screen hands the link to LinkLoadingActivty, and
        // that activity is never built.
        assertEquals(LinkLoadingActivty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The meeting opens asynchronously, so it is awaited rather than read at once.
        TangInterface.Meeting meeting = HostTestSupport.await(TangInterface::getMeeting);
        assertEquals(4567, meeting.confId);
        // The join source is "linkjoin" for a short link; the app URI test expects the same value
        // even though its URI says joinFrom=mail.
        assertEquals("linkjoin", meeting.joinFrom);
    }

    @Test
    public void aUserNotSignedInJoinsFromTheShortLinkOnTheSignInScreen() throws Exception {
        long eventId = conference(6789);
        // A new process with no user signed in, pointed at the stand-in as the sign-in screen's environment switch does.
        ReflectionHelpers.setStaticField(Class.forName("com.sellelor.uc.base.common.SessionManager2$InstanceHolder"), "instance",
            ReflectionHelpers.callConstructor(SessionManager2.class));
        // Trust is installed before the environment is set up, because the sign-in screen then
        // talks to this server's CAS host over HTTPS.
        trustStandIn();
        AppStartupHelper.initEnv();
        // The env key is written between initEnv and initAppRunningEnv, so the running environment
        // is built from this server's CAS host.
        ConfigPrefs.getInstance().putString("uc_current_env_key", LoginEndpoints.casHost(server));
        AppStartupHelper.initAppRunningEnv();
        ConfigPrefs.getInstance().putString("first_reinstall_app", RuntimeEnvironment.getApplication().getString(R.string.app_version));

        // launch is used instead of openFromOs, because with no session the splash moves on to
        // PreLoginActivity, while openFromOs asserts MainActivity.
        SplashActivity splash = launch(Uri.parse(server.url() + "/1/" + eventId));
        Intent next = HostTestSupport.await(() -> shadowOf(splash).getNextStartedActivity());
        ActivityController<PreLoginActivity> signIn = Robolectric.buildActivity(PreLoginActivity.class, next).setup();
        screens.add(signIn);
        // The sign-in screen is given window focus explicitly, and the join is awaited only after
        // that.
        signIn.windowFocusChanged(true);
        TangInterface.Meeting meeting = HostTestSupport.await(TangInterface::getMeeting);
        assertEquals(6789, meeting.confId);
    }

    @Test
    public void aLinkSharedFromWeChatOpensTheConferenceDetailInstead() throws Exception {
        HostTestSupport.signIn(server);
        // The path segment "x" is not an event id: the query's s=1 and eid=4321 make the app open
        // the conference detail for event 4321, so no conference record is stored for it.
        MainActivity main = openFromOs(Uri.parse(server.url() + "/1/x?s=1&eid=4321"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ConferenceMsgActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4321L, detail.getLongExtra("extra_event_id", 0));
        assertEquals(null, TangInterface.getMeeting());
        start(MainActivity.class, new Intent(main, MainActivity.class)); // the home screen again: the link is not acted on twice
    }

    @Test
    public void theAppUriJoinsTheConferenceItNames() throws Exception {
        HostTestSupport.signIn(server);
        // No server URL is involved: the conference id comes from the URI's conferenceId, and no
        // conference record is stored.
        openFromOs(Uri.parse("tbmobile://conference?goto=conferenceInfo&conferenceId=5678&pcode=333333&joinFrom=mail"));
        TangInterface.Meeting meeting = HostTestSupport.await(TangInterface::getMeeting);
        assertEquals(5678, meeting.confId);
        assertEquals("linkjoin", meeting.joinFrom);
    }

    /**
     * Stores a conference record under a fresh event id from the store and returns that event id,
     * which is what a short link carries; start, create and update times are Unix seconds.
     */
    private long conference(int conferenceId) throws Exception {
        long eventId = server.store.nextId();
        long now = System.currentTimeMillis() / 1000L;
        server.store.put("conferences", eventId, new JSONObject().put("eventId", eventId).put("conferenceid", conferenceId)
            .put("pcode1", "111111").put("pcode2", "222222").put("hostId", 7).put("title", "Review").put("startTime", now)
            .put("length", 30).put("createTime", now).put("updateTime", now).put("parts", new JSONArray()));
        return eventId;
    }

    /** The link as the OS delivers it to the launcher activity, privacy approved and permissions granted at an earlier start. */
    private SplashActivity launch(Uri link) {
        ConfigPrefs.getInstance().putBoolean("sp_key_is_privacy_approved", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The BROWSABLE category makes the intent look like a link opened from a browser, while
        // the explicit class sends it straight to SplashActivity without intent resolution.
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return start(SplashActivity.class, view);
    }

    /** The stand-in's CAS certificate trusted, as a device trusts its company's CA. */
    private static void trustStandIn() throws Exception {
        // The PKCS12 keystore becomes the trust store, so default HTTPS connections accept only
        // certificates it contains; the change stays in effect for the rest of the JVM.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(LoginEndpoints.KEYSTORE)) {
            keys.load(in, LoginEndpoints.KEYSTORE_PASSWORD);
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom means
        // the default source is used.
        ssl.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    /** The link as the OS delivers it to the launcher activity; returns the home screen that it opens. */
    private MainActivity openFromOs(Uri link) throws Exception {
        SplashActivity splash = launch(link);
        Intent home = HostTestSupport.await(() -> shadowOf(splash).getNextStartedActivity());
        // The splash has to go to the home screen, so callers must be signed in before calling
        // this.
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // The home screen's tabs are child activities: Robolectric's SDK 35 needs the sandbox context flag off for them.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        // The static FEATURE_FLAGS is replaced with a fake that wraps the real flags and switches
        // off one flag, before MainActivity is built.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        MainActivity main = start(MainActivity.class, home);
        ViewGroup tab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0);
        // The first tab's content view has the tab's child activity as its context; setParent
        // links that child to main, so the child's calls to its parent reach the home screen.
        shadowOf((Activity) tab.getChildAt(0).getContext()).setParent(main);
        return main;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume to visible, and each
        // controller is recorded so stopServer can destroy it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }
}
