/*
 * Keeps the request code, texts and button colours in the fragment's arguments Bundle, which
 * survives recreation, while the listener lives only in a field. The makeConfirmCancel overloads
 * turn string resources into text at build time and all lead into the last one. onCreateDialog
 * rebuilds an AlertDialog from the Bundle, and onStart tints its buttons. The confirm button
 * reports to the listener; the cancel button only closes the dialog.
 */
package com.sellelor.sdk.control.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A confirm/cancel dialog of the SDK, identified by its request code. The confirm button tells the
 * listener (or, after the dialog is made again, the target fragment's listener).
 */
public class SimpleDialogFragment extends DialogFragment {
    public interface SimpleDialogListener {
        void onPositiveButtonClicked(int requestCode);

        void onNeutralButtonClicked(int requestCode);
    }

    /**
     * Lets a target fragment hand out a listener when the field listener was lost on recreation.
     */
    public interface SimpleDialogListenerProvider {
        SimpleDialogListener getDialogListener();
    }

    private static final String REQUEST_CODE = "requestCode";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String POSITIVE = "positive";
    private static final String NEGATIVE = "negative";
    private static final String POSITIVE_COLOR = "positiveColor";
    private static final String NEGATIVE_COLOR = "negativeColor";

    /**
     * Not saved in the arguments, so it is null after the system recreates the fragment.
     */
    private SimpleDialogListener mListener;

    /** titleRes 0 means no title. */
    public static SimpleDialogFragment makeConfirmCancel(int requestCode, int titleRes, int messageRes, Context context,
                                                         boolean cancelable, int positiveRes, int negativeRes) {
        // Resolves the message resource, then delegates.
        return makeConfirmCancel(requestCode, titleRes, context.getString(messageRes), context, cancelable, positiveRes, negativeRes);
    }

    public static SimpleDialogFragment makeConfirmCancel(int requestCode, int titleRes, String message, Context context,
                                                         boolean cancelable, int positiveRes, int negativeRes) {
        // Colour 0 for both buttons keeps the theme's colours.
        return makeConfirmCancel(requestCode, titleRes, message, context, cancelable, positiveRes, 0, negativeRes, 0);
    }

    /** The button colours are colour resources; 0 keeps the theme's. */
    public static SimpleDialogFragment makeConfirmCancel(int requestCode, int titleRes, String message, Context context,
                                                         boolean cancelable, int positiveRes, int positiveColor,
                                                         int negativeRes, int negativeColor) {
        SimpleDialogFragment fragment = new SimpleDialogFragment();
        Bundle args = new Bundle();
        args.putInt(REQUEST_CODE, requestCode);
        args.putString(TITLE, titleRes == 0 ? null : context.getString(titleRes));
        args.putString(MESSAGE, message);
        // getString throws for an invalid id, so both button resources must exist.
        args.putString(POSITIVE, context.getString(positiveRes));
        args.putString(NEGATIVE, context.getString(negativeRes));
        args.putInt(POSITIVE_COLOR, positiveColor);
        args.putInt(NEGATIVE_COLOR, negativeColor);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    /**
     * Call before showing; it takes precedence over the target's provider.
     */
    public void setListener(SimpleDialogListener listener) {
        mListener = listener;
    }

    /** Shows the dialog over the fragment, which gets the confirm. */
    public void show(Fragment target) {
        // Needs the arguments set by makeConfirmCancel; the request code also becomes the target
        // request code.
        setTargetFragment(target, getArguments().getInt(REQUEST_CODE));
        // Uses the target's FragmentManager, so the target must already be attached.
        show(target.getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // Only fills a missing listener, so a listener given to setListener wins.
        if (mListener == null && getTargetFragment() instanceof SimpleDialogListenerProvider) {
            mListener = ((SimpleDialogListenerProvider) getTargetFragment()).getDialogListener();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(MESSAGE))
                .setPositiveButton(args.getString(POSITIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener, confirm just closes the dialog.
                        if (mListener != null) {
                            mListener.onPositiveButtonClicked(args.getInt(REQUEST_CODE));
                        }
                    }
                })
                .setNegativeButton(args.getString(NEGATIVE), null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart() shows the dialog, and only then do its buttons exist for getButton.
        AlertDialog dialog = (AlertDialog) getDialog();
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        int[] colors = {getArguments().getInt(POSITIVE_COLOR), getArguments().getInt(NEGATIVE_COLOR)};
        for (int i = 0; i < buttons.length; i++) {
            // A non-zero value is a colour resource id, resolved through getResources().
            if (colors[i] != 0) {
                dialog.getButton(buttons[i]).setTextColor(getResources().getColor(colors[i]));
            }
        }
    }
}
