/*
 * Spaces RecyclerView items by giving every item except the last a bottom gap (direction true) or
 * a right gap (direction false) of dividerValue pixels. For example, with 5 items, positions 0 to
 * 3 get the gap and position 4 gets none.
 */
package com.sellelor.common.baselib.util

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

open class BaseListItemDecoration(var direction: Boolean, var dividerValue: Int) :RecyclerView.ItemDecoration(){
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0

        if (position != count - 1) {
            if (direction)
                outRect.set(0, 0, 0, dividerValue)
            else
                outRect.set(0, 0, dividerValue, 0)
        }
    }
}
