/*
 * Shows note search results as a list in which each row has the note's title with the current
 * keyword highlighted, and reports taps through the callback passed to the constructor. Rows read
 * keyword only when they are bound, so callers should set it before calling setList or clear. Both
 * of those redraw every row.
 */
package com.sellelor.wikisdk.ui.search

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.util.ViewUtil
import com.sellelor.wikisdk.util.inflate

/**
 *  note搜索结果适配器
 */
class SearchAdapter(
    private val onNoteClick: (note: Note) -> Unit
) : RecyclerView.Adapter<SearchAdapter.ItemHolder>() {
    /**
     * Read at bind time, so changing it without a later notify leaves bound rows with the old
     * highlight.
     */
    var keyword = ""
    private var dataList = mutableListOf<Note>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(parent.inflate(R.layout.wk_search_item))
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bind(dataList[position], keyword, onNoteClick)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setList(dataList: List<Note>) {
        // Copies the caller's list, so the clear() below empties only the adapter's own copy.
        this.dataList = dataList.toMutableList()
        notifyDataSetChanged()
    }

    fun clear() {
        dataList.clear()
        notifyDataSetChanged()
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(note: Note, keyword: String, onNoteClick: (note: Note) -> Unit) {
            itemView.apply {
                tv_name.text = note.title

                //给keyword加高亮
                ViewUtil.setHighlightText(
                    tv_name, keyword, ContextCompat.getColor(
                        tv_name.context, R.color.wk_orange_yellow
                    )
                )

                // The listener is reassigned on every bind, so a recycled row reports the note it
                // shows now, not an earlier one.
                setOnClickListener {
                    onNoteClick(note)
                }
            }
        }
    }
}

/**
 * Looks the view up by id each time it is accessed.
 */
private val View.tv_name: android.widget.TextView get() = findViewById(R.id.tv_name)
