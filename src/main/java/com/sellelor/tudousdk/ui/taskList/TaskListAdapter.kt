/*
 * Renders tasks in a RecyclerView through BaseTouchAdapter, using DiffUtil to update rows and
 * supporting drag reordering. Each row binds its task and shows the name with clickable tag spans.
 * Wiki tasks use the upper name view and also resolve the creator's name through a callback, and
 * other tasks use the middle name view. Dragging records the item at start, and each swap
 * resubmits a reordered copy of the list. On release a new orderNum is computed from the item's
 * neighbours and passed to onMove, and enableMove turns dragging and swapping on or off.
 */
package com.sellelor.tudousdk.ui.taskList

import android.databinding.DataBindingUtil
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdTaskItemBinding
import com.sellelor.tudousdk.ui.common.BaseTouchAdapter
import com.sellelor.tudousdk.ui.common.LinkMovementClickMethod
import com.sellelor.tudousdk.util.EditTextUtils
import com.sellelor.tudousdk.vo.Task

import java.util.Collections

class TaskListAdapter(
        appExecutors: AppExecutors,
        private val onClick: ((task: Task) -> Unit)?,
        private val onComplete: ((task: Task) -> Unit)?,
        private val onMove: ((task: Task?) -> Unit)?,
        private val onTagClick: ((tag: String) -> Unit)?,
        private val onUserNameGet: ((TextView, userId: Long) -> Unit)?) :
        BaseTouchAdapter<Task, TdTaskItemBinding>(
                appExecutors,
                object : DiffUtil.ItemCallback<Task>() {
                    override fun areItemsTheSame(oldItem: Task, newItem: Task): Boolean {
                        return oldItem.id == newItem.id
                    }

                    /**
                     * Only these fields decide whether a row is redrawn; a change elsewhere in
                     * Task leaves the old row as shown.
                     */
                    override fun areContentsTheSame(oldItem: Task, newItem: Task): Boolean {
                        return oldItem.name == newItem.name && oldItem.endTime == newItem.endTime
                                && oldItem.isComplete == newItem.isComplete && oldItem.fromCreatorId == newItem.fromCreatorId
                                && oldItem.orderNum == newItem.orderNum
                    }
                }) {

    private var lastMoveItem: Task? = null
    private var isMove: Boolean = true

    override fun createBinding(parent: ViewGroup): TdTaskItemBinding {
        val binding = DataBindingUtil.inflate<TdTaskItemBinding>(
                LayoutInflater.from(parent.context), R.layout.td_task_item, parent, false)
        // Listeners are set once per created view and read binding.task when clicked, so a
        // recycled row reports the task currently bound to it.
        binding.area.setOnClickListener {
            binding.task?.let {
                onClick?.invoke(it)
            }
        }
        binding.completeTaskIcon.setOnClickListener {
            binding.task?.let {
                onComplete?.invoke(it)
            }
        }
        return binding
    }

    override fun bind(binding: TdTaskItemBinding, item: Task) {
        binding.task = item
        if (item.isFromWiki) {
            // onUserNameGet fills the downFrom view only when a creator id exists.
            item.fromCreatorId?.let {creatorId->
                onUserNameGet?.invoke(binding.downFrom, creatorId)
            }
            binding.upperName.text = EditTextUtils.getTagHighLightClickSpan(binding.upperName.context, item.name) {
                onTagClick?.invoke(it)
            }
            binding.upperName.setOnTouchListener(LinkMovementClickMethod)
        } else {
            binding.middleName.text = EditTextUtils.getTagHighLightClickSpan(binding.upperName.context, item.name) {
                onTagClick?.invoke(it)
            }
            binding.middleName.setOnTouchListener(LinkMovementClickMethod)
        }
    }

    override fun checkIfDrag(position: Int): Boolean {
        return isMove
    }

    override fun checkIfSwap(fromPosition: Int, toPosition: Int): Boolean {
        return isMove
    }

    override fun onItemSwap(fromPosition: Int, toPosition: Int) {
        // The swap is made on a copy and submitted, so the adapter diffs the new order instead of
        // changing the current list in place.
        list?.toMutableList()?.let {
            Collections.swap(it, fromPosition, toPosition)
            submitList(it)
        }
    }

    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder) {
        viewHolder.itemView?.scaleX = 1.05f
        viewHolder.itemView?.scaleY = 1.05f

        val position = viewHolder.layoutPosition
        // The item is kept until release. If the position has no item, this is null and onMove
        // later receives null.
        lastMoveItem = list.getOrNull(position)
    }

    override fun onItemDragStop(viewHolder: RecyclerView.ViewHolder) {
        viewHolder.itemView?.scaleX = 1.0f
        viewHolder.itemView?.scaleY = 1.0f
        onMove?.invoke(getMoveItem(viewHolder))
    }

    // New order number for the dragged item: midpoint between its new neighbours
    private fun getMoveItem(holder: RecyclerView.ViewHolder): Task? {
        val position = holder.layoutPosition
        lastMoveItem?.let {
            // Example: a prev orderNum of 100 and a next of 300 give 200. At the top, the current
            // time in milliseconds replaces prev, and at the bottom, 0 replaces next, so a prev of
            // 1000 with no next gives 500.
            val prev = list.getOrNull(position - 1)
            val next = list.getOrNull(position + 1)
            return it.copy(orderNum = ((prev?.orderNum
                    ?: TimeUtils.getNowMills()) + (next?.orderNum ?: 0)) / 2)
        }
        return null
    }

    fun enableMove(isMove: Boolean) {
        this.isMove = isMove
    }
}
