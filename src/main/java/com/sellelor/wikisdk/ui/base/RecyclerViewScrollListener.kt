/*
 * Paging trigger for a RecyclerView with a LinearLayoutManager: when scrolling stops with the last
 * adapter item visible, onLoadMore receives the RecyclerView. Other layout managers never trigger
 * it.
 */
package com.sellelor.wikisdk.ui.base

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class RecyclerViewScrollListener(private val onLoadMore: (RecyclerView) -> Unit) :
    RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
        super.onScrollStateChanged(rv, newState)

        if (rv.layoutManager is LinearLayoutManager) {
            val lm = rv.layoutManager as LinearLayoutManager

            val lastVisibleItemPosition = lm.findLastVisibleItemPosition()
            val totalItemCount = lm.itemCount
            val childCount = rv.childCount

            // With 20 items, coming to rest at position 19 fires the callback. The childCount > 0
            // check excludes an empty list, where position -1 would equal itemCount - 1, which is
            // also -1.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == totalItemCount - 1 && childCount > 0) {
                onLoadMore.invoke(rv)
            }
        }
    }
}
