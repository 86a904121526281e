package com.sellelor.uc.activity.settings;

import static com.sellelor.uc.activity.settings.MoreTabTest.await;
import static com.sellelor.uc.activity.settings.MoreTabTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.contact.ContacterCardActivity;
import com.sellelor.imlib.thrift.PresenceType;
import com.sellelor.uc.biz.contact.CustomTag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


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
        await(() -> ((TextView) card.findViewById(R.id.contacter_card_selfnotes_tv)).length() > 0); // the card has the user
        card.findViewById(R.id.edit_sign_btn).performClick();
        EditTextActivity sign = next(card, EditTextActivity.class);
        ((EditText) sign.findViewById(R.id.txt_edit)).setText("Out on Fridays");
        sign.findViewById(R.id.common_complete_btn).performClick();
        assertTrue(await(sign::isFinishing));
        assertEquals("Out on Fridays", server.store.get("user_profiles", me).getString("personal_sign"));

        card.findViewById(R.id.info_qr_code_rl).performClick();
        QRCodeShowActivity qr = next(card, QRCodeShowActivity.class);
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code_pic_iv)).getDrawable()).getBitmap());

        CustomTag room = new CustomTag();
        room.tagId = 4;
        room.tagName = "Room";
        room.tagValue = "";
        ModifyUserTagsActivity tags = Robolectric.buildActivity(ModifyUserTagsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyUserTagsActivity.class).putExtra("edit_text_content", room)).setup().get();
        ((EditText) tags.findViewById(R.id.txt_edit)).setText("B-204");
        tags.findViewById(R.id.common_complete_btn).performClick();
        assertTrue(await(tags::isFinishing));
        assertEquals("B-204", server.store.get("user_tags", me + ":4").getString("tag_value"));

        UserStatusActivity status = Robolectric.buildActivity(UserStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserStatusActivity.class).putExtra("extra_data", PresenceType.Online)).setup().get();
        status.findViewById(R.id.busy_rl).performClick();
        assertTrue(await(status::isFinishing));
        assertEquals(PresenceType.Busy.getValue(), server.store.get("presence", me).getInt("status"));
    }
}
