package com.sellelor.sdk.control.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A confirm/cancel dialog of the SDK, identified by its request code.
 */
public class SimpleDialogFragment extends DialogFragment {
    private static final String REQUEST_CODE = "requestCode";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String POSITIVE = "positive";
    private static final String NEGATIVE = "negative";

    /** titleRes 0 means no title. */
    public static SimpleDialogFragment makeConfirmCancel(int requestCode, int titleRes, int messageRes, Activity activity,
                                                         boolean cancelable, int positiveRes, int negativeRes) {
        SimpleDialogFragment fragment = new SimpleDialogFragment();
        Bundle args = new Bundle();
        args.putInt(REQUEST_CODE, requestCode);
        args.putString(TITLE, titleRes == 0 ? null : activity.getString(titleRes));
        args.putString(MESSAGE, activity.getString(messageRes));
        args.putString(POSITIVE, activity.getString(positiveRes));
        args.putString(NEGATIVE, activity.getString(negativeRes));
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(MESSAGE))
                .setPositiveButton(args.getString(POSITIVE), null)
                .setNegativeButton(args.getString(NEGATIVE), null)
                .create();
    }
}
