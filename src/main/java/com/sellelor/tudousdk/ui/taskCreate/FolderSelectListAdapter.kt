/*
 * Shows a list of folder choices and reports the one the user taps. DataBoundListAdapter uses the
 * diff callbacks given here to compare old and new lists, createBinding builds one row and wires
 * its click, and bind attaches a FolderSelect to that row.
 */
package com.sellelor.tudousdk.ui.taskCreate

import android.databinding.DataBindingUtil
import android.support.v7.util.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdFolderSelectItemBinding
import com.sellelor.tudousdk.ui.common.DataBoundListAdapter
import com.sellelor.tudousdk.vo.FolderSelect

class FolderSelectListAdapter(
        appExecutors: AppExecutors,
        private val callback: ((FolderSelect) -> Unit)?
) : DataBoundListAdapter<FolderSelect, TdFolderSelectItemBinding>(
        appExecutors = appExecutors,
        diffCallback = object : DiffUtil.ItemCallback<FolderSelect>() {
            override fun areItemsTheSame(oldItem: FolderSelect, newItem: FolderSelect): Boolean {
                // Rows are matched by folder id, so a renamed or reordered folder updates its
                // existing row.
                return oldItem.folder.id == newItem.folder.id
            }

            override fun areContentsTheSame(oldItem: FolderSelect, newItem: FolderSelect): Boolean {
                // A row is redrawn only when its selection flag, name or order number changes.
                return oldItem.isSelected == newItem.isSelected &&
                        oldItem.folder.name == newItem.folder.name &&
                        oldItem.folder.orderNum == newItem.folder.orderNum
            }
        }
) {

    override fun createBinding(parent: ViewGroup): TdFolderSelectItemBinding {
        val binding = DataBindingUtil.inflate<TdFolderSelectItemBinding>(
                LayoutInflater.from(parent.context), R.layout.td_folder_select_item, parent, false)
        binding.root.setOnClickListener {
            // The item is read from the binding when the click happens, so a recycled row reports
            // its current FolderSelect, and a row with no bound item does nothing.
            binding.folderSelect?.let {
                callback?.invoke(it)
            }
        }
        return binding
    }

    override fun bind(binding: TdFolderSelectItemBinding, item: FolderSelect) {
        binding.folderSelect = item
    }
}
