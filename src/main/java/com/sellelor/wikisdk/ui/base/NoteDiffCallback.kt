/*
 * Lets ListAdapter's DiffUtil match Note rows by note_id and decide when a matched row needs
 * rebinding.
 */
package com.sellelor.wikisdk.ui.base

import android.support.v7.util.DiffUtil

import com.sellelor.wikisdk.core.local.db.entity.Note

class NoteDiffCallback : DiffUtil.ItemCallback<Note>() {
    override fun areItemsTheSame(oldItem: Note, newItem: Note): Boolean =
        oldItem.note_id == newItem.note_id

    /**
     * A matched note is redrawn when its folder, title, modifiedAt, sync state or over-limit flag
     * differs; other fields are ignored.
     */
    override fun areContentsTheSame(oldItem: Note, newItem: Note): Boolean =
        oldItem.note_id == newItem.note_id
                && oldItem.folder_id == newItem.folder_id
                && oldItem.title == newItem.title
                && oldItem.modifiedAt == newItem.modifiedAt
                && oldItem.sync_state == newItem.sync_state
                && oldItem.isOverLimit == newItem.isOverLimit
}
