/*
 * Shows search results in a diffed list built on BaseAdapter, where each row is either a folder or
 * a task. createBinding inflates a row once and attaches click listeners that read whichever item
 * is bound when the click happens. bind then stores the item and fills in the row's texts. Row
 * clicks, completion toggles, tag taps and creator-name lookups go to the nullable constructor
 * callbacks, and a null callback turns that action into a no-op.
 */
package com.sellelor.tudousdk.ui.searchTask

import android.databinding.DataBindingUtil
import android.support.v7.util.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.databinding.TdFolderBoundTaskItemBinding
import com.sellelor.tudousdk.ui.common.BaseAdapter
import com.sellelor.tudousdk.ui.common.LinkMovementClickMethod
import com.sellelor.tudousdk.util.EditTextUtils
import com.sellelor.tudousdk.vo.FolderBoundTask
import com.sellelor.tudousdk.vo.Task

class SearchTaskAdapter(
        appExecutors: AppExecutors,
        private val onClick: ((FolderBoundTask) -> Unit)?,
        private val onComplete: ((Task) -> Unit)?,
        private val onTagClick: ((String) -> Unit)?,
        private val onUserNameGet: ((TextView, Long) -> Unit)?
) : BaseAdapter<FolderBoundTask, TdFolderBoundTaskItemBinding>(appExecutors, object : DiffUtil
.ItemCallback<FolderBoundTask>() {
    /**
     * Rows are matched by id alone, so an item whose task changes keeps its row and is redrawn
     * rather than removed and reinserted.
     */
    override fun areItemsTheSame(oldItem: FolderBoundTask, newItem: FolderBoundTask): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: FolderBoundTask, newItem: FolderBoundTask): Boolean {
        // Only isFolder and task are compared, so a change elsewhere in the item does not count as
        // a content change and the row is not rebound.
        return oldItem.isFolder == newItem.isFolder && oldItem.task == newItem.task
    }
}) {

    override fun createBinding(parent: ViewGroup): TdFolderBoundTaskItemBinding {
        val binding = DataBindingUtil.inflate<TdFolderBoundTaskItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.td_folder_bound_task_item,
                parent,
                false
        )
        // The item is read at click time because recycled rows are rebound to other items. Before
        // the first bind nothing is set, so a click does nothing.
        binding.area.setOnClickListener { _ ->
            binding.folderBoundTask?.let {
                onClick?.invoke(it)
            }
        }
        // 切换任务的完成状态
        binding.completeTaskIcon.setOnClickListener { _ ->
            binding.folderBoundTask?.let {
                if (it != null) {
                    // The callback gets a copy with the state flipped: if isCompleted is true it
                    // sends isComplete = 0, otherwise 1. The bound item is left unchanged, and
                    // whoever receives the callback decides whether to store the copy.
                    it.task?.let { task ->
                        onComplete?.invoke(task.copy(isComplete = if (task.isCompleted) 0 else 1))
                    }
                }
            }
        }
        return binding
    }

    override fun bind(binding: TdFolderBoundTaskItemBinding, item: FolderBoundTask) {
        binding.folderBoundTask = item
        if (item.isFolder) {
            binding.folderName.text = if (item.id == TudouConstant.TODO_FOLDER_ID) binding.folderName.context
                    .getString(R.string.td_todo) else item.task.folderName
        } else {
            // Wiki tasks put the name in upperName and let the caller fill downFrom with the
            // creator's name. Other tasks put the name in middleName.
            if (item.task.isFromWiki) {
                item.task.fromCreatorId?.let {
                    // A null fromCreatorId skips the lookup, so downFrom keeps whatever text it
                    // already had.
                    onUserNameGet?.invoke(binding.downFrom, it.toLong())
                }
                binding.upperName.text = EditTextUtils.getTagHighLightClickSpan(
                        binding.upperName.context,
                        item.task.name
                ) {
                    // Tapping a highlighted tag span in the name passes that tag's string to
                    // onTagClick.
                    onTagClick?.invoke(it)
                }
                binding.upperName.setOnTouchListener(LinkMovementClickMethod)
            } else {
                binding.middleName.text = EditTextUtils.getTagHighLightClickSpan(
                        binding.upperName.context,
                        item.task.name
                ) {
                    onTagClick?.invoke(it)
                }
                binding.middleName.setOnTouchListener(LinkMovementClickMethod)
            }
        }

    }

}
