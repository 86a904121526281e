package com.sellelor.uc.activity.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellelor.uc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Booking a conference: without a subject, sending first asks and books nothing. */
@RunWith(RobolectricTestRunner.class)
public class AddConferenceActivityTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sendingWithoutASubjectAsksFirstAndBooksNothing() throws Exception {
        ConfTestSupport.signIn(server);
        AddConferenceActivity activity = Robolectric.buildActivity(AddConferenceActivity.class).setup().get();
        String prompt = activity.getString(R.string.add_conference_ui_check);

        Dialog asked = ConfTestSupport.await(() -> {
            activity.findViewById(R.id.confirm_btn).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && hasText(d.getWindow().getDecorView(), prompt) ? d : null;
        });

        assertTrue(asked.isShowing());
        assertEquals(0, server.store.all("conferences").size());
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
