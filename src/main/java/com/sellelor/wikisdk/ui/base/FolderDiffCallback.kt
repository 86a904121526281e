/*
 * Lets ListAdapter's DiffUtil treat two Folder rows as the same folder when folder_id matches, and
 * decide when that row must be redrawn.
 */
package com.sellelor.wikisdk.ui.base

import android.support.v7.util.DiffUtil

import com.sellelor.wikisdk.core.local.db.entity.Folder

class FolderDiffCallback : DiffUtil.ItemCallback<Folder>() {
    override fun areItemsTheSame(oldItem: Folder, newItem: Folder): Boolean =
        oldItem.folder_id == newItem.folder_id

    /**
     * Only a change in name, note count, sort number or sync state redraws a matched row; changes
     * to other fields leave it as drawn.
     */
    override fun areContentsTheSame(oldItem: Folder, newItem: Folder): Boolean =
        oldItem.folder_id == newItem.folder_id
                && oldItem.name == newItem.name
                && oldItem.noteNum == newItem.noteNum
                && oldItem.sort_num == newItem.sort_num
                && oldItem.sync_state == newItem.sync_state
}
