/*
 * A bar that inflates the wk_to_conf_bar layout and restyles its tv_share_to_conf text to match
 * its enabled state.
 */
package com.sellelor.wikisdk.ui.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.sellelor.wikisdk.R

internal class ToConfBar @JvmOverloads constructor(
    context : Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr : Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {
	init {
		View.inflate(context, R.layout.wk_to_conf_bar, this)
	}

	override fun setEnabled(enabled: Boolean) {
		// super runs first so the enabled flag is stored. The text then gets orange-yellow with
		// the normal background when enabled, and wk_black_30 with the disabled background
		// otherwise.
		super.setEnabled(enabled)
		val rootView = findViewById<TextView>(R.id.tv_share_to_conf)
		if(enabled) {
			rootView.setTextColor(ContextCompat.getColor(rootView.context, R.color.wk_orange_yellow))
			rootView.setBackgroundResource(R.drawable.wk_to_conf_bar_bg)
		} else {
			rootView.setTextColor(ContextCompat.getColor(rootView.context, R.color.wk_black_30))
			rootView.setBackgroundResource(R.drawable.wk_to_conf_bar_disabled_bg)
		}
	}
}
