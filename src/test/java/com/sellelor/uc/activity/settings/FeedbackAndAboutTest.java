package com.sellelor.uc.activity.settings;

import static com.sellelor.uc.activity.settings.MoreTabTest.await;
import static com.sellelor.uc.activity.settings.MoreTabTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogService;
import com.sellelor.uc.biz.settings.AppStartupHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.Executors;

import backend.BackendServer;

/** Jobs 6 and 7: feedback with the log zip through the file server; about, version history and the upgrade check. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndAboutTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        HostTestSupport.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackWithTheLogsReachesTheServerWithTheLogZipsLink() throws Exception {
        MeInfoActivity more = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        more.findViewById(R.id.me_info_feedback_ly).performClick();
        FeedBackActivity feedback = next(more, FeedBackActivity.class);
        assertFalse(feedback.findViewById(R.id.loading_close_iv).isShown()); // no upload runs yet, so nothing to cancel
        Robolectric.buildService(LogService.class).create(); // the system starts the log service that the app asked for
        ShadowStatFs.registerStats(new java.io.File(StoragePaths.getLogDir()), 1 << 20, 1 << 19, 1 << 19); // the device has room for the zip
        ((EditText) feedback.findViewById(R.id.input_content_et)).setText("The calendar shows last week");
        View number = feedback.findViewById(R.id.local_num); // the call-back number, scrolled to as a user would
        ShadowLooper.idleMainLooper();
        number.requestRectangleOnScreen(new Rect(0, 0, number.getWidth(), number.getHeight()), true);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        number.getLocationInWindow(at);
        assertTrue(number.isShown() && number.getHeight() > 0 && at[1] >= feedback.findViewById(R.id.title_bar).getBottom()
                && at[1] + number.getHeight() <= feedback.getWindow().getDecorView().getHeight());
        ((EditText) number).setText("13800000000");
        ((Switch) feedback.findViewById(R.id.commit_log_checkbox)).setChecked(true);
        feedback.findViewById(R.id.tv_right).performClick();
        JSONObject sent = await(() -> server.store.all("feedback").isEmpty() ? null : server.store.all("feedback").get(0));
        assertEquals("The calendar shows last week", sent.getString("desc"));
        assertEquals("13800000000", sent.getString("phone"));
        assertTrue(sent.getString("log_url").startsWith(server.url() + "/ucfserver/hddown"));
    }

    @Test
    public void aNewerReleaseIsPromptedDownloadedAndHandedToTheInstaller() throws Exception {
        server.store.put("releases", "9.9.9", new JSONObject().put("version", "9.9.9").put("timestamp", System.currentTimeMillis())
                .put("notes", "Faster sync").put("path", "/pkg/uc-9.9.9.apk").put("checksum", "c0ffee").put("size", 10)
                .put("package", Base64.getEncoder().encodeToString("apk 9.9.9".getBytes(StandardCharsets.UTF_8))));
        MeInfoActivity more = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        Executors.newSingleThreadExecutor().submit(AppStartupHelper::checkUpgrade).get(); // as LoginInitTask does after sign-in
        assertTrue(await(() -> more.findViewById(R.id.new_version_prompt_iv).getVisibility() == View.VISIBLE));

        more.findViewById(R.id.me_info_about_ly).performClick();
        AboutGnetActivity about = next(more, AboutGnetActivity.class);
        assertEquals(View.VISIBLE, about.findViewById(R.id.new_version_prompt_area).getVisibility());
        about.findViewById(R.id.tv_right).performClick();
        next(about, VersionRecordActivity.class);
        about.findViewById(R.id.privacy).performClick();
        CopyrightAndPrivacyActivity agreement = next(about, CopyrightAndPrivacyActivity.class);
        WebView page = agreement.findViewById(R.id.show);
        assertEquals("file:///android_asset/gnet.htm", shadowOf(page).getLastLoadedUrl());

        about.findViewById(R.id.new_version_prompt_tv).performClick();
        ViewGroup buttons = await(() -> ShadowDialog.getLatestDialog() == null ? null : (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            if (button instanceof TextView && about.getString(R.string.launch_upgrade_dialog_positive_title).contentEquals(((TextView) button).getText())) {
                button.performClick();
            }
        }
        Intent install = await(() -> shadowOf(about).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(StoragePaths.getTempDir(), "pkg/uc-9.9.9.apk");
        assertEquals("apk 9.9.9", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }
}
