/*
 * Mirrors the platform dialog fragment on the support-library DialogFragment, building its dialog
 * from a caller-supplied OnCallDialog factory that newInstance stores. onCreateDialog builds the
 * dialog from the factory and the fragment's context, and onStart lightens its window dim.
 * onCancel forwards a cancel to the optional listener. showAllowingStateLoss marks the fragment as
 * shown and not dismissed by reflection, then commits its add even after state is saved.
 */
package com.sellelor.common.baselib.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager

open class BaseV4DialogFragment : DialogFragment() {

    interface OnCallDialog {

        fun getDialog(context: Context): Dialog
    }

    /**
     * This field and mOnCallDialog live only in memory, so after the system recreates the fragment
     * both are null.
     */
    protected var mCancelListener: DialogHelper.OnDialogCancelListener? = null

    protected var mOnCallDialog: OnCallDialog? = null

    companion object {
        /**
         * Generates a two-argument overload for Java callers that leaves cancelListener null.
         */
        @JvmOverloads
        fun newInstance(
            callDialog: OnCallDialog,
            cancelable: Boolean,
            cancelListener: DialogHelper.OnDialogCancelListener? = null
        ): BaseV4DialogFragment {
            val fragment = BaseV4DialogFragment()
            fragment.isCancelable = cancelable
            fragment.mCancelListener = cancelListener
            fragment.mOnCallDialog = callDialog
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A recreated fragment has no factory and gets the base class's plain dialog.
        if (mOnCallDialog == null || context == null) {
            return super.onCreateDialog(savedInstanceState)
        }
        // The fragment's context is passed to the factory; a null factory or context falls back above.
        return mOnCallDialog!!.getDialog(context!!)
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            // enable dialog transparent for kitkat
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            // reduce dim amount
            val window = dialog!!.window
            val param = window!!.attributes
            param.dimAmount = 0.3f
            // The setter pushes the changed copy back to the window; without it the dim stays at
            // its default.
            window.attributes = param
        }
    }

    override fun onCancel(di: DialogInterface?) {
        super.onCancel(di)
        // Fires only on a cancel, such as a back press, not on dismiss().
        if (mCancelListener != null) mCancelListener!!.onCancel()
    }

    /**
     * Reflection must target the superclass, since getDeclaredField ignores inherited fields.
     */
    private val clz = DialogFragment::class.java

    fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        // Failures are only printed, and the fragment is added regardless.
        try {
            val dismissed = clz.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.set(this, false)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        try {
            val shown = clz.getDeclaredField("mShownByMe")
            shown.isAccessible = true
            shown.set(this, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Unlike commit, this does not throw if the activity's state was already saved, but the
        // add can be lost on restore.
        ft.commitAllowingStateLoss()
    }
}
