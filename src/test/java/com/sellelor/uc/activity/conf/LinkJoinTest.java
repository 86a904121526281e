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
import com.sellelor.uc.activity.login.SplashActivity;
import com.sellelor.uc.base.common.ConfigPrefs;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Job 4, join from a link: the OS hands the app a conference's short link or its own URI, and a signed-in user is taken into the meeting. */
@RunWith(RobolectricTestRunner.class)
public class LinkJoinTest {
    private BackendServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        ReflectionHelpers.setStaticField(TangInterface.class, "meeting", null); // a new process has no meeting open
    }

    @After
    public void stopServer() {
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
        ImFacade.stopSession();
        server.stop();
        ReflectionHelpers.setStaticField(TangInterface.class, "meeting", null);
    }

    @Test
    public void aShortLinkIsLookedUpAndJoined() throws Exception {
        HostTestSupport.signIn(server);
        long eventId = server.store.nextId();
        long now = System.currentTimeMillis() / 1000L;
        server.store.put("conferences", eventId, new JSONObject().put("eventId", eventId).put("conferenceid", 4567)
            .put("pcode1", "111111").put("pcode2", "222222").put("hostId", 7).put("title", "Review").put("startTime", now)
            .put("length", 30).put("createTime", now).put("updateTime", now).put("parts", new JSONArray()));

        MainActivity main = openFromOs(Uri.parse(server.url() + "/c/" + eventId));
        assertEquals(LinkLoadingActivty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TangInterface.Meeting meeting = HostTestSupport.await(TangInterface::getMeeting);
        assertEquals(4567, meeting.confId);
        assertEquals("linkjoin", meeting.joinFrom);
    }

    @Test
    public void aLinkSharedFromWeChatOpensTheConferenceDetailInstead() throws Exception {
        HostTestSupport.signIn(server);
        MainActivity main = openFromOs(Uri.parse(server.url() + "/c/x?s=1&eid=4321"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ConferenceMsgActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4321L, detail.getLongExtra("extra_event_id", 0));
        assertEquals(null, TangInterface.getMeeting());
        start(MainActivity.class, new Intent(main, MainActivity.class)); // the home screen again: the link is not acted on twice
    }

    @Test
    public void theAppUriJoinsTheConferenceItNames() throws Exception {
        HostTestSupport.signIn(server);
        openFromOs(Uri.parse("tbmobile://conference?goto=conferenceInfo&conferenceId=5678&pcode=333333&joinFrom=mail"));
        TangInterface.Meeting meeting = HostTestSupport.await(TangInterface::getMeeting);
        assertEquals(5678, meeting.confId);
        assertEquals("linkjoin", meeting.joinFrom);
    }

    /** The link as the OS delivers it to the launcher activity; returns the home screen that it opens. */
    private MainActivity openFromOs(Uri link) throws Exception {
        ConfigPrefs.getInstance().putBoolean("sp_key_is_privacy_approved", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = start(SplashActivity.class, view);
        Intent home = HostTestSupport.await(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // The home screen's tabs are child activities: Robolectric's SDK 35 needs the sandbox context flag off for them.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        MainActivity main = start(MainActivity.class, home);
        ViewGroup tab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0);
        shadowOf((Activity) tab.getChildAt(0).getContext()).setParent(main);
        return main;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }
}
