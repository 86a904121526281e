/*
 * Carries the code, message and join request of a failed join through a box, and can show a dialog
 * for the error. The class-wide from and ucDomain values are set through static setters and are
 * shared by every instance.
 */
package com.sellelor.sdk.control.sdk;

import android.app.Activity;

import com.sellelor.sdk.control.view.SimpleDialogFragment;

/**
 * Why a join through a box failed, with the request that failed.
 */
public class ConferenceErrorResult {
    /**
     * Static, so one value holds for all results.
     */
    private static String from;
    private static String ucDomain;

    private long errorCode;
    private String errorMessage;
    private JoinConferenceInfo joinConferenceInfo;

    public static void setFrom(String value) {
        from = value;
    }

    public static void setUcDomain(String value) {
        ucDomain = value;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public JoinConferenceInfo getJoinConferenceInfo() {
        return joinConferenceInfo;
    }

    public void setJoinConferenceInfo(JoinConferenceInfo joinConferenceInfo) {
        this.joinConferenceInfo = joinConferenceInfo;
    }

    /**
     * Shows the SDK's dialog for the codes it knows; false for other codes, which the host shows
     * itself.
     */
    public boolean handleErrorMessage(Activity activity) {
        QSRemoteControlDialogUtil util = new QSRemoteControlDialogUtil();
        // crateDialog decides from the error code whether it has a dialog; if it has none, nothing
        // is shown.
        if (!util.crateDialog(errorCode, activity)) {
            return false;
        }
        SimpleDialogFragment dialog = util.getNewFragment();
        // The fragment is shown on the activity's framework FragmentManager under a fixed tag.
        dialog.show(activity.getFragmentManager(), "QSRemoteControlError");
        return true;
    }
}
