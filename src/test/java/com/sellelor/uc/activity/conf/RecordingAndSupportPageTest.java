/*
 * Covers two flows against a backend server. In the first, MeetingEncryptActivity is built from a
 * ConfSummary extra, its password is copied to the clipboard, and the recording is deleted from
 * the overflow popup; the deletion is checked by the summary record disappearing from the store.
 * In the second, a conference is booked from AddConferenceActivity with the support-page flag
 * cleared, and the resulting ArtificialSupportActivity must load a survey URL. Screens are
 * recorded and destroyed newest first, and the static Constants.cachedUrl is cleared after each
 * test so a value cached in one test is not read in the next.
 */
package com.sellelor.uc.activity.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.biz.conf.ConfSummary;
import com.sellelor.uc.biz.conf.artificialsupport.ArtificialSupportPrefs;
import com.sellelor.uc.biz.msgmgr.ConfVideoInfo;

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

/** Job 5: a recording's watch password is copied and the recording deleted; a user's first cloud conference opens the support page. */
@RunWith(RobolectricTestRunner.class)
public class RecordingAndSupportPageTest {
    private BackendServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
        Constants.cachedUrl = null;
        server.stop();
    }

    @Test
    public void theWatchPasswordIsCopiedAndTheRecordingDeleted() throws Exception {
        HostTestSupport.signIn(server);
        // The stored summary uses the same ids as the extra built below (summary 71, event 70);
        // deleting the recording is checked by this record disappearing.
        server.store.put("summaries", 71, new JSONObject().put("summaryId", 71).put("eventId", 70).put("confName", "Standup"));
        ConfSummary summary = new ConfSummary();
        summary.summaryId = 71;
        summary.eventId = 70;
        summary.videoInfo = new ConfVideoInfo();
        summary.videoInfo.fileName = "Standup.mp4";
        summary.videoInfo.password = "8421";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingEncryptActivity.class)
            .putExtra("extra_conf_video_info", summary).putExtra("extra_event_id", 70L);
        MeetingEncryptActivity activity = start(MeetingEncryptActivity.class, intent);

        TextView password = activity.findViewById(R.id.recording_pwd_tv);
        // The check uses contains, so text shown around the password does not make it fail.
        assertTrue(password.getText().toString().contains("8421"));
        password.performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("8421", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.iv_right).performClick();
        View menu = HostTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView();
        // The popup's content is measured and laid out by hand, bounded at 800 pixels each way,
        // before a row is clicked. The row clicked is the parent of the TextView labelled with the
        // delete string, not the label itself.
        menu.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, menu.getMeasuredWidth(), menu.getMeasuredHeight());
        ((View) withText(menu, activity.getString(R.string.common_del_btn_title)).getParent()).performClick();
        // Deleting finishes the activity; only after that is the summary checked to be gone from
        // the store.
        assertTrue(HostTestSupport.await(activity::isFinishing));
        assertEquals(null, server.store.get("summaries", 71));
    }

    @Test
    public void aFirstCloudConferenceOpensTheSupportPage() throws Exception {
        // signIn returns the user's id, which the support URL must carry.
        int me = HostTestSupport.signIn(server);
        // The flag is cleared so this booking counts as the user's first and the support page is
        // opened.
        ArtificialSupportPrefs.INSTANCE.setHasShownSupportPage(false);
        AddConferenceActivity booking = start(AddConferenceActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddConferenceActivity.class));
        ((TextView) booking.findViewById(R.id.add_conf_subject_et)).setText("Kick-off");
        HostTestSupport.tapSend(booking);

        Intent next = HostTestSupport.await(() -> shadowOf(booking).getNextStartedActivity());
        ArtificialSupportActivity support = start(ArtificialSupportActivity.class, next);
        WebView page = support.findViewById(R.id.web_view);
        String url = HostTestSupport.await(() -> shadowOf(page).getLastLoadedUrl());
        // The trailing "&" makes the id match exactly: for user 12, a URL containing "userId=123&"
        // would not pass.
        assertTrue(url, url.startsWith(Constants.getClusterUrl() + "/survey/apply.html?userId=" + me + "&"));
        support.findViewById(R.id.close_iv).performClick();
        assertTrue(support.isFinishing());
    }

    /**
     * Depth-first search that checks each node before its children and returns the first TextView
     * whose text equals the string, or null if there is none; for a view that is not a ViewGroup,
     * the loop condition fails at once.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }
}
