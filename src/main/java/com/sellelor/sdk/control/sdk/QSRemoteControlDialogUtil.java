/*
 * Turns a numeric SDK error code into a confirm/cancel dialog built by SimpleDialogFragment and
 * keeps it in newFragment for the caller to show. The caller calls crateDialog first and reads the
 * dialog through getNewFragment only when it returned true. Any code without a branch returns
 * false and leaves newFragment unchanged, so it may still hold an earlier dialog or be null.
 */
package com.sellelor.sdk.control.sdk;

import android.app.Activity;

import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.view.SimpleDialogFragment;

/**
 * @brief  QSRemoteControl SDK 错误码提示dialog
 */
public class QSRemoteControlDialogUtil {

    /**
     * The five request codes are the distinct values 0 to 4 and are passed to makeConfirmCancel.
     * They tell apart which of the dialogs a button result belongs to.
     */
    private static int DIFFERENT_ACCOUNT_REQUEST_CODE = 1;//不同时回调
    private static int NETWORK_INTERRUPT_REQUEST_CODE = 0;//网络中断回调
    private static int PASSWORD_REQUEST_CODE = 2;//密码错误回调

    private static int USE_OTHER_PCODE1 = 3;//专属会议，使用别人的pcode号加入会议
    private static int USE_SELF_PCODE2 = 4;//专属会议，使用自己的pcode号加入会议

    public SimpleDialogFragment newFragment;

    /**
     * For example, errorcode 1003 takes the second branch, the same as code 7. It builds a dialog
     * with request code 1 and the different-account message, reusing the network-interrupt button
     * texts. Codes 1004, 1044 and 1045 each get their own message and button texts.
     */
    public boolean crateDialog(long errorcode, Activity activity) {
        if (errorcode == 2) {
            newFragment = SimpleDialogFragment.makeConfirmCancel(NETWORK_INTERRUPT_REQUEST_CODE, 0, R.string.gsdk_control_sdk_error_network_interrupt_message, activity, false,
                    R.string.gsdk_control_sdk_error_network_interrupt_positivebuttontext, R.string.gsdk_control_sdk_error_network_interrupt_negativebuttontext);
            return true;
        }else if(errorcode == 7 || errorcode == 1003 ){
            newFragment = SimpleDialogFragment.makeConfirmCancel(DIFFERENT_ACCOUNT_REQUEST_CODE, 0, R.string.gsdk_control_sdk_error_different_account_message, activity, false,
                    R.string.gsdk_control_sdk_error_network_interrupt_positivebuttontext, R.string.gsdk_control_sdk_error_network_interrupt_negativebuttontext);
            return true;
        }
        else if (errorcode == 1004) {
            newFragment = SimpleDialogFragment.makeConfirmCancel(PASSWORD_REQUEST_CODE, 0, R.string.gsdk_control_sdk_error_password_message, activity, false,
                    R.string.gsdk_control_sdk_error_password_positivebuttontext, R.string.gsdk_control_sdk_error_password_negativebuttontext);
            return true;
        } else if (errorcode == 1044) {
            newFragment = SimpleDialogFragment.makeConfirmCancel(USE_OTHER_PCODE1, 0, R.string.gsdk_control_sdk_error_use_other_pcode1_message, activity, false,
                    R.string.gsdk_control_sdk_error_use_other_pcode1_positivebuttontext, R.string.gsdk_control_sdk_error_use_other_pcode1_negativebuttontext);
            return true;
        }
        else if (errorcode == 1045) {
            newFragment = SimpleDialogFragment.makeConfirmCancel(USE_SELF_PCODE2, 0, R.string.gsdk_control_sdk_error_use_self_pcode2_message, activity, false,
                    R.string.gsdk_control_sdk_error_use_self_pcode2_positivebuttontext, R.string.gsdk_control_sdk_error_use_self_pcode2_negativebuttontext);
            return true;
        }
        // No field is touched on this path, so a dialog built by an earlier call stays in
        // newFragment.
        return false;
    }

    public SimpleDialogFragment getNewFragment() {
        return newFragment;
    }
}
