/*
 * Builder gathers the title, message and button choices, and create applies them to a new dialog
 * in one pass. The dialog adds nothing of its own to AlertDialog, and create does not show it, so
 * the caller still calls show.
 */
package com.sellelor.sdk.control.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The SDK's alert dialog: title, message and up to two buttons, built through its Builder.
 */
public class QsAlertDialog extends AlertDialog {

    protected QsAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mMessage;
        /**
         * Button texts are string resource ids, and 0 is the unset value that create tests for.
         */
        private int mPositiveText;
        private int mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            mPositiveText = textId;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            mNegativeText = textId;
            mNegativeListener = listener;
            return this;
        }

        public QsAlertDialog create() {
            QsAlertDialog dialog = new QsAlertDialog(mContext);
            dialog.setTitle(mTitle);
            dialog.setMessage(mMessage);
            // A button is added only when its text id is nonzero, so setPositiveButton(0,
            // listener) leaves no positive button and its listener is never used. getString throws
            // Resources.NotFoundException for an id that is not a string resource.
            if (mPositiveText != 0) {
                dialog.setButton(BUTTON_POSITIVE, mContext.getString(mPositiveText), mPositiveListener);
            }
            if (mNegativeText != 0) {
                dialog.setButton(BUTTON_NEGATIVE, mContext.getString(mNegativeText), mNegativeListener);
            }
            return dialog;
        }
    }
}
