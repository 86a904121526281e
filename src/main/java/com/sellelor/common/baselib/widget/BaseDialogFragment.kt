/*
 * Wraps a platform DialogFragment around a dialog that a caller-supplied OnCallDialog factory
 * builds. newInstance stores the factory, the cancel flag and the cancel listener. The system then
 * calls onCreateDialog to build the dialog, onStart to adjust its window, and onCancel to forward
 * a cancel to the listener. showAllowingStateLoss sets two private base-class flags by reflection
 * before adding the fragment.
 */
package com.sellelor.common.baselib.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle

open class BaseDialogFragment : DialogFragment() {

    interface OnCallDialog {

        fun getDialog(context: Context): Dialog
    }

    /**
     * This field and mOnCallDialog are held only in memory, so a fragment the system recreates
     * through its no-argument constructor has both null.
     */
    protected var mCancelListener: DialogHelper.OnDialogCancelListener? = null

    protected var mOnCallDialog: OnCallDialog? = null

    companion object {
        /**
         * Java callers also get an overload without cancelListener, which then stays null.
         */
        @JvmOverloads
        fun newInstance(
            callDialog: OnCallDialog,
            cancelable: Boolean,
            cancelListener: DialogHelper.OnDialogCancelListener? = null
        ): BaseDialogFragment {
            val fragment = BaseDialogFragment()
            fragment.isCancelable = cancelable
            fragment.mCancelListener = cancelListener
            fragment.mOnCallDialog = callDialog
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no factory, the base class's default dialog is returned.
        if (mOnCallDialog == null) {
            return super.onCreateDialog(savedInstanceState)
        }
        // The factory gets the host activity as its context; a null activity throws here.
        return mOnCallDialog!!.getDialog(activity!!)
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            // enable dialog transparent
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            // reduce dim amount
            val window = dialog!!.window
            val param = window!!.attributes
            param.dimAmount = 0.3f
            // Assigning the attributes back is what applies the 0.3 dim; changing param alone does
            // not.
            window.attributes = param
        }
    }

    override fun onCancel(di: DialogInterface?) {
        super.onCancel(di)
        // Runs only when the dialog is cancelled, never for a dismiss in code or when isCancelable
        // is false.
        if (mCancelListener != null) mCancelListener!!.onCancel()
    }

    /**
     * The exact superclass is needed because getDeclaredField finds only fields declared on that
     * class, not inherited ones.
     */
    private val clz = DialogFragment::class.java

    @SuppressLint("CommitTransaction")
    override fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        // A missing or inaccessible field only prints a stack trace, and the transaction below is
        // still committed.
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
        ft.commitAllowingStateLoss()
    }
}
