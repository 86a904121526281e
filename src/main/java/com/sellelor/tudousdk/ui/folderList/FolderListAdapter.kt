/*
 * Shows folders in a data-bound list whose first two rows are fixed and whose other rows can be
 * reordered by drag. A drag highlights and raises the row, turns off the caller's top control
 * through onTopEnable and records the dragged folder. Each swap submits a reordered copy of the
 * list. Dropping works out a new orderNum for the recorded folder from its new neighbours and
 * hands the copy to onMove.
 */
package com.sellelor.tudousdk.ui.folderList

import android.databinding.DataBindingUtil
import android.os.Build
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdFolderItemBinding
import com.sellelor.tudousdk.ui.common.BaseTouchAdapter
import com.sellelor.tudousdk.vo.Folder
import java.util.Collections

internal class FolderListAdapter(appExecutors: AppExecutors,
    private val onClick: ((item: Folder) -> Unit)?,
    private val onMove: ((item: Folder?) -> Unit)?,
    private val onTopEnable: ((enable: Boolean) -> Unit)?) : BaseTouchAdapter<Folder, TdFolderItemBinding>(appExecutors,
    object : DiffUtil.ItemCallback<Folder>() {
        override fun areItemsTheSame(oldItem: Folder, newItem: Folder): Boolean = oldItem.id == newItem.id

        /**
         * Rows are rebound when the name, orderNum, count or allCount changes.
         */
        override fun areContentsTheSame(oldItem: Folder, newItem: Folder): Boolean =
            (oldItem.name == newItem.name && oldItem.orderNum == newItem.orderNum && oldItem.count == newItem.count && oldItem.allCount == newItem.allCount)
    }) {

    enum class FolderViewType(val value: Int) {
        UNCHANGED(0),
        NORMAL(1)
    }

    override fun createBinding(parent: ViewGroup): TdFolderItemBinding {
        val binding = DataBindingUtil.inflate<TdFolderItemBinding>(
            LayoutInflater.from(parent.context), R.layout.td_folder_item, parent, false)
        binding.root.setOnClickListener {
            binding.folder?.let {
                onClick?.invoke(it)
            }
        }
        return binding
    }

    override fun bind(binding: TdFolderItemBinding, item: Folder) {
        binding.folder = item
    }

    // Rows 0 and 1 are the fixed rows, kept above all others by the view model's sort order.
    public override fun getItemViewType(position: Int): Int {
        return if (position == 0 || position == 1) {
            FolderViewType.UNCHANGED.value
        } else {
            FolderViewType.NORMAL.value
        }
    }

    override fun checkIfDrag(viewType: Int) = viewType != FolderViewType.UNCHANGED.value

    // No row may be moved into rows 0 or 1, so the fixed rows are never displaced.
    override fun checkIfSwap(fromPosition: Int, toPosition: Int) = toPosition != 0 && toPosition != 1

    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder) {
        viewHolder.itemView.findViewById<LinearLayout>(R.id.folder_area).setBackgroundResource(R.color.td_light_yellow)
        onTopEnable?.invoke(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewHolder.itemView.elevation = SizeUtils.dp2px(20f).toFloat()//悬浮
        }
        // This is taken from the layout position at drag start, before any swap.
        lastMoveItem = list.getOrNull(viewHolder.layoutPosition)
    }

    override fun onItemDragStop(viewHolder: RecyclerView.ViewHolder) {
        viewHolder.itemView.findViewById<LinearLayout>(R.id.folder_area).setBackgroundResource(R.color.td_white)
        onTopEnable?.invoke(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewHolder.itemView.elevation = SizeUtils.dp2px(0f).toFloat()
        }
        onMove?.invoke(getMoveItem(viewHolder))
    }

    // The list is swapped in a copy and resubmitted rather than changed in place.
    override fun onItemSwap(fromPosition: Int, toPosition: Int) {
        val data = list.toMutableList()
        Collections.swap(data, fromPosition, toPosition)
        submitList(data)
    }

    private var lastMoveItem: Folder? = null

    // The new orderNum is the average of the neighbours at the drop position. The row above counts
    // as the current time when it is missing or is the overdue or to-do folder, and the row below
    // counts as 0 when it is missing. For example, dropping between 300 and 100 gives (300 + 100)
    // / 2 = 200. The copy is null if no drag start was recorded.
    private fun getMoveItem(holder: RecyclerView.ViewHolder): Folder? {
        val position = holder.layoutPosition
        return lastMoveItem?.copy(orderNum = ((list.getOrNull(position - 1)?.let {
            if (it.isExpireFolder() || it.isTodoFolder()) {
                TimeUtils.getNowMills()
            } else {
                it.orderNum
            }
        } ?: TimeUtils.getNowMills()) + (list.getOrNull(position + 1)?.orderNum ?: 0L)) / 2)
    }
}
