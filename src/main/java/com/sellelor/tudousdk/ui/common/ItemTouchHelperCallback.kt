/*
 * Lets a RecyclerView reorder rows by vertical drag, while swiping does nothing, and delegates
 * every decision to a TouchAdapterEvent. The adapter decides which view types may be dragged and
 * which moves are allowed; the selection change starts its drag hook and clearView ends it.
 */
package com.sellelor.tudousdk.ui.common

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

internal class ItemTouchHelperCallback(private val adapter: TouchAdapterEvent) : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        // Returning true only after the adapter swapped tells ItemTouchHelper the move happened,
        // so the drag keeps following the finger; false leaves the row where it is.
        if (adapter.checkIfSwap(fromPosition, toPosition)) {
            adapter.onItemSwap(fromPosition, toPosition)
            return true
        }
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Zero flags mean a drag can never start on this holder.
        return if (adapter.checkIfDrag(viewHolder.itemViewType)) {
            super.getMovementFlags(recyclerView, viewHolder)
        } else makeMovementFlags(0, 0)

    }

    override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(holder, actionState)
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && null != holder)
            adapter.onItemDragStart(holder)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        adapter.onItemDragStop(viewHolder)
    }
}
