/*
 * Binds Menu items into MultiType RecyclerView rows, one label per row. onCreateViewHolder
 * inflates the row layout, and onBindViewHolder has the holder show the name and color and wire
 * the click. The listener given to the binder receives the tapped entry's name.
 */
package com.sellelor.common.baselib.widget

import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.sellelor.common.baselib.R

import me.drakeet.multitype.ItemViewBinder

class CustomMenuViewBinder(val listener: OnItemClickListener) : ItemViewBinder<Menu, CustomMenuViewBinder.ViewHolder>() {

    interface OnItemClickListener {

        fun onItemClick(name: String)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The extension below inflates with the parent for layout params but does not attach,
        // since RecyclerView attaches rows itself.
        return ViewHolder(parent.inflate(R.layout.bl_widget_menu_item))
    }

    override fun onBindViewHolder(holder: ViewHolder, menu: Menu) {
        holder.setContent(menu, listener)
    }

    fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View
            = LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val rv_menu_area: RelativeLayout = itemView.findViewById(R.id.area)
        val tv_menu_name: TextView = itemView.findViewById(R.id.name)

        fun setContent(menu: Menu, listener: OnItemClickListener) {
            // Set again on every bind, so a recycled row reports the item it now shows.
            rv_menu_area.setOnClickListener { listener.onItemClick(menu.name) }
            tv_menu_name.text = menu.name
            // textColor is a color resource id, resolved here to an actual color.
            tv_menu_name.setTextColor(ContextCompat.getColor(tv_menu_name.context, menu.textColor))
        }
    }
}
