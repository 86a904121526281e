/*
 * Robolectric tests of the external-contacts screen, each with a fresh backend server, a signed-in
 * user and a reset selection store. One test types a well-formed address and a malformed token,
 * taps complete, and checks that only the well-formed one reaches the selection store as an
 * ExternalContact and that the screen finishes. The other sends a single backspace through the
 * input connection after a typed fragment and checks that one character goes and that exactly one
 * background-colour span of the expected colour is left on the text.
 */
package com.sellelor.uc.activity.select;

import static com.sellelor.uc.HostTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.sellelor.uc.R;
import com.sellelor.uc.biz.contact.ExternalContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ExternalContactsActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        signIn(server);
        // SelectedDataStore is a singleton, so picks from an earlier test would otherwise still be
        // in it.
        SelectedDataStore.getInstance().reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void onlyWellFormedAddressesAreAddedAsExternalContacts() throws Exception {
        ExternalContactsActivity activity = Robolectric.buildActivity(ExternalContactsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_et)).setText("guest@mail.example   not-an-email");
        activity.findViewById(R.id.common_complete_btn).performClick();

        List<String> added = new ArrayList<>();
        // The store can hold other kinds of selection; only ExternalContact entries are collected.
        for (Object selected : SelectedDataStore.getInstance().getSelectedContacts()) {
            if (selected instanceof ExternalContact) added.add(((ExternalContact) selected).getUserName());
        }
        assertEquals(List.of("guest@mail.example"), added);
        // Completing the entry also closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneSoftKeyboardBackspaceAfterAnAddressSelectsItsChip() throws Exception {
        ExternalContactsActivity activity =
                Robolectric.buildActivity(ExternalContactsActivity.class).setup().windowFocusChanged(true).get();
        EditText input = activity.findViewById(R.id.input_et);
        input.setText("guest@mail.example   ab");
        // Puts the caret at the end so the backspace acts on the last character.
        input.setSelection(input.length());
        input.requestFocus();
        // The key events go through the field's InputConnection, the path a soft keyboard uses,
        // rather than through the view's key dispatch.
        InputConnection connection = input.onCreateInputConnection(new EditorInfo());
        connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        // Runs whatever the key handling posted to the main looper before the text and spans are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the last character of "ab" is removed; the address before it stays in the text.
        assertEquals("guest@mail.example   a", input.getText().toString());
        BackgroundColorSpan[] chips = input.getText().getSpans(0, input.length(), BackgroundColorSpan.class);
        // One span is expected over the whole text after the backspace.
        assertEquals(1, chips.length);
        assertEquals(0x882D7BE5, chips[0].getBackgroundColor());
    }
}
