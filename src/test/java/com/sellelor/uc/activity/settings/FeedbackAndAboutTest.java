package com.sellelor.uc.activity.settings;

import static com.sellelor.uc.activity.settings.MoreTabTest.await;
import static com.sellelor.uc.activity.settings.MoreTabTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.AlbumsActivity;
import com.sellelor.uc.activity.chat.ChatMediaTest;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.activity.chat.ViewImageActivity;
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

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import backend.BackendServer;

/** Jobs 6 and 7: feedback with the log zip through the file server, with pictures from the album; about, version history and the upgrade check. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndAboutTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        HostTestSupport.signIn(server);
    }

    @After
    public void tearDown() throws Exception {
        ChatTestSupport.awaitLoaded(); // a sent feedback's result is shown on this test's screen, not on the next test's
        ShadowLooper.idleMainLooper();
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

    /** A call-back number that fails the check is corrected, and Send, tapped again, sends the feedback without the logs. */
    @Test
    public void feedbackIsSentAfterTheCallBackNumberIsCorrected() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        await(() -> "+86".equals(((TextView) feedback.findViewById(R.id.country_sel)).getText().toString()) ? true : null);
        ((EditText) feedback.findViewById(R.id.input_content_et)).setText("Reminders come late");
        ((Switch) feedback.findViewById(R.id.commit_log_checkbox)).setChecked(false);
        EditText number = feedback.findViewById(R.id.local_num);
        number.setText("1380000");
        tap(feedback.findViewById(R.id.tv_right)); // the number is refused
        number.setText("13800000000");
        tap(feedback.findViewById(R.id.tv_right));
        JSONObject sent = await(() -> server.store.all("feedback").isEmpty() ? null : server.store.all("feedback").get(0));
        assertEquals("Reminders come late", sent.getString("desc"));
        assertEquals("13800000000", sent.getString("phone"));
    }

    /** A finger's tap on the control, which a disabled control ignores. */
    private static void tap(View control) {
        long now = SystemClock.uptimeMillis();
        control.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Sent feedback is confirmed in a dialog on the feedback screen, and confirming it closes the screen. */
    @Test
    public void sentFeedbackIsConfirmedBeforeTheScreenCloses() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.input_content_et)).setText("Reminders come late");
        ((Switch) feedback.findViewById(R.id.commit_log_checkbox)).setChecked(false);
        feedback.findViewById(R.id.tv_right).performClick();
        await(() -> server.store.all("feedback").isEmpty() ? null : true);
        Dialog done = await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        assertEquals(feedback.getString(R.string.setting_upload_log_success), ((TextView) done.findViewById(R.id.message_tv)).getText().toString());
        assertFalse(feedback.isFinishing());
        ViewGroup buttons = done.findViewById(R.id.buttonLayout);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick(); // the confirm button, the only one
        assertTrue(feedback.isFinishing());
    }

    /**
     * Two pictures picked in the album from feedback's add tile and confirmed with OK inside the window; a tap on the second
     * attached picture shows it in the viewer; the feedback sent with the logs carries both pictures in the log zip, under attach/.
     */
    @Test
    public void albumPicturesAreAttachedPreviewedAndSentInTheLogZip() throws Exception {
        MeInfoActivity more = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        more.findViewById(R.id.me_info_feedback_ly).performClick();
        FeedBackActivity feedback = next(more, FeedBackActivity.class);
        Robolectric.buildService(LogService.class).create(); // the log service the app started before: its log files are made in the background, before the upload needs them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19); // the device has room for the pictures' copies and the zip
        ChatMediaTest.MediaStoreStandIn.pictures.clear();
        for (int[] size : new int[][] {{300, 200}, {120, 240}}) {
            File picture = new File(feedback.getCacheDir(), "photo" + size[0] + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ChatMediaTest.MediaStoreStandIn.pictures.add(picture);
        }
        Robolectric.buildContentProvider(ChatMediaTest.MediaStoreStandIn.class).create("media");

        GridView attached = feedback.findViewById(R.id.gridView);
        ShadowLooper.idleMainLooper();
        HostTestSupport.tapAtCentre(attached.getChildAt(0).findViewById(R.id.iv_img)); // the add tile
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        AlbumsActivity album = Robolectric.buildActivity(AlbumsActivity.class, pick).setup().get();
        GridView photos = album.findViewById(R.id.albums_media_list);
        await(() -> photos.getAdapter().getCount() == 2 && photos.getChildCount() == 2);
        assertEquals(photos.getChildAt(0).getTop(), photos.getChildAt(1).getTop()); // two columns: both pictures in one row
        HostTestSupport.tapAtCentre(photos.getChildAt(0));
        photos.setSelection(1); // scrolled to the second picture
        ShadowLooper.idleMainLooper();
        HostTestSupport.tapAtCentre(photos.getChildAt(1 - photos.getFirstVisiblePosition()));
        ViewGroup strip = album.findViewById(R.id.common_select_bar); // the picked pictures' thumbnails, in the order picked
        await(() -> strip.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            ImageView thumb = strip.getChildAt(i).findViewById(R.id.choose_item_avatar);
            Bitmap bitmap = await(() -> { // the thumbnail made in the background, in place of the square default icon
                Bitmap shownNow = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
                return shownNow.getWidth() != shownNow.getHeight() ? shownNow : null;
            });
            assertEquals(i == 0, bitmap.getWidth() > bitmap.getHeight()); // the 300x200 picture, then the 120x240 one
            int[] at = new int[2];
            thumb.getLocationInWindow(at);
            assertTrue(thumb.isShown() && thumb.getWidth() > 0 && thumb.getHeight() > 0 && new Rect(0, 0, thumb.getRootView().getWidth(),
                    thumb.getRootView().getHeight()).contains(new Rect(at[0], at[1], at[0] + thumb.getWidth(), at[1] + thumb.getHeight())));
        }
        HostTestSupport.tapAtCentre(strip.getChildAt(1)); // unpicks the second picture
        assertEquals(1, strip.getChildCount());
        HostTestSupport.tapAtCentre(photos.getChildAt(1 - photos.getFirstVisiblePosition())); // and it is picked again
        assertEquals(2, strip.getChildCount());
        Object listed = photos.getAdapter().getItem(0);
        HostTestSupport.tapAtCentre(album.findViewById(R.id.show_setting_btn));
        ListView albums = album.findViewById(R.id.album_listView);
        await(() -> albums.getChildCount() == 2);
        HostTestSupport.tapAtCentre(albums.getChildAt(1)); // "Camera": the same pictures, listed anew
        await(() -> photos.getAdapter().getItem(0) != listed && photos.getChildCount() == 2);
        for (int i = 0; i < 2; i++) { // both pictures still show their check
            CheckBox check = photos.getChildAt(i).findViewById(R.id.albums_media_box);
            assertTrue(check.isShown() && check.isChecked());
        }
        assertEquals(2, strip.getChildCount());
        for (int picked : new int[] {1, 2}) { // a tap on the picked picture's cell here unpicks it, not a second pick; a further tap picks it again
            HostTestSupport.tapAtCentre(photos.getChildAt(1 - photos.getFirstVisiblePosition()));
            assertEquals(picked, strip.getChildCount());
        }
        Button ok = album.findViewById(R.id.common_select_confirm_btn);
        assertEquals(album.getString(R.string.common_confirm_btn_title), ok.getText().toString());
        HostTestSupport.tapAtCentre(ok);
        await(album::isFinishing);
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());

        await(() -> attached.getChildCount() == 3); // two pictures and the add tile
        HostTestSupport.tapAtCentre(attached.getChildAt(1).findViewById(R.id.iv_img));
        Intent viewing = shadowOf(feedback).getNextStartedActivity();
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, viewing).setup().get();
        ViewGroup pager = viewer.findViewById(R.id.albums_gallery_view);
        ImageView shown = await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page.getLeft() == pager.getScrollX() && page.getWidth() > 0) return (ImageView) ((ViewGroup) page).getChildAt(0);
            }
            return null;
        });
        Bitmap picture = await(() -> shown.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) shown.getDrawable()).getBitmap() : null);
        assertEquals("120x240", picture.getWidth() + "x" + picture.getHeight());

        // the start-up task that the app runs 5 s after its start, which empties the temp folder the log zip is made in, has run
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ChatTestSupport.awaitLoaded();
        ((EditText) feedback.findViewById(R.id.input_content_et)).setText("Two screenshots of the calendar");
        ((Switch) feedback.findViewById(R.id.commit_log_checkbox)).setChecked(true);
        feedback.findViewById(R.id.tv_right).performClick();
        JSONObject sent = await(() -> server.store.all("feedback").isEmpty() ? null : server.store.all("feedback").get(0));
        String fid = Uri.parse(sent.getString("log_url")).getQueryParameter("fid");
        Map<String, byte[]> zipped = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(server.store.get("files", fid).getString("data"))))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) zipped.put(entry.getName(), zip.readAllBytes());
        }
        List<MediaContent> attachments = (List<MediaContent>) viewing.getSerializableExtra("extra_media_content_list");
        assertEquals(2, attachments.size());
        for (MediaContent each : attachments) { // the app's copies of the pictures, each in the zip under attach/
            File copy = new File(each.media_down_url);
            assertArrayEquals(copy.getName(), Files.readAllBytes(copy.toPath()), zipped.get("attach/" + copy.getName()));
        }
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
