/*
 * Shows a red badge that is either a numbered pill or a plain dot, inside the inflated
 * ws_badge_view layout. setNumber is the single entry point: it hides the badge for non-positive
 * counts, and otherwise sets the text, background and pixel width of tv_num according to the count
 * range, with dp widths converted by dp2px.
 */
package com.sellelor.uc.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.sellelor.uc.R

/** 自定义复用气泡控件，根据消息等状态显示红点 */
class BadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.ws_badge_view, this)
    }

    /**
     * 通过 参数 决定 展示 红点数字 or 空红点
     *
     * @param withNumber 展示数字 还是 空红点
     * @param number 消息数目 正常情况下是 number > 0 此方法调用方法
     */
    fun setNumber(withNumber: Boolean, number: Int) {
        // A count of zero or below hides the whole view, even in dot mode.
        if (number <= 0) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        if (withNumber) {
            findViewById<TextView>(R.id.tv_num).visibility = View.VISIBLE
            // Counts above 99 are capped in the text, so 150 shows "99+".
            findViewById<TextView>(R.id.tv_num).text =
                if (number > 99) "99+"
                else "" + number
            val lp = findViewById<TextView>(R.id.tv_num).layoutParams
            // The width grows with the digits: 5 gets an 18dp round background, 42 gets 22dp and
            // 150 gets 27dp with the 99+ background.
            if (1 <= number && 9 >= number) {
                findViewById<TextView>(R.id.tv_num).setBackgroundResource(R.drawable.bl_bage_view_bg_round)
                lp.width = dp2px(18f).toInt()
            } else if (10 <= number && 99 >= number) {
                findViewById<TextView>(R.id.tv_num).setBackgroundResource(R.drawable.bl_bage_view_bg_10_99)
                lp.width = dp2px(22f).toInt()
            } else {
                findViewById<TextView>(R.id.tv_num).setBackgroundResource(R.drawable.bl_bage_view_bg_99plus)
                lp.width = dp2px(27f).toInt()
            }

            // Setting layoutParams again makes the new width take effect on the next layout.
            findViewById<TextView>(R.id.tv_num).layoutParams = lp
        } else {
            findViewById<TextView>(R.id.tv_num).visibility = View.GONE
            findViewById<TextView>(R.id.tv_num).text = ""
            // In dot mode the round background goes on the badge itself, not on tv_num.
            setBackgroundResource(R.drawable.bl_bage_view_bg_round)
        }

    }

    /**
     * applyDimension multiplies by the screen density, so 18dp at density 2.0 gives 36px, which
     * callers truncate with toInt.
     */
    private fun dp2px(dp: Float): Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            resources.displayMetrics
        )
}
