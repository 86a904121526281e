/*
 * A DialogFragment whose dialog comes from a caller-supplied OnCallDialog, wired up through
 * newInstance together with cancelability and a listener that is told about a cancel. On start it
 * makes the window background transparent on KitKat and older, and it sets a 0.3 dim behind the
 * window. showAllowingStateLoss sets DialogFragment's private mDismissed and mShownByMe fields by
 * reflection, then adds the fragment with commitAllowingStateLoss so showing does not fail after
 * the host's state is saved. The lifecycle overrides also report to SensorsData auto-tracking.
 */
package com.sellelor.uc.view

import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * A basic dialog fragment class for other dialog fragments
 */
open class BaseDialogFragment : DialogFragment() {
    /**
     * The reflected fields are declared on DialogFragment itself, so getDeclaredField has to be
     * called on that class, not on this subclass.
     */
    private val clz: Class<DialogFragment> = DialogFragment::class.java

    /**
     * Neither callback is saved in the instance state; only newInstance sets them.
     */
    protected var mListener: OnDialogListener? = null
    protected var mOnCallDialog: OnCallDialog? = null

    interface OnDialogListener {
        /**
         * Receives the clicked view, or null when the dialog was cancelled.
         */
        fun OnClick(view: View?)
    }

    interface OnCallDialog {
        fun getDialog(context: Context): Dialog
    }

    /**
     * The dialog is built by mOnCallDialog with the host activity, which newInstance sets. A
     * fragment the system recreates has no mOnCallDialog and gets the plain dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (mOnCallDialog == null) {
            return super.onCreateDialog(savedInstanceState)
        }
        return mOnCallDialog!!.getDialog(activity)
    }

    override fun onStart() {
        super.onStart()

        if (getDialog() != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // ColorDrawable(0) is a fully transparent color.
                getDialog().window.setBackgroundDrawable(ColorDrawable(0))
            }

            val window = getDialog().window
            val lp = window.attributes
            // A dim of 0.3 darkens the content behind the dialog by 30 percent, on a scale where 0
            // is none and 1 is full.
            lp.dimAmount = 0.3f
            window.attributes = lp
        }
    }

    /**
     * This runs when the dialog is cancelled, for example by back press or an outside touch while
     * cancelable, but not on a plain dismiss().
     */
    override fun onCancel(di: DialogInterface?) {
        super.onCancel(di)
        if (mListener != null) {
            mListener!!.OnClick(null)
        }
    }

    companion object {
        @JvmOverloads
        fun newInstance(callDialog: OnCallDialog, cancelable: Boolean, listener: OnDialogListener? = null): BaseDialogFragment {
            val fragment = BaseDialogFragment()
            fragment.isCancelable = cancelable
            fragment.mListener = listener
            fragment.mOnCallDialog = callDialog
            return fragment
        }
    }

    /**
     * 通过反射设置 DialogFragment 中的 mDismissed 与 mShownByMe 字段，再以 commitAllowingStateLoss 添加该 Fragment
     *
     * @param manager FragmentManager
     * @param tag 标记
     */
    override fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        try {
            // Each field is set in its own try block, so a missing field does not skip the other
            // one; failures are only printed, and the fragment is still added.
            val mDismissField = clz.getDeclaredField("mDismissed")
            mDismissField.isAccessible = true
            mDismissField.set(this, false)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            val mShownByMeField = clz.getDeclaredField("mShownByMe")
            mShownByMeField.isAccessible = true
            mShownByMeField.set(this, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    /**
     * Each tracked override calls super first and then reports the lifecycle event to SensorsData.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
