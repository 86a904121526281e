/*
 * Adapter for task rows, with item taps, a completion toggle, clickable tags and lookup of a
 * creator's name. The listeners are set once at inflation and read the bound task when tapped.
 * bind picks the name view by isFromWiki, and it leaves name loading and tag handling to callbacks
 * passed in by the caller.
 */
package com.sellelor.tudousdk.ui.taskList

import android.databinding.DataBindingUtil
import android.support.v7.util.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdTaskItemBinding
import com.sellelor.tudousdk.ui.common.BaseAdapter
import com.sellelor.tudousdk.ui.common.LinkMovementClickMethod
import com.sellelor.tudousdk.util.EditTextUtils
import com.sellelor.tudousdk.vo.Task

class ExpireTaskListAdapter(
        appExecutors: AppExecutors,
        private val onClick: ((Task) -> Unit)?,
        private val onComplete: ((Task) -> Unit)?,
        private val onTagClick: ((String) -> Unit)?,
        private val onUserNameGet: ((TextView, Long) -> Unit)?
) : BaseAdapter<Task, TdTaskItemBinding>(appExecutors, object : DiffUtil.ItemCallback<Task>() {
    override fun areItemsTheSame(oldItem: Task, newItem: Task): Boolean {
        return oldItem.id == newItem.id
    }

    /**
     * endTime and isComplete are compared so that a toggled or rescheduled task rebinds its row.
     */
    override fun areContentsTheSame(oldItem: Task, newItem: Task): Boolean {
        return oldItem.name == newItem.name &&
                oldItem.endTime == newItem.endTime &&
                oldItem.isComplete == newItem.isComplete
    }

}) {

    override fun createBinding(parent: ViewGroup): TdTaskItemBinding {
        return DataBindingUtil.inflate<TdTaskItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.td_task_item,
                parent,
                false
        ).also { binding ->
            binding.area.setOnClickListener {
                binding.task?.let { onClick?.invoke(it) }
            }

            binding.completeTaskIcon.setOnClickListener {
                // If isCompleted is false, the callback gets a copy with isComplete 1, and
                // otherwise 0. The bound item itself is left as it was.
                binding.task?.let {
                    // toggle the completion state before handing the task on
                    onComplete?.invoke(it.copy(isComplete = if (!it.isCompleted) 1 else 0))
                }
            }
        }
    }

    override fun bind(binding: TdTaskItemBinding, item: Task) {
        binding.task = item

        // Wiki tasks show their name in upperName and ask for the creator's name. Other tasks use
        // middleName.
        if (item.isFromWiki) {
            // When fromCreatorId is null, no name lookup is made.
            item.fromCreatorId?.let {
                // The caller gets the downFrom view and the id, so it can fill in the name later.
                onUserNameGet?.invoke(binding.downFrom, it)
            }
            // Tags in the name become highlighted spans, and tapping one passes that tag's text to
            // onTagClick.
            binding.upperName.text = EditTextUtils.getTagHighLightClickSpan(binding.upperName.context, item.name, { onTagClick?.invoke(it) })
            // This touch listener handles taps on the spans in the text.
            binding.upperName.setOnTouchListener(LinkMovementClickMethod)
        } else {
            binding.middleName.text = EditTextUtils.getTagHighLightClickSpan(binding.upperName.context, item.name, { onTagClick?.invoke(it) })
            binding.middleName.setOnTouchListener(LinkMovementClickMethod)
        }
    }
}
