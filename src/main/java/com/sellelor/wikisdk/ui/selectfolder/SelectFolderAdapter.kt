/*
 * Shows folders as rows of names, and FolderDiffCallback diffs each list passed to submitList. The
 * click callback given at construction is handed to every row on bind, so a tap reports that row's
 * Folder back to the caller.
 */
package com.sellelor.wikisdk.ui.selectfolder

import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.local.db.entity.Folder
import com.sellelor.wikisdk.ui.base.FolderDiffCallback
import com.sellelor.wikisdk.util.inflate

class SelectFolderAdapter(private val onFolderClick: (Folder) -> Unit) : ListAdapter<Folder, SelectFolderAdapter.ItemHolder>(
    FolderDiffCallback()) {

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(folder: Folder, onFolderClick: (Folder) -> Unit) {
            // bind runs on every rebind, so a recycled view gets a new listener that reports the
            // folder it currently shows.
            itemView.tv_name.text = folder.name
            itemView.setOnClickListener {
                onFolderClick(folder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(parent.inflate(R.layout.wk_select_folder_item))
    }

    override fun onBindViewHolder(holder: ItemHolder,  position: Int) {
        // getItem reads from the list most recently submitted.
        holder.bind(getItem(position), onFolderClick)
    }

}

/**
 * Looks up the name TextView by id on every access.
 */
private val View.tv_name: android.widget.TextView get() = findViewById(R.id.tv_name)
