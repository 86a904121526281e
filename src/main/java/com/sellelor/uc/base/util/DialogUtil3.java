/*
 * Builds and shows a standard confirm dialog from string resource IDs: an ID of 0 drops the title
 * or message, and a button appears when either its title or its listener is given. After showing,
 * it restyles the title, message and button views, reaching the title and message through
 * reflection on the dialog's private controller fields; failures while showing or restyling are
 * logged, not thrown.
 */
package com.sellelor.uc.base.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;

import java.lang.reflect.Field;

/**
 * 系统的弹窗工具类
 */
public class DialogUtil3 {

    /**
     * 弹出系统的提示框
     * @param context
     * @param titleRsId
     * @param msgRsId
     * @param okBtnTitleRsId
     * @param okBtnLsn
     * @param cancelBtnTitleRsId
     * @param cancelBtnLsn
     */
    public static void showConfirmDialog(@NonNull Context context, @StringRes int titleRsId, @StringRes int msgRsId, @StringRes int okBtnTitleRsId, @Nullable DialogInterface.OnClickListener okBtnLsn, @StringRes int cancelBtnTitleRsId, @Nullable DialogInterface.OnClickListener cancelBtnLsn) {
        // Pure delegation; both entry points take the same arguments and behave the same way.
        showAlertDialog(context, titleRsId, msgRsId, okBtnTitleRsId, okBtnLsn, cancelBtnTitleRsId, cancelBtnLsn);
    }

    public static void showAlertDialog(@NonNull Context context, @StringRes int titleRsId, @StringRes int msgRsId, @StringRes int okBtnTitleRsId, @Nullable DialogInterface.OnClickListener okBtnLsn, @StringRes int cancelBtnTitleRsId, @Nullable DialogInterface.OnClickListener cancelBtnLsn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if(titleRsId != 0) {
            builder.setTitle(titleRsId);
        }
        if(msgRsId != 0) {
            builder.setMessage(msgRsId);
        }
        // A button is added when a title or a listener is supplied, falling back to the shared
        // confirm label; for example okBtnTitleRsId 0 with a non-null listener still gives a
        // confirm button. A null listener leaves the button to just dismiss the dialog.
        if(okBtnTitleRsId != 0 || okBtnLsn != null) {
            builder.setPositiveButton(okBtnTitleRsId==0?R.string.common_confirm_btn_title:okBtnTitleRsId, okBtnLsn);
        }
        if(cancelBtnTitleRsId != 0 || cancelBtnLsn != null) {
            builder.setNegativeButton(cancelBtnTitleRsId==0?R.string.common_cancel_btn_title:cancelBtnTitleRsId, cancelBtnLsn);
        }

        AlertDialog alertDialog = builder.create();
        // The dim amount is set on the window before show; an exception from either step, such as
        // showing with a context whose window is gone, is logged and the method continues.
        try {
            alertDialog.getWindow().setDimAmount(0.3f);
            alertDialog.show();
        } catch (Exception e) {
            LogUtil.warn("Dialog","alert -> exception: ", e);
        }
        // Styling runs after show because AlertDialog.getButton returns views only once the dialog
        // has been created; it still runs if show failed.
        applyCustomStyle(context, alertDialog);
    }

    /**
     * 定制化AlertDialog风格
     * @param alertDialog
     */
    private static void applyCustomStyle(@NonNull Context context, AlertDialog alertDialog) {
        // All lookups share one try, so a missing private field stops styling at that point and
        // the later steps, including the button colours, are skipped.
        try{
            Field mAlertField = AlertDialog.class.getDeclaredField("mAlert");
            mAlertField.setAccessible(true);
            Object mAlert = mAlertField.get(alertDialog);

            Field mTitleViewField = mAlert.getClass().getDeclaredField("mTitleView");
            mTitleViewField.setAccessible(true);
            TextView tvTitle = (TextView) mTitleViewField.get(mAlert);
            if(tvTitle != null) {
                tvTitle.setTextColor(context.getResources().getColor(R.color.black_88));
                tvTitle.setTextSize(18);
            }

            Field mMessageViewField = mAlert.getClass().getDeclaredField("mMessageView");
            mMessageViewField.setAccessible(true);
            TextView tvContent = (TextView) mMessageViewField.get(mAlert);
            if(tvContent != null) {
                tvContent.setTextColor(context.getResources().getColor(R.color.black_54));
                // Adds 7 px of extra spacing per line with a multiplier of 1, and replaces only
                // the top padding with 10 dp.
                tvContent.setLineSpacing(7, 1);
                tvContent.setPadding(tvContent.getPaddingLeft(), DeviceUtil2.dp2px(context, 10), tvContent.getPaddingRight(), tvContent.getPaddingBottom());
            }

            Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if(okButton != null) {
                okButton.setTextColor(context.getResources().getColor(R.color.clear_blue));
            }

            Button cannelButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if(cannelButton != null) {
                cannelButton.setTextColor(context.getResources().getColor(R.color.clear_blue));
            }
        }catch (Exception e) {
            LogUtil.warn("Dialog","customStyle -> exception: ", e);
        }
    }

}
