/*
 * Wraps a CustomDialog in a Runnable so that showing it can be handed to whatever runs Runnables
 * later; create builds the wrapper and run calls show.
 */
package com.sellelor.uc.base.util;

import com.sellelor.uc.base.widget.CustomDialog;

final class DialogShowRunnable implements Runnable {

    private final CustomDialog dialog;

    private DialogShowRunnable(CustomDialog dialog) {
        this.dialog = dialog;
    }

    static Runnable create(CustomDialog dialog) {
        return new DialogShowRunnable(dialog);
    }


    @Override
    public void run() {
        dialog.show();
    }
}
