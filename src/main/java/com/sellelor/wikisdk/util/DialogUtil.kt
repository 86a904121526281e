/*
 * Shows the note-limit alert as a dialog fragment, with a button that leads to a second dialog for
 * phoning an administrator. The alert is built inside the BaseDialogFragment callback from the
 * context that callback supplies. The same FragmentManager is handed on, so the contact dialog can
 * be shown from the first dialog's button.
 */
package com.sellelor.wikisdk.util

import android.app.AlertDialog
import android.app.Dialog
import android.app.FragmentManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import com.sellelor.common.baselib.widget.BaseDialogFragment
import com.sellelor.common.baselib.widget.DialogHelper
import com.sellelor.wikisdk.R

object DialogUtil {

    private const val TAG_NOTE_LIMIT_DIALOG = "TAG_NOTE_LIMIT_DIALOG"

    fun showNoteLimitAlertDialog(fragmentManager: FragmentManager) {
        val dialog = BaseDialogFragment.newInstance(object : BaseDialogFragment.OnCallDialog {
            override fun getDialog(context: Context): Dialog {
                // The view is inflated without a parent, so the AlertDialog provides its layout
                // root.
                val view = LayoutInflater.from(context).inflate(
                    R.layout.wk_widget_dialog_note_limit,
                    null
                )
                val dialog = AlertDialog.Builder(context, R.style.BL_Base_AlertDialog)
                    .setView(view).create()
                view.findViewById<TextView>(R.id.tv_got_it)
                    .setOnClickListener { dialog.dismiss() }
                // The note-limit dialog is dismissed first, so the two dialogs are not shown
                // together.
                view.findViewById<TextView>(R.id.tv_contact).setOnClickListener {
                    dialog.dismiss()
                    showContactAdminDialog(context, fragmentManager)
                }
                return dialog
            }

        }, true)
        dialog.showAllowingStateLoss(fragmentManager, TAG_NOTE_LIMIT_DIALOG)
    }

    fun showContactAdminDialog(context: Context, fragmentManager: FragmentManager) {
        DialogHelper.alert(fragmentManager, null, context.getString(R.string.wk_admin_phone_number),
            true, DialogHelper.Styles(context.getString(R.string.wk_cancel), R.color.wk_black_88),
            DialogHelper.Styles(context.getString(R.string.wk_call), R.color.bl_clear_blue),
            object : DialogHelper.OnDialogCancelListener {
                // Cancelling needs no extra action here.
                override fun onCancel() {

                }
            },
            object : DialogHelper.OnDialogConfirmListener {
                override fun onConfirm() {
                    // Hyphens are stripped before the number goes to IntentUtil.callNumber.
                    val phoneNumber = "400-000-0000".replace("-", "")
                    IntentUtil.callNumber(context, phoneNumber)
                }
            })
    }

}
