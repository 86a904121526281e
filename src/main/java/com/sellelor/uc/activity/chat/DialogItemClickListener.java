/*
 * Reports the tapped item position in a dialog, passing the dialog itself along.
 */
package com.sellelor.uc.activity.chat;

import android.app.Dialog;

public interface DialogItemClickListener {
    public void onDialogItemClick(Dialog dialog, int position);
}
