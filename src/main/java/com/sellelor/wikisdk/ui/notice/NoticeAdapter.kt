/*
 * Shows a mixed list of Notice rows and at most one trailing Footer, choosing the row layout by
 * whether the element is a Footer. Binding a Notice fills the title, content and avatar from a
 * per-sender cache of Contacter objects. The first bind for an unseen sender id stores a null
 * placeholder, fetches the contact on an io thread, then redraws the whole list on the main
 * thread. Callers replace or extend the list with setDataSet, addAll and addToFirst, toggle the
 * footer with addFooter and removeFooter, and read the seq of the last Notice with
 * getLastNoticeSeq. destroy disposes pending lookups.
 */
package com.sellelor.wikisdk.ui.notice

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.TimeUtils
import com.sellelor.common.baselib.ui.RoundedImageView
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.entity.Notice
import com.sellelor.wikisdk.util.Injection
import com.sellelor.wikisdk.util.appContext
import com.sellelor.wikisdk.util.gone
import com.sellelor.wikisdk.util.visible
import com.sellelor.workspaceservice.bean.Contacter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.HashMap
import java.util.Locale

class NoticeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the bound element, Notice or Footer, when its row is clicked; while null, clicks do
     * nothing.
     */
    var itemClick: ((Any) -> Unit)? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * Maps sender id to contact; a null value means a lookup has started but no contact has
     * arrived. It is synchronized because the io-thread lookup writes to it while binding reads it
     * on the main thread.
     */
    private val userMap = Collections.synchronizedMap(HashMap<Int, Contacter?>())
    /**
     * Holds Notice objects and the Footer; any other element gets a normal row that binds no
     * content.
     */
    private val dataList = ArrayList<Any>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_FOOTER -> {
                FooterHolder(LayoutInflater.from(parent.context).inflate(R.layout.wk_notice_footer_item, parent, false))
            }
            else -> {
                ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.wk_notice_item, parent, false))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (dataList[position] is Footer) TYPE_FOOTER else TYPE_NORMAL
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataList[position]
        // Set on every bind, so a recycled view always reports its current element.
        holder.itemView.setOnClickListener { itemClick?.invoke(item) }
        if (holder is ItemHolder && item is Notice) {
            val userId = item.from_user_id
            val user = userMap[userId]

            holder.tvContent.text = item.desc
            // Notices of unknown type show the app's name and icon in place of a sender.
            if (item.isUnknownType) {
                val appName = AppUtils.getAppName()
                holder.tvTitle.text = appName + "  " + item.content
                holder.ivAppAvatar.visible()
                holder.ivAvatar.gone()
                holder.tvAvatar.gone()
                AppUtils.getAppIcon()?.let { holder.ivAppAvatar.setBackgroundDrawable(it) }

            } else {
                val name = user?.name ?: ""
                // seq is read as epoch milliseconds and rendered with DATE_FORMAT.
                val time = TimeUtils.millis2String(item.seq, DATE_FORMAT)
                holder.tvTitle.text = name + "  " + item.content + "  " + time
                holder.ivAppAvatar.gone()
                holder.ivAvatar.visible()
                holder.tvAvatar.gone()
                // Until the contact is cached, user is null and the avatar is cleared; the redraw
                // after the lookup binds this row again with the contact.
                if (user != null) Injection.provideHostRouter()?.setAvatar(holder.ivAvatar, user.avatarUrl, holder.tvAvatar, user.name)
                else holder.ivAvatar.setImageDrawable(null)
            }
            // Protocol ids 609 and 708 get dimmer content text and a disabled row. Every other id
            // is re-enabled here, which matters because holders are recycled.
            when (item.protocol_id) {
                609, 708 -> {
                    holder.tvContent.setTextColor(ContextCompat.getColor(appContext, R.color.wk_black_54))
                    holder.itemView.isEnabled = false
                }
                else-> {
                    holder.tvContent.setTextColor(ContextCompat.getColor(appContext, R.color.wk_black_88))
                    holder.itemView.isEnabled = true
                }
            }
            // Any key present, even the null placeholder, means a lookup is done or running, so
            // each sender id is requested at most once.
            if (userMap.containsKey(userId)) return

            // Placeholder so the contact is requested only once
            userMap[userId] = null
            Observable.create<Contacter> { emitter ->
                Injection.provideHostRouter()?.getContacter(userId)?.let { contacter ->
                    userMap[userId] = contacter
                    // If getContacter gives null, nothing is emitted and the placeholder stays, so
                    // no redraw follows and the id is never asked for again.
                    emitter.onNext(contacter)
                }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { notifyDataSetChanged() }
                    .addTo(compositeDisposable)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * A null list keeps the current contents; otherwise the list is replaced wholesale, including
     * any footer the caller passes.
     */
    fun setDataSet(list: List<Any>?) {
        if (list == null) return
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Inserts at the top with no duplicate check, unlike addAll.
     */
    fun addToFirst(notice: Notice) {
        dataList.add(0, notice)
        notifyDataSetChanged()
    }

    /**
     * Drops the footer first, even when list is null. It then appends only elements not already
     * present by equals, so a repeated page adds nothing.
     */
    fun addAll(list: List<Any>?) {
        removeFooter()
        if (list == null) return
        dataList.addAll(list.filter { !dataList.contains(it) })
        notifyDataSetChanged()
    }

    /**
     * All Footers are equal, so contains and remove work with a fresh instance and only one footer
     * is kept.
     */
    fun addFooter() {
        if (dataList.contains(Footer())) return
        dataList.add(Footer())
        notifyDataSetChanged()
    }

    fun removeFooter() {
        dataList.remove(Footer())
        notifyDataSetChanged()
    }

    /**
     * Walks backwards from the end so a trailing Footer is skipped.
     */
    private fun getLastNotice(): Any? {
        val iterator = dataList.listIterator(dataList.size)
        while (iterator.hasPrevious()) {
            val previous = iterator.previous()
            if (previous is Notice) return previous
        }
        return null
    }

    /**
     * Gives 0 when the list holds no Notice.
     */
    fun getLastNoticeSeq(): Long {
        return (getLastNotice() as? Notice)?.seq ?: 0
    }

    /**
     * Every Footer equals every other, and hashCode comes from the class so equal footers hash
     * alike.
     */
    class Footer {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Footer) return false

            return true
        }

        override fun hashCode(): Int {
            return javaClass.hashCode()
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAppAvatar: RoundedImageView = itemView.findViewById(R.id.iv_app_avatar)
        val ivAvatar: RoundedImageView = itemView.findViewById(R.id.iv_avatar)
        val tvAvatar: TextView = itemView.findViewById(R.id.tv_avatar)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvContent: TextView = itemView.findViewById(R.id.tv_content)
    }

    class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Stops pending contact lookups so their results no longer redraw this adapter; the cache
     * itself is kept.
     */
    fun destroy() {
        compositeDisposable.clear()
    }

    companion object {
        private const val TYPE_NORMAL = 1
        private const val TYPE_FOOTER = 2
        private val DATE_FORMAT = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
    }
}
