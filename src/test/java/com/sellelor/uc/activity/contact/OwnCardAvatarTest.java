/*
 * Drives the own card's avatar change from the edit button to the server. The edit dialog's
 * take-photo choice must start a camera intent. The test writes a JPEG where the camera would and
 * returns the camera result. It then runs the clip screen from the intent the card started next
 * and feeds the clip screen's result back to the card. The card is expected to upload the clipped
 * photo and point the profile's avatar at it, which the test reads from the server's store. Both
 * controllers are kept in fields so tearDown can close them.
 */
package com.sellelor.uc.activity.contact;

import static com.sellelor.uc.HostTestSupport.await;
import static com.sellelor.uc.HostTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.settings.ClipPhotoActivity;
import com.sellelor.uc.base.common.StoragePaths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/** Job 2: the own card's avatar taken with the camera, clipped, uploaded and made the user's avatar on the server. */
@RunWith(RobolectricTestRunner.class)
public class OwnCardAvatarTest {
    private BackendServer server;
    private ActivityController<ContacterCardActivity> card;
    private ActivityController<ClipPhotoActivity> clip;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        // The clip screen is closed before the card that started it. Either may still be null if
        // the test failed early.
        if (clip != null) clip.pause().stop().destroy();
        if (card != null) card.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void aPhotoTakenOnTheOwnCardBecomesTheUsersAvatar() throws Exception {
        int me = signIn(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent own = new Intent(RuntimeEnvironment.getApplication(), ContacterCardActivity.class).putExtra("extra_contacter_id", me);
        card = Robolectric.buildActivity(ContacterCardActivity.class, own).setup();
        ContacterCardActivity activity = card.get();

        activity.findViewById(R.id.edit_avatar_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.taken_btn).performClick();
        // await returns the next started activity once the card has issued one.
        Intent camera = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera saves its photo where it was asked to.
        File photo = new File(StoragePaths.getImageDir() + "faceImage.jpg");
        // The image directory may not exist yet in the test's file system, so it is created before
        // the photo is written.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 120 by 120 bitmap saved as JPEG at quality 90 gives a real, decodable image
            // for the clip screen to load.
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent carries no data: the photo is found at its fixed path.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());

        // Robolectric does not launch started activities itself, so the clip screen is built by
        // hand from the intent the card started.
        Intent toClip = shadowOf(activity).getNextStartedActivity();
        clip = Robolectric.buildActivity(ClipPhotoActivity.class, toClip).setup();
        clip.get().findViewById(R.id.use_photo_btn).performClick();
        // The clip screen's result code and intent are passed to the card unchanged, as the system
        // would deliver them.
        shadowOf(activity).receiveResult(toClip, shadowOf(clip.get()).getResultCode(), shadowOf(clip.get()).getResultIntent());

        // The clipped photo is kept by the file server, and the user's profile points at it.
        JSONObject profile = await(() -> server.store.get("user_profiles", me));
        String uploaded = profile.getString("avatar");
        // The file id is whatever follows the first "fid=" in the avatar address; an address
        // ending "?fid=abc" gives "abc".
        String fid = uploaded.substring(uploaded.indexOf("fid=") + 4);
        // Both must hold: the address starts with the server's download path, and the file under
        // that id is stored. The message shows the address on failure.
        assertTrue(uploaded, uploaded.startsWith(server.url() + "/ucfserver/hddown") && server.store.get("files", fid) != null);
    }
}
