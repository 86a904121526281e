/*
 * Tests of ContacterCardActivity against a backend server. They cover starring and unstarring a
 * contact (checked in the server's state), address-book push messages passed through
 * MessageDispatcher, the card's QR and chat entries, the position line, and a sex tag edited on
 * ContacterSexModifyActivity and shown again after the card is reopened. The card ignores taps
 * until its data has loaded, so those taps are repeated inside await, with the toast record reset
 * on each round. withText searches a dialog's views for the button with a given label.
 */
package com.sellelor.uc.activity.contact;

import static com.sellelor.uc.HostTestSupport.await;
import static com.sellelor.uc.HostTestSupport.signIn;
import static com.sellelor.uc.activity.contact.ContactsTestSupport.addUser;
import static com.sellelor.uc.activity.contact.ContactsTestSupport.starred;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.AddressBookMessageType;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.ContacterRelationUpdateMessageId;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.settings.QRCodeShowActivity;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.message.handler.MessageDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ContacterCardActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aContactIsStarredAndUnstarredOnTheCard() throws Exception {
        int me = signIn(server);
        // The id is read as a long here but passed to the card as an int, the same type the other
        // tests put in extra_contacter_id.
        long bob = addUser(server, "bob", 0).getLong("user_id");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContacterCardActivity.class)
                .putExtra("extra_contacter_id", (int) bob);
        ContacterCardActivity activity = Robolectric.buildActivity(ContacterCardActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.contacter_card_name_tv);
        await(() -> "bob".contentEquals(name.getText()));

        // The star answers once the card has loaded; before that it only says so in a toast.
        View star = activity.findViewById(R.id.start_contacter);
        await(() -> {
            // The toast record is reset before each tap, so shownToastCount counts only this tap's
            // toast.
            ShadowToast.reset();
            star.performClick();
            return ShadowToast.shownToastCount() == 0;
        });
        await(() -> starred(server, me, bob) && !ShadowDialog.getLatestDialog().isShowing()); // its "adding" dialog closes once starred
        // The tap is repeated until the latest dialog has the close-star label. If the latest
        // dialog is still the earlier one, withText returns null and await tries again.
        View unstar = await(() -> {
            star.performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            return confirm == null ? null : withText(confirm.getWindow().getDecorView(), activity.getString(R.string.close_star_contacter));
        });
        unstar.performClick();
        await(() -> !starred(server, me, bob));
    }

    /** Contacts the user added on another device come as address-book messages; one the server no longer knows is passed over. */
    @Test
    public void contactsAddedElsewhereAreKeptPastOneTheServerDoesNotKnow() throws Exception {
        int me = signIn(server);
        int bob = addUser(server, "bob", 0).getInt("user_id");
        // An id unknown to the store (the other user's id plus 1000) is pushed first and the known
        // user second; the test passes only if the failed lookup does not keep the known contact
        // from being stored.
        for (int added : new int[] {bob + 1000, bob}) {
            IMMessage push = new IMMessage(); // as the IM connection hands it on
            push.appId = (short) AppId.AppAddressBook.getValue();
            push.protocolType = (byte) AddressBookMessageType.ContacterRelationUpdateMsg.getValue();
            push.protocolId = (short) ContacterRelationUpdateMessageId.ContacterAdd.getValue();
            push.from = new JID(me, 1, 0);
            push.to = new JID(added, 1, 0);
            // The assertion follows at once without await, so it relies on the push being handled
            // before processPushMessage returns.
            MessageDispatcher.processPushMessage(MessageDispatcher.toMessage(push));
        }
        // The vip mark on the locally stored contact is what shows that the known user was added.
        assertTrue(ContacterManager.getInstance().getContacterFromLocal(bob).vip);
    }

    @Test
    public void theCardOpensTheQrCardAndAChatWithTheContact() throws Exception {
        signIn(server);
        int bob = addUser(server, "bob", 0).getInt("user_id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContacterCardActivity.class).putExtra("extra_contacter_id", bob);
        ContacterCardActivity activity = Robolectric.buildActivity(ContacterCardActivity.class, intent).setup().get();

        activity.findViewById(R.id.info_qr_code_rl).performClick();
        assertEquals(QRCodeShowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        View chat = activity.findViewById(R.id.start_chat_tv);
        await(() -> {
            ShadowToast.reset();
            chat.performClick();
            return ShadowToast.shownToastCount() == 0;
        });
        // The chat opens through an intent with Constants.chatAction, and the card finishes itself
        // once it does.
        assertEquals(Constants.chatAction, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    /** The card's position line shows the contact's position, not its avatar address. */
    @Test
    public void theCardShowsTheContactsPosition() throws Exception {
        signIn(server);
        // An avatar URL is put on the record that addUser returned; the position line must still
        // show "engineer", which this test does not set itself.
        int bob = addUser(server, "bob", 0).put("avatar", "http://127.0.0.1/bob.png").getInt("user_id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContacterCardActivity.class).putExtra("extra_contacter_id", bob);
        ContacterCardActivity activity = Robolectric.buildActivity(ContacterCardActivity.class, intent).setup().get();
        TextView position = activity.findViewById(R.id.tv_position_info);
        await(() -> "engineer".equals(position.getText().toString()));
    }

    @Test
    public void aCustomTagChosenOnItsScreenIsKeptByTheServer() throws Exception {
        int me = signIn(server);
        // The key is the user id, a colon and the tag id (user 12 gives "12:3"). A value of "1" is
        // shown as the man string, and choosing woman must store "2".
        server.store.put("user_tags", me + ":3", new JSONObject().put("tag_id", 3).put("tag_name", "Sex").put("tag_value", "1")
                .put("tag_code", "tag_u_sex").put("user_id", me));
        // The user's own card shows the tag, which opens its screen.
        Intent card = new Intent(RuntimeEnvironment.getApplication(), ContacterCardActivity.class).putExtra("extra_contacter_id", me);
        ContacterCardActivity own = Robolectric.buildActivity(ContacterCardActivity.class, card).setup().get();
        ViewGroup tagRows = own.findViewById(R.id.user_tags_ll);
        // Exactly one tag row is expected, because only one tag is stored for this user.
        View tag = await(() -> tagRows.getChildCount() == 1 ? tagRows.getChildAt(0) : null);
        assertEquals(own.getString(R.string.uc_common_man), ((TextView) tag.findViewById(R.id.content)).getText().toString());
        tag.performClick();
        Intent intent = shadowOf(own).getNextStartedActivity();
        assertEquals(ContacterSexModifyActivity.class.getName(), intent.getComponent().getClassName());
        ContacterSexModifyActivity activity = Robolectric.buildActivity(ContacterSexModifyActivity.class, intent).setup().get();

        activity.findViewById(R.id.woman_rl).performClick();
        activity.findViewById(R.id.common_complete_btn).performClick();

        // The server value is awaited before the finish, since the screen closes only after the
        // change is saved.
        await(() -> "2".equals(server.store.get("user_tags", me + ":3").getString("tag_value")));
        await(activity::isFinishing);
        // Opened again, the card still shows the tag as a sex.
        ContacterCardActivity again = Robolectric.buildActivity(ContacterCardActivity.class, card).setup().get();
        ViewGroup rows = again.findViewById(R.id.user_tags_ll);
        await(() -> rows.getChildCount() == 1
                && again.getString(R.string.uc_common_woman).contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.content)).getText()));
    }

    /**
     * Same search as in the recording test, but it returns a View and compares with contentEquals
     * on the CharSequence, so styled text matches without being converted to a String first.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
