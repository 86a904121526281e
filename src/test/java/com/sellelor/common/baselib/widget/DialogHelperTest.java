/*
 * Shows DialogHelper's input dialog on a bare Activity with the cancelable flag true and a cancel
 * callback. It then presses back on the latest dialog and checks the callback ran. The main looper
 * is idled after showing, so the fragment transaction commits and the dialog exists, and again
 * after back, so the cancel is delivered.
 */
package com.sellelor.common.baselib.widget;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    /** An input dialog asked for as cancelable, as the folder screens ask for it, is cancelled by the back key. */
    @Test
    public void cancelableInputDialogCancelsOnBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] cancelled = {false};
        DialogHelper.INSTANCE.showInputTextDialog(activity.getFragmentManager(), "Rename", "", "Work", 20, true, null,
                () -> cancelled[0] = true, false);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
    }
}
