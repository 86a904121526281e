/*
 * Turns plain string menu entries into rows for a MultiType list adapter. Each row is inflated
 * from the menu item layout. The binder keeps one click listener and passes it to the holder on
 * every bind. The holder shows the string and makes a tap on the row area report that same string.
 */
package com.sellelor.common.baselib.widget

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.sellelor.common.baselib.R

import me.drakeet.multitype.ItemViewBinder

/**
 * 描述：菜单项ViewBinder
 */
class MenuViewBinder(val listener: OnItemClickListener) : ItemViewBinder<String, MenuViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.bl_widget_menu_item))
    }

    override fun onBindViewHolder(holder: ViewHolder, menu: String) {
        holder.setContent(menu, listener)
    }

    /**
     * The parent is passed as root so that its layout params are applied to the row, while
     * attachToRoot stays false because RecyclerView adds the row itself.
     */
    fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false): View {
        return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rv_menu_area: RelativeLayout = itemView.findViewById<View>(R.id.area) as RelativeLayout
        val tv_menu_name: TextView = itemView.findViewById<View>(R.id.name) as TextView

        fun setContent(menu: String, listener: OnItemClickListener) {
            // The listener is set again on every bind because holders are recycled, so a tap
            // always reports the string currently bound rather than an earlier one.
            rv_menu_area.setOnClickListener { listener.onItemClick(menu) }
            tv_menu_name.text = menu
        }
    }

    interface OnItemClickListener {
        fun onItemClick(menu: String)
    }
}
