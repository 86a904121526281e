/*
 * Binds a folder's notes into list rows through a ListAdapter whose NoteDiffCallback turns each
 * submitList into row-level updates. Each row shows the title, an over-limit icon, and an offline
 * icon when sync_state differs from SyncState.OK. Taps and long presses are forwarded to the two
 * callbacks passed in by the activity.
 */
package com.sellelor.wikisdk.ui.main

import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.base.SyncState
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.ui.base.NoteDiffCallback
import com.sellelor.wikisdk.util.gone
import com.sellelor.wikisdk.util.inflate
import com.sellelor.wikisdk.util.visible

/**
 * @desc    笔记列表
 */
class NoteListAdapter(private val onNoteClick: (Note) -> Unit, private val onNoteLongClick: (Note) -> Unit) :
    ListAdapter<Note, NoteListAdapter.NoteHolder>(NoteDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = NoteHolder(parent.inflate(R.layout.wk_note_list_item))

    override fun onBindViewHolder(holder: NoteHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, onNoteClick, onNoteLongClick)
    }

    class NoteHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Both icons are set in each branch because recycled rows keep the visibility left by
         * their previous note; listeners are reset here so they capture the note now bound.
         */
        fun bind(note: Note, onNoteClick: (Note) -> Unit, onNoteLongClick: (Note) -> Unit) {
            itemView.tv_name.text = note.title
            if (note.isOverLimit)
                itemView.iv_over_limit_ic.visible()
            else
                itemView.iv_over_limit_ic.gone()
            if (note.sync_state != SyncState.OK.value)
                itemView.iv_offline_ic.visible()
            else
                itemView.iv_offline_ic.gone()

            itemView.setOnClickListener {
                onNoteClick(note)
            }
            itemView.setOnLongClickListener {
                onNoteLongClick(note)
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }
        }
    }
}

/**
 * Looked up with findViewById on every bind, since the holder keeps no view references.
 */
private val View.tv_name: android.widget.TextView get() = findViewById(R.id.tv_name)
private val View.iv_over_limit_ic: View get() = findViewById(R.id.iv_over_limit_ic)
private val View.iv_offline_ic: View get() = findViewById(R.id.iv_offline_ic)
