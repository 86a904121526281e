/*
 * Adapter for rows of completed tasks. Each inflated row gets its click listeners once, and they
 * read whichever task is bound at click time, so recycled rows report their current task. The diff
 * callback decides which rows rebind when a new list is submitted.
 */
package com.sellelor.tudousdk.ui.taskList

import android.databinding.DataBindingUtil
import android.support.v7.util.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdCompleteTaskItemBinding
import com.sellelor.tudousdk.ui.common.BaseAdapter
import com.sellelor.tudousdk.vo.Task

class CompleteTaskListAdapter(
        appExecutors: AppExecutors,
        private val onClick: ((Task) -> Unit)?,
        private val onComplete: ((Task) -> Unit)?
) : BaseAdapter<Task, TdCompleteTaskItemBinding>(appExecutors, object : DiffUtil.ItemCallback<Task>() {
    override fun areItemsTheSame(oldItem: Task, newItem: Task): Boolean {
        // Rows are matched by id alone, so a task keeps its row across list updates.
        return oldItem.id == newItem.id
    }

    /**
     * Only name, orderNum and completeTime count; a change in any other field does not rebind the
     * row.
     */
    override fun areContentsTheSame(oldItem: Task, newItem: Task): Boolean {
        return oldItem.name == newItem.name &&
                oldItem.orderNum == newItem.orderNum &&
                oldItem.completeTime == newItem.completeTime
    }

}) {

    override fun createBinding(parent: ViewGroup): TdCompleteTaskItemBinding {
        return DataBindingUtil.inflate<TdCompleteTaskItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.td_complete_task_item,
                parent,
                false
        ).also { binding ->
            binding.area.setOnClickListener {
                // Before the first bind the task is null and the tap is ignored.
                binding.task?.let { onClick?.invoke(it) }
            }

            binding.completeTaskIcon.setOnClickListener {
                // The task is passed on unchanged. ExpireTaskListAdapter flips the completion
                // state at this point instead.
                binding.task?.let { task -> onComplete?.invoke(task) }
            }
        }
    }

    override fun bind(binding: TdCompleteTaskItemBinding, item: Task) {
        binding.task = item
    }
}
