/*
 * Shows folders in a RecyclerView through ListAdapter, diffed with FolderDiffCallback.
 * onCreateViewHolder inflates the row layout. onBindViewHolder hands FolderHolder.bind the folder,
 * the adapter-wide task tracker unread count and both click callbacks. bind then sets the name,
 * icon, note count, offline mark and unread dot. The unread count lives outside Folder, so changes
 * to it go through updateTaskTrackerUnreadCount.
 */
package com.sellelor.wikisdk.ui.main

import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.base.SyncState
import com.sellelor.wikisdk.core.local.db.entity.Folder
import com.sellelor.wikisdk.ui.base.FolderDiffCallback
import com.sellelor.wikisdk.util.gone
import com.sellelor.wikisdk.util.inflate
import com.sellelor.wikisdk.util.visible
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class FolderListAdapter(
    private val onFolderClick: (Folder) -> Unit,
    private val onFolderLongClick: (Folder) -> Unit
) : ListAdapter<Folder, FolderListAdapter.FolderHolder>(FolderDiffCallback()) {
    /**
     * Shared by all rows but shown only on a task tracker folder's row. It starts at 0, so no
     * unread dot appears until it is updated.
     */
    private var taskTrackerUnreadCount: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderHolder {
        val root = parent.inflate(R.layout.wk_folder_list_item)

        return FolderHolder(root)
    }

    override fun onBindViewHolder(holder: FolderHolder, position: Int) {
        val folder = getItem(position)
        holder.bind(folder, taskTrackerUnreadCount, onFolderClick, onFolderLongClick)
    }

    class FolderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            folder: Folder,
            taskTrackerUnreadCount: Int,
            onFolderClick: (folder: Folder) -> Unit,
            onFolderLongClick: (folder: Folder) -> Unit
        ) {
            itemView.findViewById<TextView>(R.id.tv_name).text = folder.name
            val ivIc = itemView.findViewById<ImageView>(R.id.iv_ic)
            if (folder.isTaskTrackerFolder()) {
                ivIc.setImageResource(R.drawable.wk_folder_task_tracker_ic)
            } else {
                ivIc.setImageResource(R.drawable.wk_folder_ic)
            }
            val tvNum = itemView.findViewById<TextView>(R.id.tv_num)
            // A folder with 3 notes shows "(3)"; a count of zero or less hides the label.
            if (folder.noteNum > 0) {
                tvNum.visible()
                tvNum.text = "(" + folder.noteNum + ")"
            } else tvNum.gone()

            val ivOfflineIc = itemView.findViewById<ImageView>(R.id.iv_offline_ic)
            // Any sync state other than OK shows the offline icon.
            if (folder.sync_state != SyncState.OK.value) ivOfflineIc.visible()
            else ivOfflineIc.gone()

            val unreadTip = itemView.findViewById<ImageView>(R.id.iv_unread)
            if (folder.isTaskTrackerFolder() && taskTrackerUnreadCount > 0) {
                unreadTip.visible()
            } else unreadTip.gone()

            // Listeners are set again on each bind so that a recycled holder reports the folder it
            // now shows. The long-click listener returns true to consume the event.
            itemView.setOnClickListener {
                onFolderClick.invoke(folder)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            itemView.setOnLongClickListener {
                onFolderLongClick.invoke(folder)
                true
            }
        }

        /**
         * Returns the folder icon view, for anchoring a popup to this row.
         */
        fun getPopAnchor(): ImageView {
            return itemView.findViewById<ImageView>(R.id.iv_ic)
        }

    }

    fun updateTaskTrackerUnreadCount(unreadCount: Int) {
        taskTrackerUnreadCount = unreadCount
        // A full rebind is needed because the count is not part of Folder, so DiffUtil would see
        // no change.
        notifyDataSetChanged()
    }
}
