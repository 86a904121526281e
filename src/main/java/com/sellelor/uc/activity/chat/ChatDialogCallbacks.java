package com.sellelor.uc.activity.chat;

import android.content.DialogInterface;

/**
 * What the chat screens' dialogs do on a button that only closes them.
 */
final class ChatDialogCallbacks {

    private ChatDialogCallbacks() {
    }

    /** Nothing beyond the dialog's own closing. */
    static void onDialogClick(DialogInterface dialog, int which) {
    }
}
