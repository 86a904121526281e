/*
 * Checks that the alert dialog activity, started with an Intent that has no extras, still closes
 * when its confirm button is clicked.
 */
package com.sellelor.uc.base.widget;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sellelor.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonAlertDialogTest {

    /** Started without the alert extra, the dialog still closes on its confirm button. */
    @Test
    public void confirmClosesADialogStartedWithoutItsAlert() {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the click.
        CommonAlertDialog dialog = Robolectric.buildActivity(CommonAlertDialog.class,
            new Intent(RuntimeEnvironment.getApplication(), CommonAlertDialog.class)).setup().get();
        dialog.findViewById(R.id.common_confirm_btn).performClick();
        assertTrue(dialog.isFinishing());
    }
}
