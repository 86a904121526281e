/*
 * A tab item that inflates a name label, an icon, a red dot and a numeric badge into itself, then
 * restyles them from a Tab description. Call setTab before setChecked: both state methods read the
 * stored tab and do nothing while it is null. setBadgeNumber does not depend on the tab.
 */
package com.sellelor.uc.view

import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.sellelor.uc.R
import android.widget.ImageView

class MainTabView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
)
    : RelativeLayout(context, attrs, defStyleAttr) {

    private var tab: Tab? = null

    /**
     * This block must stay above the findViewById properties. Kotlin runs initializers in
     * declaration order, so the layout has to be inflated before the lines below look up its
     * children, or construction fails.
     */
    init {
        View.inflate(context, R.layout.ws_main_tab_view, this)
    }

    private val tv_name: TextView = findViewById(R.id.tv_name)
    private val iv_icon: ImageView = findViewById(R.id.iv_icon)
    private val red_dot: View = findViewById(R.id.red_dot)
    private val badge_view: BadgeView = findViewById(R.id.badge_view)

    fun setTab(tab: Tab) {
        this.tab = tab
        setNormalState()
    }

    private fun setNormalState() {
        tab?.also {
            tv_name.setText(it.titleRes)
            tv_name.setColor(it.textColor)
            iv_icon.setBackgroundResource(it.iconNormalRes)
        }
    }

    /**
     * Leaves the title text as setNormalState last set it and swaps only the colour and the icon.
     */
    private fun setCheckedState() {
        tab?.also {
            tv_name.setColor(it.CheckedTextColor)
            iv_icon.setBackgroundResource(it.iconSelectedRes)
        }
    }

    private fun TextView.setColor(colorRes: Int) {
        setTextColor(ContextCompat.getColor(context, colorRes))
    }


    fun setChecked(checked: Boolean) {
        if (checked) {
            setCheckedState()
        } else {
            setNormalState()
        }
    }

    /**
     * A number of zero or less hides both markers. Otherwise showBadge picks the numeric badge or
     * the plain dot: for example, (false, 3) shows only the red dot.
     */
    fun setBadgeNumber(showBadge: Boolean, number: Int) {
        if (number <= 0) {
            red_dot.visibility = View.GONE
            badge_view.visibility = View.GONE
        } else {
            if (showBadge) {
                red_dot.visibility = View.GONE
                badge_view.visibility = View.VISIBLE
                badge_view.setNumber(showBadge, number)
            } else {
                red_dot.visibility = View.VISIBLE
                badge_view.visibility = View.GONE

            }
        }
    }

    data class Tab(
            @StringRes val titleRes: Int,
            @ColorRes val textColor: Int,
            @ColorRes val CheckedTextColor: Int,
            @DrawableRes val iconNormalRes: Int,
            @DrawableRes val iconSelectedRes: Int
    )


}
