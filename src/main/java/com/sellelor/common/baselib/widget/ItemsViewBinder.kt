/*
 * Binds DialogHelper.Item entries into MultiType rows, each with a text, a text color and an
 * optional icon. The binder owns a mutable click callback, and its inner ViewHolder reads that
 * callback at click time and passes it the tapped item.
 */
package com.sellelor.common.baselib.widget

import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.sellelor.common.baselib.R

import me.drakeet.multitype.ItemViewBinder

class ItemsViewBinder : ItemViewBinder<DialogHelper.Item, ItemsViewBinder.ViewHolder>() {

    /**
     * Read when a row is clicked, not when it is bound, so setting it later still reaches rows
     * already shown; while null, clicks do nothing.
     */
    var listener: ((DialogHelper.Item) -> Unit)? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(parent.inflate(R.layout.bl_widget_items_dialog_item))

    override fun onBindViewHolder(holder: ViewHolder, menu: DialogHelper.Item) {
        holder.setContent(menu)
    }

    fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
        LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

    /**
     * It is inner, so it can reach the binder's listener without having it passed in.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val rv_menu_area: RelativeLayout = itemView.findViewById(R.id.area)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val iv_ic: ImageView = itemView.findViewById(R.id.iv_ic)

        fun setContent(item: DialogHelper.Item) {
            // Rebound for each item, so a recycled row reports its current item.
            rv_menu_area.setOnClickListener {
                listener?.invoke(item)
            }
            tv_name.text = item.text
            // item.color is a color resource id, not a color value.
            tv_name.setTextColor(ContextCompat.getColor(tv_name.context, item.color))
            // An icon of 0 means none: the image is hidden with GONE, so it takes no space, and a
            // recycled row never keeps an old icon.
            if (item.icon != 0) {
                iv_ic.visibility = View.VISIBLE
                iv_ic.setImageResource(item.icon)
            } else {
                iv_ic.visibility = View.GONE
            }
        }
    }
}
