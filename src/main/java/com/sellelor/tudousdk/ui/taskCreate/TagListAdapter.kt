/*
 * Shows tags in a data-bound list and passes the tapped tag to the optional callback. Rows are
 * compared with the diff rules below, createBinding wires the row click, and bind sets the row's
 * tag.
 */
package com.sellelor.tudousdk.ui.taskCreate

import android.databinding.DataBindingUtil
import android.support.v7.util.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdTagItemBinding
import com.sellelor.tudousdk.ui.common.DataBoundListAdapter
import com.sellelor.tudousdk.vo.Tag

class TagListAdapter(
        appExecutors: AppExecutors,
        private val callback: ((Tag) -> Unit)?
) : DataBoundListAdapter<Tag, TdTagItemBinding>(
        appExecutors = appExecutors,
        diffCallback = object : DiffUtil.ItemCallback<Tag>() {
            override fun areItemsTheSame(oldItem: Tag, newItem: Tag): Boolean {
                // Tags with the same id are the same row, even if the name has changed.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Tag, newItem: Tag): Boolean {
                // Only the name is compared, so changes to any other tag field do not redraw a
                // row.
                return oldItem.name == newItem.name
            }
        }
) {

    override fun createBinding(parent: ViewGroup): TdTagItemBinding {
        val binding = DataBindingUtil.inflate<TdTagItemBinding>(
                LayoutInflater.from(parent.context), R.layout.td_tag_item, parent, false)
        binding.root.setOnClickListener {
            // The tag is read from the binding at click time, so a recycled row reports the tag
            // bound to it now.
            binding.tag?.let {
                callback?.invoke(it)
            }
        }
        return binding
    }

    override fun bind(binding: TdTagItemBinding, item: Tag) {
        binding.tag = item
    }
}
