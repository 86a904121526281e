/*
 * Shows a fixed alert bar by inflating the wk_locked_alert_bar layout into itself; it adds no
 * state or behavior beyond RelativeLayout.
 */
package com.sellelor.wikisdk.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.sellelor.wikisdk.R

internal class LockedAlertBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {
    init {
        View.inflate(context, R.layout.wk_locked_alert_bar, this)
    }
}
