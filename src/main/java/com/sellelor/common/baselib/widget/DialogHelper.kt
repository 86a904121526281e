/*
 * Builds and shows four kinds of AlertDialog: confirm, text input, item list and a spinning
 * loading dialog. Each show method wraps a dialog-building callback in an OnCallDialog object,
 * passes it to BaseDialogFragment.newInstance (or BaseV4DialogFragment for the v4 input variant),
 * and shows the fragment under a fixed tag. The AlertDialog is built only when the fragment calls
 * getDialog with a Context, so views are inflated at that point. Button clicks dismiss the dialog
 * first and then call the caller's listener. dismissLoadingDialog finds the loading fragment by
 * its tag, so it has to be given the same FragmentManager that showLoadingDialog used.
 */
package com.sellelor.common.baselib.widget

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.sellelor.common.baselib.R
import com.sellelor.common.baselib.util.NameLengthFilter
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

object DialogHelper {
    private val TAG_HEAD = "DialogHelper"
    /**
     * Each dialog kind has its own theme and fragment tag constant, but all four themes point at
     * the same style, so changing one constant affects only that kind of dialog.
     */
    private val USERCONFIRM_THEME = R.style.BL_Base_AlertDialog
    private val USERCONFIRM_TAG = "$TAG_HEAD:userconfirm"

    private val INPUTTEXT_THEME = R.style.BL_Base_AlertDialog
    private val INPUTTEXT_TAG = "$TAG_HEAD:inputtext"

    private val ITEMS_THEME = R.style.BL_Base_AlertDialog
    private val ITEMS_TAG = "$TAG_HEAD:items"

    private val LOADING_THEME = R.style.BL_Base_AlertDialog
    private val LOADING_TAG = "$TAG_HEAD:loading"

    /**
     * Overrides for one button. A null field keeps the layout's value, but an empty string still
     * counts as set, so Styles() with no arguments blanks the button text and colours it
     * bl_clear_blue.
     */
    class Styles(val text: String? = "",
            /* 文本颜色 */
                 @ColorRes val color: Int? = R.color.bl_clear_blue)

    /**
     * 弹出框点击监听
     */
    interface OnDialogConfirmListener {
        fun onConfirm()
    }

    /**
     * Used for the in-dialog cancel button and, in some methods, also handed to the fragment as
     * its cancel callback.
     */
    interface OnDialogCancelListener {
        fun onCancel()
    }

    /**
     * title
     * message
     *
     * cancelable
     * cancelBtnStyles
     * confirmBtnStyles
     */
    fun alert(fragmentManager: FragmentManager,
              title: String? = null, message: String? = null,
              cancelable: Boolean = true, cancelBtnStyles: Styles? = null, confirmBtnStyles: Styles? = null,
              cancelListener: OnDialogCancelListener? = null, confirmListener: OnDialogConfirmListener? = null) {
        // a cancelable dialog gets a no-op cancel callback
        alert(fragmentManager, title, message,
                if (cancelable) object : OnDialogCancelListener {
                    // The empty listener only signals that the dialog can be cancelled. The other
                    // alert passes cancelableListener != null to newInstance, so cancelable=true
                    // gives a non-null listener and a dismiss of that kind triggers no caller
                    // code.
                    override fun onCancel() {
                    }
                } else null,
                cancelBtnStyles, confirmBtnStyles, cancelListener, confirmListener)
    }

    /**
     * cancelableListener controls the flag and listener given to the fragment, while
     * cancelListener only drives the cancel button. For example, if cancelableListener is null and
     * cancelListener is set, the cancel button shows but the flag passed is false.
     */
    fun alert(fragmentManager: FragmentManager,
              title: String? = null, message: String? = null, cancelableListener: OnDialogCancelListener? = null,
              cancelBtnStyles: Styles? = null, confirmBtnStyles: Styles? = null,
              cancelListener: OnDialogCancelListener? = null, confirmListener: OnDialogConfirmListener? = null) {
        val onCallDialog = object : BaseDialogFragment.OnCallDialog {
            override fun getDialog(context: Context): Dialog {
                // All four lookups use as?, so a missing id skips the steps for that view instead
                // of throwing.
                val dialogView = LayoutInflater.from(context).inflate(R.layout.bl_widget_dialog_confirm, null)
                val userconfirmTitle = dialogView.findViewById<View>(R.id.tv_userconfirm_title) as? TextView
                val userconfirmMessage = dialogView.findViewById<View>(R.id.tv_userconfirm_message) as? TextView
                val userconfirmConfirm = dialogView.findViewById<View>(R.id.btn_userconfirm_confirm) as? TextView
                val userconfirmCancel = dialogView.findViewById<View>(R.id.btn_userconfirm_cancel) as? TextView
                // A null or empty title hides the title view, and a null or empty message hides
                // the message view.
                if (title.isNullOrEmpty()) {
                    userconfirmTitle?.visibility = View.GONE
                } else {
                    userconfirmTitle?.text = title
                }
                if (message.isNullOrEmpty()) {
                    userconfirmMessage?.visibility = View.GONE
                } else {
                    userconfirmMessage?.text = message
                }
                // This check must come after the title step, because it reads the visibility set
                // there. A message shown without a title is recoloured to bl_black_88.
                if (userconfirmTitle?.visibility == View.GONE) {
                    userconfirmMessage?.setTextColor(context.resources.getColor(R.color.bl_black_88))
                }
                // The cancel button appears only when cancelListener is non-null. A
                // cancelBtnStyles given without a listener still styles the hidden button.
                if (cancelListener == null) {
                    userconfirmCancel?.visibility = View.GONE
                }
                if (cancelBtnStyles != null) {
                    cancelBtnStyles.color?.let {
                        userconfirmCancel?.setTextColor(context.resources.getColor(cancelBtnStyles.color))
                    }
                    cancelBtnStyles.text?.let {
                        userconfirmCancel?.text = cancelBtnStyles.text
                    }
                }
                if (confirmBtnStyles != null) {
                    confirmBtnStyles.color?.let {
                        userconfirmConfirm?.setTextColor(context.resources.getColor(confirmBtnStyles.color))
                    }
                    confirmBtnStyles.text?.let {
                        userconfirmConfirm?.text = confirmBtnStyles.text
                    }
                }
                // The dialog is created before the click handlers are set, because each handler
                // captures it in order to dismiss it.
                val dialog = AlertDialog.Builder(context, USERCONFIRM_THEME)
                        .setView(dialogView)
                        .create()
                // The dialog is dismissed before the listener runs, so the listener sees the
                // dialog already closing.
                userconfirmConfirm?.setOnClickListener {
                    dialog.dismiss()
                    confirmListener?.onConfirm()
                }
                userconfirmCancel?.setOnClickListener {
                    dialog.dismiss()
                    cancelListener?.onCancel()
                }
                return dialog
            }
        }

        val dialogFragment = BaseDialogFragment.newInstance(onCallDialog,
                cancelableListener != null, cancelableListener)
        dialogFragment.showAllowingStateLoss(fragmentManager, USERCONFIRM_TAG)
    }


    interface OnInputTextConfirmListener {
        fun onConfirm(content: String)
    }


    /**
     * 显示输入对话框
     */
    fun showInputTextV4Dialog(fragmentManager: android.support.v4.app.FragmentManager, title: String? = null, hint: String? = null, content: String? = null,
                              length: Int = 0, isCancelable: Boolean? = false, confirmListener: OnInputTextConfirmListener? = null, cancelListener: OnDialogCancelListener? = null, isSupportChineseNumberLimit:Boolean? = false) {
        // This method and showInputTextDialog differ only in the FragmentManager type (support v4
        // or platform). Both build the view through get.
        showInputTextDialogV4Build(title, hint, content, length, isCancelable, confirmListener, cancelListener, isSupportChineseNumberLimit)
                .showAllowingStateLoss(fragmentManager, INPUTTEXT_TAG)
    }

    /**
     * 显示输入对话框
     */
    fun showInputTextDialog(fragmentManager: FragmentManager, title: String? = null, hint: String? = null, content: String? = null,
                            length: Int = 0, isCancelable: Boolean? = false, confirmListener: OnInputTextConfirmListener? = null, cancelListener: OnDialogCancelListener? = null, isSupportChineseNumberLimit:Boolean? = false) {
        showInputTextDialogBuild(title, hint, content, length, isCancelable, confirmListener, cancelListener, isSupportChineseNumberLimit)
                .showAllowingStateLoss(fragmentManager, INPUTTEXT_TAG)
    }

    /**
     * 构造对话框
     */
    private fun showInputTextDialogV4Build(title: String? = null, hint: String? = null, content: String? = null,
                                       length: Int = 0, isCancelable: Boolean? = false, confirmListener: OnInputTextConfirmListener? = null, cancelListener: OnDialogCancelListener? = null, isSupportChineseNumberLimit:Boolean? = false): BaseV4DialogFragment {
        val onCallDialog = object : BaseV4DialogFragment.OnCallDialog {
            override fun getDialog(context: Context): Dialog {
                val dialog = get(context, title, hint, content, length, confirmListener, cancelListener, isSupportChineseNumberLimit)
                return dialog
            }
        }

        // A null isCancelable counts as false. cancelListener goes both to the fragment and to the
        // cancel button inside get.
        val dialogFragment = BaseV4DialogFragment.newInstance(onCallDialog, isCancelable != null && isCancelable, cancelListener)
        return dialogFragment
    }

    /**
     * 构造对话框
     */
    private fun showInputTextDialogBuild(title: String? = null, hint: String? = null, content: String? = null,
                                         length: Int = 0, isCancelable: Boolean? = false, confirmListener: OnInputTextConfirmListener? = null, cancelListener: OnDialogCancelListener? = null, isSupportChineseNumberLimit:Boolean? = false): BaseDialogFragment {
        val onCallDialog = object : BaseDialogFragment.OnCallDialog {
            override fun getDialog(context: Context): Dialog {
                val dialog = get(context, title, hint, content, length, confirmListener, cancelListener, isSupportChineseNumberLimit)
                return dialog
            }
        }

        val dialogFragment = BaseDialogFragment.newInstance(onCallDialog, isCancelable != null && isCancelable, cancelListener)
        return dialogFragment
    }

    /**
     * Builds the input dialog shared by both fragment variants. The title and hint are set even
     * when null, which clears any text from the layout.
     */
    internal fun get(context: Context, title: String? = null, hint: String? = null, content: String? = null,
                     length: Int = 0, listener: OnInputTextConfirmListener? = null, cancelListener: OnDialogCancelListener? = null, isSupportChineseNumberLimit:Boolean? = false): Dialog {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.bl_widget_inputtext, null)
        val titleTextView = dialogView.findViewById<View>(R.id.title) as? TextView
        val inputEditText = dialogView.findViewById<View>(R.id.input) as? EditText
        val confirmView = dialogView.findViewById<View>(R.id.confirm) as? TextView
        val cancelView = dialogView.findViewById<View>(R.id.cancel) as? TextView

        titleTextView?.text = title
        inputEditText?.hint = hint
        // Prefilled content puts the cursor after the last character. For example, "abc" selects
        // position 3.
        if (content != null && content.isNotEmpty()) {
            inputEditText?.setText(content)
            inputEditText?.setSelection(content.length)
        }

        // A length of 0 or less leaves the layout's filters alone. A positive length replaces the
        // whole filter array with a single filter: NameLengthFilter when
        // isSupportChineseNumberLimit is true, otherwise a plain LengthFilter.
        if (length > 0 && inputEditText != null) {
            inputEditText.filters = arrayOf<InputFilter>(if (isSupportChineseNumberLimit ?: false) NameLengthFilter(length) else InputFilter.LengthFilter(length))
        }

        if (inputEditText != null) {
            // post puts the keyboard request on the view's message queue instead of running it
            // inside getDialog, before the dialog is shown.
            inputEditText.post {
                KeyboardUtils.showSoftInput(inputEditText)
            }
        }

        val dialog = AlertDialog.Builder(context, INPUTTEXT_THEME)
                .setView(dialogView)
                .create()

        confirmView?.setOnClickListener {
            dialog.dismiss()
            // If the EditText is missing, the listener receives "" rather than null.
            listener?.onConfirm(inputEditText?.text?.toString() ?: "")
        }

        cancelView?.setOnClickListener {
            dialog.dismiss()
            cancelListener?.onCancel()
        }

        return dialog
    }

    /**
     * An icon of 0 is the default. The default colour is bl_black_88.
     */
    class Item(@DrawableRes val icon: Int = 0, val text: String, @ColorRes val color: Int = R.color.bl_black_88)


    interface OnItemConfirmListener {
        fun onConfirm(index: Int, text: String)
    }

    /**
     * 供弹出多个菜单
     */
    fun showItemsDialog(fragmentManager: FragmentManager, items: List<Item>, title: String = "", isCancelable: Boolean = false,
                        confirmListener: OnItemConfirmListener) {

        val onCallDialog = object : BaseDialogFragment.OnCallDialog {
            override fun getDialog(context: Context): Dialog {
                val dialogView = LayoutInflater.from(context).inflate(R.layout.bl_widget_items, null)
                // These are hard casts, so the layout must contain rv and tv_title, or getDialog
                // throws.
                val dialogRV = dialogView.findViewById<View>(R.id.rv) as RecyclerView
                val dialogViewTitle = dialogView.findViewById<View>(R.id.tv_title) as TextView

                // An empty title leaves tv_title with whatever visibility the layout gives it.
                if (title.isNotEmpty()) {
                    dialogViewTitle.visibility = View.VISIBLE
                    dialogViewTitle.text = title
                }

                val adapter = MultiTypeAdapter(Items())
                dialogRV.layoutManager = LinearLayoutManager(context)
                dialogRV.adapter = adapter
                val itemsViewBinder = ItemsViewBinder()
                // The binder is registered before setItems so that the adapter can bind Item rows.
                adapter.register(Item::class.java, itemsViewBinder)
                adapter.setItems(items)
                adapter.notifyDataSetChanged()
                val dialog = AlertDialog.Builder(context, ITEMS_THEME)
                        .setView(dialogView)
                        .create()

                // The listener is assigned after the dialog exists so that it can dismiss it.
                // indexOf uses Item's equals, which Item does not override, so it compares
                // instances. For example, if the same instance appears twice in [a, b, a], tapping
                // the third row reports index 0.
                itemsViewBinder.listener = { item: Item ->
                    dialog.dismiss()
                    confirmListener.onConfirm(items.indexOf(item), item.text)
                }

                return dialog
            }
        }

        // The flag passed is the negation of isCancelable (isCancelable=false passes true), and no
        // cancel listener is given.
        val dialogFragment = BaseDialogFragment.newInstance(onCallDialog, !isCancelable)
        dialogFragment.showAllowingStateLoss(fragmentManager, ITEMS_TAG)
    }

    /**
     * ループ弹出框
     */
    fun showLoadingDialog(fragmentManager: FragmentManager, text: String? = null, cancelable: Boolean = false, listener: OnDialogCancelListener? = null) {
        val onCallDialog = object : BaseDialogFragment.OnCallDialog {
            override fun getDialog(context: Context): Dialog {
                val dialogView = LayoutInflater.from(context).inflate(R.layout.bl_widget_dialog_loading, null)
                val iv_ic = dialogView.findViewById<View>(R.id.iv_ic) as ImageView
                val tv_tip = dialogView.findViewById<View>(R.id.tv_tip) as TextView

                val lin = LinearInterpolator() //设置动画匀速运动
                // The view turns a full 0 to 360 degrees around its own centre, since 0.5 is
                // relative to its own width and height.
                val rotateAnimation = RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f)
                // One turn takes 1500 ms. With the linear interpolator, the speed stays constant
                // and no easing shows at each loop.
                rotateAnimation.duration = 1500
                // The spin continues until the view or dialog goes away.
                rotateAnimation.repeatCount = Animation.INFINITE
                rotateAnimation.interpolator = lin

                // The animation is attached to the icon and started right away.
                iv_ic.animation = rotateAnimation
                rotateAnimation.startNow()

                // A null text keeps the tip text from the layout.
                text?.apply {
                    tv_tip.text = this
                }

                // The loading dialog has no buttons. It closes through dismissLoadingDialog, or
                // through a cancel if cancelable was true.
                val dialog = AlertDialog.Builder(context, LOADING_THEME)
                        .setView(dialogView)
                        .create()

                return dialog
            }
        }
        // Unlike showItemsDialog, cancelable is passed through unchanged here.
        val dialogFragment = BaseDialogFragment.newInstance(onCallDialog, cancelable, listener)
        dialogFragment.showAllowingStateLoss(fragmentManager, LOADING_TAG)
    }

    /**
     * 销毁对话框
     */
    fun dismissLoadingDialog(fragmentManager: FragmentManager) {
        // If no fragment has LOADING_TAG, or it is not a DialogFragment, nothing happens. If
        // several loading dialogs share the tag, only the one the lookup returns is closed. The
        // fragment's Dialog is dismissed, not the fragment itself.
        val dialogFragment = fragmentManager.findFragmentByTag(LOADING_TAG) as? DialogFragment
        dialogFragment?.dialog?.dismiss()
    }
}
