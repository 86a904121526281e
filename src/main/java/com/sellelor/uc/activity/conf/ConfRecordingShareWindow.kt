/*
 * Shows a bottom popup that copies a conference recording's share text to the clipboard. setup
 * must run first: it stores the context, anchor and optional mask view and builds the popup, and
 * calling show or dismiss before it throws because the lateinit fields are unset. setVideoInfo can
 * be called at any time, since the copy handler reads videoInfo only when tapped. show places the
 * popup at the anchor's bottom and fades the mask in, and any dismissal (cancel, copy or an
 * outside touch) hides the mask again.
 */
package com.sellelor.uc.activity.conf

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.sellelor.uc.R
import com.sellelor.uc.base.common.SessionManager2
import com.sellelor.uc.base.log.LogUtil
import com.sellelor.uc.base.util.DialogUtil2
import com.sellelor.uc.biz.msgmgr.ConfVideoInfo

class ConfRecordingShareWindow {
    companion object {
        private const val TAG: String = "ConfRecordingShareWindow"
    }

    private lateinit var bottomPopWindow: PopupWindow
    private lateinit var mContext: Context
    private lateinit var anthorView: View
    private var maskView: View? = null

    // 回放分享链接是否加密的标记，true：加密，false：公开
    private var encrypted: Boolean = false
    private var videoInfo: ConfVideoInfo? = null

    fun setup(context: Context, anthorView: View, maskView: View?, encrypted: Boolean) {
        this.mContext = context
        this.anthorView = anthorView
        this.maskView = maskView

        this.encrypted = encrypted
        LogUtil.i(TAG, "create $TAG")
        createView()
    }

    /**
     * 设置视频信息，复制分享信息时使用最新的视频信息
     *
     * @param videoInfo 视频信息
     */
    fun setVideoInfo(videoInfo: ConfVideoInfo?) {
        this.videoInfo = videoInfo
    }

    private fun createView() {
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.conf_share_bottom_layout, null)
        // The user is read once here, so the nickname in the copied text is the one current when
        // setup ran, not when the button is tapped.
        val userInfo = SessionManager2.getInstance().currentUser

        bottomPopWindow = PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 取消
        val cancelButton = rootView.findViewById<Button>(R.id.share_cancel)
        cancelButton.setOnClickListener { dismiss() }

        //复制分享信息
        val copyButton = rootView.findViewById<LinearLayout>(R.id.copy_link_layout)
        copyButton.setOnClickListener {
            // Encrypted shares carry the page URL and password, and public ones carry the download
            // URL instead; null fields from a missing videoInfo or user are passed to
            // String.format and come out as the text null.
            val content = if (encrypted) {
                String.format(mContext.getString(R.string.uc_conf_recording_clipbroad_content), userInfo?.nickname,
                        videoInfo?.fileName, videoInfo?.pageUrl, videoInfo?.password)
            } else {
                String.format(mContext.getString(R.string.uc_conf_recording_clipbroad_no_encrypt_content),
                        userInfo?.nickname, videoInfo?.fileName, videoInfo?.downUrl)
            }

            val cmb = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clipData = ClipData.newPlainText("video_share_info", content)
            cmb?.primaryClip = clipData
            DialogUtil2.showToast(mContext.getString(R.string.uc_conf_webcasting_copy_succ), true)
            dismiss()
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun show() {
        bottomPopWindow.isFocusable = true
        bottomPopWindow.isOutsideTouchable = true
        bottomPopWindow.animationStyle = R.style.popupwindow_from_bottom_style
        // A non-null background together with isOutsideTouchable lets a touch outside the popup
        // dismiss it.
        bottomPopWindow.setBackgroundDrawable(BitmapDrawable())
        // Set before showing so that every way the popup closes hides the mask again.
        bottomPopWindow.setOnDismissListener {
            if (null != maskView)
                maskView!!.visibility = View.GONE
        }
        bottomPopWindow.showAtLocation(anthorView, Gravity.BOTTOM, 0, 0)
        if (null != maskView) {
            maskView!!.visibility = View.VISIBLE
        }
        // Fades the dim mask from fully transparent to 0.3 alpha over one second.
        ObjectAnimator.ofFloat(maskView, "alpha", 0.0f, 0.3f).setDuration(1000).start()
    }

    fun dismiss() {
        bottomPopWindow.dismiss()
    }

}
