/*
 * Exercises the gates after sign-in for erin, an account flagged with initial_password. After the
 * phone is confirmed, the initial-password screen follows. Its new password is checked on the
 * server; then the old password is refused and the new one reaches MainActivity. Other tests
 * submit with the keyboard's done action and pick the last country in the picker to check it is
 * kept. Another pushes an IM complete-info message that opens a form, whose answer lands in the
 * server's user tags.
 */
package com.sellelor.uc.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.data.CountryCode;

import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.CompleteInfoContent;
import com.sellelor.imlib.thrift.InfoCell;
import com.sellelor.imlib.thrift.SystemProtoMessageType;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.message.handler.MessageDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.LoginEndpoints;

/**
 * Job 7: after sign-in the phone number is confirmed (its country picked) and an initial password changed, then the user signs in anew
 * with no more gates;
 * the info the company asks for through an IM system message is completed.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginGatesTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.backend();
        // The initial_password flag is put on the account JSON that addAccount returns, so erin
        // signs in with an initial password.
        LoginEndpoints.addAccount(server, "erin", "Initial11a").put("initial_password", true);
        AppStart.notFirstStart();
    }

    @After
    public void tearDown() {
        AppStart.close(server);
    }

    @Test
    public void phoneThenInitialPasswordGates() throws Exception {
        Activity confirm = AppStart.confirmPhone(AppStart.signIn("erin", "Initial11a"), "13800000000");
        InitialPwdModifyActivity modify = AppStart.next(confirm, InitialPwdModifyActivity.class);
        // The confirmed number is saved locally under local_number by the time the next screen
        // opens.
        assertEquals("13800000000", DaoFactory.getSettings().getStringSetting("local_number"));
        ((TextView) modify.findViewById(R.id.init_initialpwd_newpwd_tv)).setText("Changed22b");
        ((TextView) modify.findViewById(R.id.init_initialpwd_pwdagain_tv)).setText("Changed22b");
        modify.findViewById(R.id.common_complete_btn).performClick();
        // Changing the initial password sends the user back to LoginActivity rather than into the
        // app.
        LoginActivity again = AppStart.next(modify, LoginActivity.class);
        assertEquals("Changed22b", server.store.get("accounts", "erin").getString("password"));

        AppStart.allowChildActivities(); // signing in again at once: the old password is refused, the new one asks for no new password
        ((TextView) again.findViewById(R.id.init_loginaccount_tv)).setText("erin");
        ((TextView) again.findViewById(R.id.init_loginpwd_tv)).setText("Initial11a");
        again.findViewById(R.id.init_login_btn).performClick();
        // The old password brings up the incorrect-account-or-password dialog; awaitDialogText
        // waits for that text.
        AppStart.awaitDialogText(again.getString(R.string.login_accountpwd_notcorrect_msg));
        ((TextView) again.findViewById(R.id.init_loginpwd_tv)).setText("Changed22b");
        again.findViewById(R.id.init_login_btn).performClick();
        // This time no gate screen comes between sign-in and MainActivity.
        AppStart.next(again, MainActivity.class);
    }

    @Test
    public void initialPasswordIsSentWithTheKeyboardsDoneKey() throws Exception {
        Activity confirm = AppStart.confirmPhone(AppStart.signIn("erin", "Initial11a"), "13800000000");
        InitialPwdModifyActivity modify = AppStart.next(confirm, InitialPwdModifyActivity.class);
        ((TextView) modify.findViewById(R.id.init_initialpwd_newpwd_tv)).setText("Changed22b");
        TextView again = modify.findViewById(R.id.init_initialpwd_pwdagain_tv);
        again.setText("Changed22b");
        // IME_ACTION_DONE on the second field stands for the keyboard's done key, and it must
        // submit just as the complete button does.
        again.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppStart.next(modify, LoginActivity.class);
        assertEquals("Changed22b", server.store.get("accounts", "erin").getString("password"));
    }

    @Test
    public void countryPickedForThePhoneNumberIsKept() throws Exception {
        ConfirmPhoneNumberActivity confirm = AppStart.next(AppStart.signIn("erin", "Initial11a"), ConfirmPhoneNumberActivity.class);
        confirm.findViewById(R.id.init_confirm_country_tv).performClick();
        // The picker intent is peeked here so it is still at hand to route the picker's result
        // back to confirm below.
        Intent pick = shadowOf(confirm).peekNextStartedActivityForResult().intent;
        CountryCodeSelectActivity picker = AppStart.next(confirm, CountryCodeSelectActivity.class);
        ListView countries = picker.findViewById(R.id.init_country_code_list_view);
        // The list adapter is set after the picker starts, so it is polled.
        AppStart.until(() -> countries.getAdapter() != null);
        // The last row is picked; with 200 countries, for example, that is position 199.
        int last = countries.getCount() - 1;
        CountryCode picked = (CountryCode) countries.getItemAtPosition(last);
        shadowOf(countries).performItemClick(last);
        // Robolectric does not hand activity results back by itself, so the picker's result code
        // and intent are passed to confirm here.
        shadowOf(confirm).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(picked.countryCode, ((TextView) confirm.findViewById(R.id.init_confirm_country_tv)).getText().toString());

        ((TextView) confirm.findViewById(R.id.init_confirm_phone_tv)).setText("5550100");
        confirm.findViewById(R.id.common_complete_btn).performClick();
        AppStart.next(confirm, InitialPwdModifyActivity.class);
        // The picked country code is saved under local_countrycode once the number is confirmed.
        assertEquals(picked.countryCode, DaoFactory.getSettings().getStringSetting("local_countrycode"));
    }

    @Test
    public void completeInfoAskedByImIsFilledAndSent() throws Exception {
        AppStart.allowChildActivities();
        LoginEndpoints.addAccount(server, "frank", "secret6");
        MainActivity main = AppStart.next(AppStart.confirmPhone(AppStart.signIn("frank", "secret6"), "13800000000"), MainActivity.class);
        // Builds a complete-info system message with one field, id 7 labelled Office, with the
        // other InfoCell arguments passed as 1.
        IMMessage push = new IMMessage(); // as the IM connection hands on a system message
        push.appId = (short) AppId.AppNotify.getValue();
        push.protocolType = (byte) SystemProtoMessageType.CompleteInfoType.getValue();
        push.content = new CompleteInfoContent(java.util.Collections.singletonList(new InfoCell(7, "Office", 1, 1, 1, 1)));
        // toMessage turns the raw IM message into the app's message form, and processPushMessage
        // dispatches it as a pushed message.
        MessageDispatcher.processPushMessage(MessageDispatcher.toMessage(push));

        CompleteUserInfoActivity form = AppStart.next(main, CompleteUserInfoActivity.class);
        ((TextView) form.findViewById(R.id.init_complete_info_tv)).setText("Room 12");
        form.findViewById(R.id.common_complete_btn).performClick();
        long me = server.store.get("accounts", "frank").getLong("user_id");
        // The form's answer is sent after the click returns, so the tag is polled until it
        // appears.
        AppStart.until(() -> server.store.get("user_tags", me + ":7") != null);
        assertEquals("Room 12", server.store.get("user_tags", me + ":7").optString("tag_value"));
    }
}
