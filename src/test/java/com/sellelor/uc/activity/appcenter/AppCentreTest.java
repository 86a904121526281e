/*
 * Drives a signed-in client against a local BackendServer seeded with one app, that app's logo
 * file and two scan templates. The settings screen opens the app list, whose Expenses tile must
 * bind its icon through Glide and, when tapped, start WebViewActivity on the app's androidURL. The
 * started NotifyService is then run so the IM link comes up, the camera permission is granted and
 * the scanner tile is tapped. Once the scanner holds its template, a built preview frame carrying
 * a QR code is fed in, and the page it opens must be the template filled with the code and
 * account.
 */
package com.sellelor.uc.activity.appcenter;

import static com.sellelor.uc.activity.settings.MoreTabTest.await;
import static com.sellelor.uc.activity.settings.MoreTabTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.common.WebViewActivity;
import com.sellelor.uc.activity.settings.MeInfoActivity;
import com.sellelor.uc.base.data.AppInfo;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.service.NotifyService;

import external.google.zxing.CameraManager;
import external.google.zxing.CaptureActivity;
import external.pulltorefresh.library.PullToRefreshGridView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.Predicate;

import backend.BackendServer;

/** Job 8: the app centre's grid from the server, and a scanned code handed to ScanProcessTask and opened in WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppCentreTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The address is always read back through server.url() below, so no port is fixed here.
        server = BackendServer.start(0);
        HostTestSupport.signIn(server);
        // The logoURL at 64 fetches this file through fid=31, so the tile's icon is this picture.
        server.store.put("files", "31", new JSONObject().put("fid", "31").put("name", "expenses.png")
                .put("data", "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR42mMwTjvzHxkzkC4AAP6wJkF0YaNSAAAAAElFTkSuQmCC"));
        server.store.put("apps", 31, new JSONObject().put("appId", 31).put("title", "Expenses").put("status", "1").put("androidURL", server.url() + "/expenses")
                .put("logoURL", server.url() + "/ucfserver/hddown?fid=31"));
        // The expected URL at 138 has both placeholders replaced: %CODEVALUE% by the scanned text
        // and %UC_ACCOUNT% by the signed-in account.
        server.store.put("scan_configs", 1, new JSONObject().put("sweepURL", server.url() + "/expenses/scan?code=%CODEVALUE%&user=%UC_ACCOUNT%"));
        // A second template on another path; the assertion at 138 shows the scanner ends up with
        // config 1's template, not this one.
        server.store.put("scan_configs", 2, new JSONObject().put("sweepURL", server.url() + "/other-site/scan?code=%CODEVALUE%"));
    }

    @After
    public void tearDown() {
        // Ends the IM session that NotifyService opened during the test, before the server it
        // talks to goes away.
        ImFacade.stopSession();
        server.stop();
    }

    /** Taps the grid's tile that answers true, once it is there. */
    public static void tapTile(GridView grid, Predicate<AppInfo> tile) throws Exception {
        // The lambda answers null while no adapter item matches and the matching index once one
        // does; that index becomes position.
        int position = await(() -> {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (tile.test((AppInfo) grid.getAdapter().getItem(i))) return i;
            }
            return null;
        });
        // getView builds a fresh row for the click from the adapter, so the tap does not depend on
        // the tile being a laid-out child.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, grid.getAdapter().getItemId(position));
    }

    @Test
    public void serverAppsShowInTheGridAndAScannedCodeOpensTheAppsPage() throws Exception {
        MeInfoActivity more = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        more.findViewById(R.id.me_info_more_ly).performClick();
        AppListActivity apps = next(more, AppListActivity.class);
        GridView grid = ((PullToRefreshGridView) apps.findViewById(R.id.gridView)).getRefreshableView();
        // The server app's tile in the grid shows its name, and its icon loaded from its address.
        // Glide fades from the placeholder to the loaded picture; the server's answer, after the stored list, binds the tile again from Glide's cache, unfaded.
        await(() -> {
            // Walks the laid-out children rather than the adapter, since only a bound row holds
            // the drawable Glide set.
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (!"Expenses".contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.textView)).getText())) continue;
                Drawable icon = ((ImageView) grid.getChildAt(i).findViewById(R.id.imageView)).getDrawable();
                // Layer 1 of a TransitionDrawable is the fade's target, so a fade still in
                // progress counts as loaded.
                return icon instanceof GlideDrawable || icon instanceof TransitionDrawable && ((TransitionDrawable) icon).getDrawable(1) instanceof GlideDrawable;
            }
            return null;
        });
        // The server app's tile opens its page.
        tapTile(grid, app -> "Expenses".equals(app.name));
        Intent appPage = shadowOf(apps).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), appPage.getComponent().getClassName());
        // extra_data carries the androidURL seeded for app 31.
        assertEquals(server.url() + "/expenses", appPage.getStringExtra("extra_data"));

        // The app-centre scanner hands a code on only while the IM link is up, which the started NotifyService makes.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Skips other services the app started; if none is NotifyService, started becomes null and
        // the test fails here.
        while (!NotifyService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Creates the service from the recorded intent and runs onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
        await(() -> ImFacade.getConnectionState() == 2 ? true : null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The scanner tile is found by its drawable id, as it carries no server app name.
        tapTile(grid, app -> app.imgId == R.drawable.scan_item_icon);
        CaptureActivity scan = next(apps, CaptureActivity.class);
        // scanConfig is private, so it is read by reflection; await returns once it is non-null.
        Field config = CaptureActivity.class.getDeclaredField("scanConfig");
        config.setAccessible(true);
        await(() -> (String) config.get(scan)); // the scan template, fetched from the server when the scanner opens
        // A preview frame holding the code's QR, as the camera delivers it to the decoder.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
        Field cameraField = CameraManager.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // For a 640x480 preview, side is 240, left is 200 and top is 120, centring the square code
        // in the frame.
        int side = Math.min(size.width, size.height) / 2, left = (size.width - side) / 2, top = (size.height - side) / 2;
        BitMatrix code = new QRCodeWriter().encode("INV-2044", BarcodeFormat.QR_CODE, side, side);
        // A YUV 4:2:0 preview frame holds width*height luma bytes plus half as many chroma bytes:
        // 460800 bytes for 640x480.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Only the luma plane is made white; the chroma bytes stay zero, and the decoder reads
        // luma.
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        for (int y = 0; y < side; y++) {
            // Each set module becomes a black luma byte (0) at its row and column offset inside
            // the centred square.
            for (int x = 0; x < side; x++) frame[(top + y) * size.width + left + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        // Hands the frame to the preview callback the scanner registered, as a real camera would.
        shadowOf(camera).invokePreviewCallback(frame);
        Intent page = await(() -> shadowOf(scan).getNextStartedActivity());
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/expenses/scan?code=INV-2044&user=alice", page.getStringExtra("extra_data"));
        // Opens the page from the same intent, to check the web view actually loads the URL it was
        // given.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(page.getStringExtra("extra_data"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
