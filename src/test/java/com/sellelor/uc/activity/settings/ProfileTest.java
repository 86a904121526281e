/*
 * Robolectric test of the signed-in user's own card against a local BackendServer. setUp starts
 * the server, signs in and stores one tag for the user, with id 4, name "Room" and an empty value.
 * The single test edits the signature, decodes the QR code the card shows, edits the tag and sets
 * presence. It checks each change in server.store, and for the tag it also checks the card. It
 * borrows await and next from MoreTabTest to poll while the looper's clock moves on and to follow
 * the activities each screen starts.
 */
package com.sellelor.uc.activity.settings;

import static com.sellelor.uc.activity.settings.MoreTabTest.await;
import static com.sellelor.uc.activity.settings.MoreTabTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.contact.ContacterCardActivity;
import com.sellelor.imlib.thrift.PresenceType;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.util.Map;

import backend.BackendServer;

/** Job 5: the user's own card: signature, a tag, the QR card and presence. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private BackendServer server;
    private int me;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        me = HostTestSupport.signIn(server);
        // Tag records are keyed "<user id>:<tag id>", so a user 7 would give "7:4"; the empty
        // value makes the card show a prompt rather than a value.
        server.store.put("user_tags", me + ":4", new JSONObject().put("tag_id", 4).put("tag_name", "Room").put("tag_value", "").put("user_id", me));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signatureTagQrCardAndPresenceOfTheSignedInUser() throws Exception {
        MeInfoActivity more = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        more.findViewById(R.id.me_detail_info_rl).performClick();
        ContacterCardActivity card = next(more, ContacterCardActivity.class);
        // The signature is edited only after the card has loaded the user's details.
        await(() -> ((TextView) card.findViewById(R.id.contacter_card_selfnotes_tv)).length() > 0); // the card has the user
        card.findViewById(R.id.edit_sign_btn).performClick();
        EditTextActivity sign = next(card, EditTextActivity.class);
        ((EditText) sign.findViewById(R.id.txt_edit)).setText("Out on Fridays");
        sign.findViewById(R.id.common_complete_btn).performClick();
        assertTrue(await(sign::isFinishing));
        // The new signature reaches the server's profile record as personal_sign.
        assertEquals("Out on Fridays", server.store.get("user_profiles", me).getString("personal_sign"));

        card.findViewById(R.id.info_qr_code_rl).performClick();
        QRCodeShowActivity qr = next(card, QRCodeShowActivity.class);
        // The bitmap comes from the ImageView's BitmapDrawable, and its pixels are copied row by
        // row into one array of width times height, the layout RGBLuminanceSource expects.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code_pic_iv)).getDrawable()).getBitmap();
        int[] px = new int[code.getWidth() * code.getHeight()];
        code.getPixels(px, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), px))),
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText(); // as drawn, with no quiet zone
        // The decoded text is passed as the assertion message, so a failure shows what the code
        // held.
        assertTrue(read, read.contains("&profile_id=" + me + "&site_id=1&")); // the card names the user and the site

        // The card shows the user's tags; a tag opens its editor, and the card shows what was kept.
        ViewGroup tagRows = card.findViewById(R.id.user_tags_ll);
        // The await returns the row once the card lists exactly one tag, and null until then.
        View room = await(() -> tagRows.getChildCount() == 1 ? tagRows.getChildAt(0) : null);
        assertEquals("Room", ((TextView) room.findViewById(R.id.title)).getText().toString());
        // With an empty value, the row shows "Enter " followed by the tag name.
        assertEquals("Enter Room", ((TextView) room.findViewById(R.id.content)).getText().toString());
        room.performClick();
        // Tapping the row starts the tag editor, and its intent is kept to return the editor's
        // result.
        Intent editIntent = shadowOf(card).getNextStartedActivity();
        ModifyUserTagsActivity tags = Robolectric.buildActivity(ModifyUserTagsActivity.class, editIntent).setup().get();
        ((EditText) tags.findViewById(R.id.txt_edit)).setText("B-204");
        tags.findViewById(R.id.common_complete_btn).performClick();
        assertTrue(await(tags::isFinishing));
        assertEquals("B-204", server.store.get("user_tags", me + ":4").getString("tag_value"));
        // The editor's result is handed back after it has finished, and the same row view must
        // then show the new value.
        shadowOf(card).receiveResult(editIntent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("B-204", ((TextView) room.findViewById(R.id.content)).getText().toString());

        // The status screen is given the current presence, Online, under "extra_data"; tapping
        // busy closes it and the server stores Busy's numeric value.
        UserStatusActivity status = Robolectric.buildActivity(UserStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserStatusActivity.class).putExtra("extra_data", PresenceType.Online)).setup().get();
        status.findViewById(R.id.busy_rl).performClick();
        assertTrue(await(status::isFinishing));
        assertEquals(PresenceType.Busy.getValue(), server.store.get("presence", me).getInt("status"));
    }
}
