/*
 * Scroll listener for a NestedScrollView that passes the view to onLoadMore once it is scrolled to
 * the very end of its first child.
 */
package com.sellelor.wikisdk.ui.base

import android.support.v4.widget.NestedScrollView

class NestedScrollViewScrollListener(private val onLoadMore: (NestedScrollView) -> Unit) :
    NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        if (v != null && v.getChildAt(0) != null) {
            val childView = v.getChildAt(0)
            // Scrolled to the bottom of the content
            if (scrollY == childView.measuredHeight - v.measuredHeight) {
                onLoadMore.invoke(v)
            }
        }
    }

}
