/*
 * View extension helpers for the note screen. One animates an image toward the top, one sets the
 * right margin of the conference bar, and one detects when the keyboard opens or closes from
 * layout changes.
 */
package com.sellelor.wikisdk.ui.note

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.sellelor.wikisdk.ui.view.ToConfBar
import com.sellelor.wikisdk.util.ViewUtil

/**
 * 同时移动图像和缩放图像到顶部
 */
fun ImageView.animateToTop(onAnimationStart: () -> Unit, onAnimationEnd: () -> Unit) {
    // Example: on a 1080 px wide screen where 46dp is 138 px, xby = 540 - 138 = 402 px to the
    // right. y(0f) is absolute, while xBy is relative to the current position.
    val xby = (ViewUtil.getScreenWidth() / 2 - ViewUtil.convertDipToPx(46f)).toInt()
    val scaleRatio = 0.4f
    animate().xBy(xby.toFloat()).y(0f).scaleX(scaleRatio).scaleY(scaleRatio).setListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            onAnimationEnd()
        }

        // Cancel and repeat events are ignored, and only start and end reach the callers.
        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
            onAnimationStart()
        }
    })
}

/**
 * 调整上会按钮和背景的横向margin
 * @param wide:背景变宽
 */
internal fun ToConfBar.adjustMarginParam(wide: Boolean) {
    if (visibility == View.GONE) return
    // A GONE bar is left alone. Otherwise the right margin is 65dp when wide and 20dp when narrow.
    val rightMargin = if (wide) SizeUtils.dp2px(65f) else SizeUtils.dp2px(20f)
    (layoutParams as? FrameLayout.LayoutParams)?.setMargins(0, 0, rightMargin, 0)
    // If the layout params are not FrameLayout params, the margin is not changed, but a layout
    // pass is still requested.
    requestLayout()
}

/**
 * 监听键盘打开和关闭
 */
fun View.addOnKeyboardChangeListener(onKeyboardOpen: () -> Unit, onKeyboardClose: () -> Unit) {
    // A bottom-edge shift must exceed a quarter of the screen height to count as the keyboard. For
    // example, on a 1920 px screen the threshold is 480, so a bottom moving from 1920 to 1100
    // (820) signals open. Each call adds another listener.
    val keyHeight = ScreenUtils.getScreenHeight() / 4
    addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        //old vs new
        if (oldBottom != 0 && bottom != 0) {
            //手机键盘弹出后会遮挡屏幕的高度
            //old - new为正数表示键盘弹出,new - old为正数表示键盘关闭
            if (oldBottom - bottom > keyHeight) {
                onKeyboardOpen()
            } else if (bottom - oldBottom > keyHeight) {
                onKeyboardClose()
            }
        }
    }
}
