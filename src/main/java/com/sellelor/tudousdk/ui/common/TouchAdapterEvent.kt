/*
 * The callbacks ItemTouchHelperCallback needs from an adapter to allow, perform and react to drag
 * reordering.
 */
package com.sellelor.tudousdk.ui.common

import android.support.v7.widget.RecyclerView

interface TouchAdapterEvent {

    fun checkIfDrag(viewType: Int): Boolean
    fun checkIfSwap(fromPosition: Int, toPosition: Int): Boolean
    fun onItemSwap(fromPosition: Int, toPosition: Int)
    fun onItemDragStart(viewHolder: RecyclerView.ViewHolder)
    fun onItemDragStop(viewHolder: RecyclerView.ViewHolder)

}
