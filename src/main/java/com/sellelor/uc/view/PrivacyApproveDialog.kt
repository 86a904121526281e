/*
 * Builds and shows a privacy-consent dialog whose body text contains a tappable, coloured phrase
 * that opens the privacy terms page in a browser. show wraps an AlertDialog factory in a
 * BaseV4DialogFragment, shows it and returns the fragment. Each of the two buttons dismisses the
 * dialog and then runs the caller's cancel or confirm callback. The link range is found by
 * searching the body for the highlight string, and setSpanSafely absorbs failures, so a mismatch
 * between the two strings leaves plain text instead of crashing.
 */
package com.sellelor.uc.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.sellelor.common.baselib.util.BaseContextHolder
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.common.baselib.widget.BaseV4DialogFragment
import com.sellelor.uc.R
import com.sellelor.uc.base.util.DeviceUtil2
import com.cydelix.tangmeeting.util.SystemUtils

/*************************************
 * 隐私同意弹框
 ************************************/
object PrivacyApproveDialog {
    private val TAG = "PrivacyApproveDialog"
    private val TAG_CONFIRM_DIALOG = "$TAG:alert_dialog"


    /**
     * Chooses the English terms page when DeviceUtil2 reports English, otherwise the default page.
     * It is evaluated again on each tap, so the choice follows the locale at click time.
     */
    internal fun getPrivacyUrl(): String {
        return if (DeviceUtil2.isEnglish(BaseContextHolder.context)) {
            "https://www.privacy-terms.example/terms/en/"
        }else{
            "https://www.privacy-terms.example/terms/"
        }
    }

    fun show(fragmentManager: FragmentManager, cancelCallback: () -> Unit, confirmCallback: () -> Unit)
            : BaseV4DialogFragment {
        val dialog = BaseV4DialogFragment.newInstance(object : BaseV4DialogFragment.OnCallDialog {
            override fun getDialog(context: Context): Dialog {
                val contentView = LayoutInflater.from(context).inflate(R.layout.ws_dialog_approve_privacy, null)
                val tvTitle = contentView.findViewById<View>(R.id.tv_title) as TextView
                val tvContent = contentView.findViewById<View>(R.id.tv_content) as TextView
                val tvLeft = contentView.findViewById<View>(R.id.tv_action_left) as TextView
                val tvRight = contentView.findViewById<View>(R.id.tv_action_right) as TextView
                val alertDialog = AlertDialog.Builder(context, com.sellelor.common.baselib.R.style.BL_Base_AlertDialog)
                        .setView(contentView)
                        .create()

                tvTitle.visibility = View.VISIBLE
                tvTitle.setText(R.string.ws_privacy_dialog_title)
                tvContent.visibility = View.VISIBLE
                tvContent.movementMethod = ScrollingMovementMethod.getInstance()
                val orgContent = context.getString(R.string.ws_privacy_dialog_content)
                val highlightContent = context.getString(R.string.ws_privacy_highlight)
                val spanContent = SpannableStringBuilder()
                spanContent.append(orgContent)
                // indexOf returns -1 when the highlight is absent, giving the range (-1, length -
                // 1); setSpan rejects it and setSpanSafely logs instead. For example, a
                // 6-character highlight found at index 20 gives the span 20..26, end exclusive.
                val startIndex = orgContent.indexOf(highlightContent)

                setSpanSafely(spanContent, object : ClickableSpan() {
                    // Not calling super drops both the underline and ClickableSpan's default link
                    // colour, so the colour comes only from the ForegroundColorSpan below.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        LogUtil.i(TAG, "openLinkByBrowser -> privacyUrl = ${getPrivacyUrl()}")
                        SystemUtils.goBrowser(context, getPrivacyUrl())
                    }
                }, startIndex, startIndex + highlightContent.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpanSafely(spanContent, ForegroundColorSpan(ContextCompat.getColor(context, R.color.bl_clear_blue))
                        , startIndex, startIndex + highlightContent.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Replaces the scrolling method set above. LinkMovementMethod extends
                // ScrollingMovementMethod, so the text still scrolls and the ClickableSpan now
                // receives taps.
                tvContent.movementMethod = LinkMovementMethod.getInstance()
                tvContent.text = spanContent


                tvLeft.visibility = View.VISIBLE
                tvLeft.setText(R.string.gnet_cancel)

                tvRight.visibility = View.VISIBLE
                tvRight.setText(R.string.ws_approve_and_continue)

                // Each button dismisses first and then calls back, so the callback runs after the
                // dialog has been told to close.
                tvLeft.setOnClickListener {
                    alertDialog.dismiss()
                    cancelCallback.invoke()
                }
                tvRight.setOnClickListener {
                    alertDialog.dismiss()
                    confirmCallback.invoke()
                }

                return alertDialog
            }

        }, false)
        // The fragment is returned so the caller keeps a handle to it.
        dialog.showAllowingStateLoss(fragmentManager, TAG_CONFIRM_DIALOG)
        return dialog
    }


    /***
     * Sets a span, logging instead of throwing when the range is invalid.
     */
    internal fun setSpanSafely(spannableStringBuilder: SpannableStringBuilder, spanObj: Any, startIndex: Int, endIndex: Int, flag: Int) {
        // Catching Throwable turns any setSpan exception, such as the out-of-range error from a
        // missing highlight, into a warning log and leaves the builder's text unchanged.
        try {
            spannableStringBuilder.setSpan(spanObj, startIndex, endIndex, flag)
        } catch (t: Throwable) {
            LogUtil.w(TAG, "setSpanSafely -> $t")
        }
    }
}
