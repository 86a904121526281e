/*
 * Shows a confirm dialog built from the widget_dialog_confirm layout, with an image, a message and
 * two button labels. The dialog is created later inside BaseDialogFragment through an
 * OnCallDialog, uses the Base_AlertDialog theme, and is shown via showAllowingStateLoss under a
 * fixed tag. Each button dismisses the dialog, calls its listener with the button and reports the
 * click to SensorsData.
 */
package com.sellelor.uc.view

import android.app.AlertDialog
import android.app.Dialog
import android.app.FragmentManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sellelor.uc.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

object DialogHelper {
    private val TAG_HEAD = "DialogHelper"
    private val DIALOG_POSITIVE = "确定"
    private val DIALOG_NEGATIVE = "取消"
    private val USERCONFIRM_THEME = R.style.Base_AlertDialog
    /**
     * The tag is the same for every call, so each confirm dialog is added under one shared tag.
     */
    private val USERCONFIRM_TAG = "$TAG_HEAD:userconfirm"

    /**
     * 用户处理dialog 会根据传入的 imageResId,message,confirmBtnText,cancelBtnText 来控制其UI呈现
     *
     * @param confirmListener 此参数，点击 confirmBtnText 对应的 按钮有回调
     * @param cancelListener 此参数，点击 cancel 或 点击 cancelButtonText 对应的 按钮有回调
     */
    fun showUserConfirmDialog(
        fragmentManager: FragmentManager
        , imageResId: Int
        , message: String
        , confirmBtnText: String
        , cancelBtnText: String
        , cancelable: Boolean
        , cancelListener: BaseDialogFragment.OnDialogListener?
        , confirmListener: BaseDialogFragment.OnDialogListener?
    ) {
        // This builder runs only when the fragment creates its dialog, and it captures all the
        // parameters.
        BaseDialogFragment.newInstance(object : BaseDialogFragment.OnCallDialog {
            override fun getDialog(context: Context): Dialog {
                val contentView = LayoutInflater.from(context).inflate(R.layout.widget_dialog_confirm, null)

                // Safe casts leave a view null if it is missing or of another type, and the setup
                // for that view is then skipped.
                val lv_image = contentView.findViewById<View>(R.id.iv_userconfirm_image) as? ImageView
                val lv_tv_message = contentView.findViewById<View>(R.id.tv_userconfirm_message) as? TextView
                val btn_ok = contentView.findViewById<View>(R.id.btn_userconfirm_confirm) as? TextView
                val btn_cancel = contentView.findViewById<View>(R.id.btn_userconfirm_cancel) as? TextView

                if (lv_image != null)
                    lv_image.setImageResource(imageResId)

                if (lv_tv_message != null)
                    lv_tv_message.text = message

                if (btn_ok != null)
                    btn_ok.text = confirmBtnText

                if (btn_cancel != null)
                    btn_cancel.text = cancelBtnText

                val dialog = AlertDialog.Builder(context, USERCONFIRM_THEME)
                        .setView(contentView)
                        .create()

                // Click listeners are set after create() so the lambdas can capture the dialog and
                // dismiss it before calling back.
                if (btn_ok != null)
                    btn_ok.setOnClickListener(View.OnClickListener { v ->
                        dialog.dismiss()
                        if (confirmListener != null) confirmListener.OnClick(btn_ok)
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    })

                if (btn_cancel != null)
                    btn_cancel.setOnClickListener(View.OnClickListener { v ->
                        dialog.dismiss()
                        if (cancelListener != null) cancelListener.OnClick(btn_cancel)
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    })

                return dialog
            }
        }, cancelable, cancelListener).showAllowingStateLoss(fragmentManager, USERCONFIRM_TAG)
    }
}
