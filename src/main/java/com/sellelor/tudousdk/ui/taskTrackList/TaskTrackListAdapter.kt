/*
 * Lists task tracks as data-bound rows and hands the tapped track to onClick; BaseAdapter does the
 * diffing, and this class supplies the comparison, the row inflation and the binding.
 */
package com.sellelor.tudousdk.ui.taskTrackList

import android.databinding.DataBindingUtil
import android.support.v7.util.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.databinding.TdTaskTrackItemBinding
import com.sellelor.tudousdk.ui.common.BaseAdapter
import com.sellelor.tudousdk.vo.TaskTrack

class TaskTrackListAdapter(appExecutors: AppExecutors,
                           private val onClick: ((TaskTrack) -> Unit)?) :
        BaseAdapter<TaskTrack, TdTaskTrackItemBinding>(
                appExecutors,
                object : DiffUtil.ItemCallback<TaskTrack>() {
                /**
                 * A track keeps its row across updates as long as its trackId matches.
                 */
                override fun areItemsTheSame(oldItem: TaskTrack, newItem: TaskTrack): Boolean {
                    return oldItem.trackId == newItem.trackId
                }

                /**
                 * Only trackName and unread are compared, so a track that differs only in other
                 * fields counts as unchanged and its row is not rebound.
                 */
                override fun areContentsTheSame(oldItem: TaskTrack, newItem: TaskTrack): Boolean {
                    return oldItem.trackName == newItem.trackName && oldItem.unread == newItem.unread
                }
            }) {

    override fun createBinding(parent: ViewGroup): TdTaskTrackItemBinding {
        val itemBinding =  DataBindingUtil.inflate<TdTaskTrackItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.td_task_track_item,
                parent,
                false
        )
        // Set once per row; it reads the track last stored by bind, so a recycled row reports its
        // current track and an unbound row reports nothing.
        itemBinding.root.setOnClickListener {
            itemBinding.taskTrack?.let {
                onClick?.invoke(it)
            }
        }
        return itemBinding
    }

    override fun bind(binding: TdTaskTrackItemBinding, item: TaskTrack) {
        binding.taskTrack = item
    }

}
