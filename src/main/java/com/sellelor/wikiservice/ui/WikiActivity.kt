/*
 * Wiki home screen. onCreate builds the folder list, wires the create, search and notice entries,
 * registers one receiver for the actions Injection supplies, and then runs initData. initData
 * loads folders and requests the unread count off the main thread. Back on the main thread it
 * fills the adapter and shows the empty or content page, or passes the error code to handleErr.
 * The receiver updates the two badges, resyncs on reconnect and reloads on any other action until
 * onDestroy unregisters it.
 */
package com.sellelor.wikiservice.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.FolderManager
import com.sellelor.wikisdk.core.NoticeManager
import com.sellelor.wikisdk.core.WikiManager
import com.sellelor.wikisdk.core.local.db.entity.Folder
import com.sellelor.wikisdk.ui.base.BaseActivity
import com.sellelor.wikisdk.ui.base.showCreateFolderDialog
import com.sellelor.wikisdk.ui.base.showFolderLongClickDialog
import com.sellelor.wikisdk.ui.main.FolderListAdapter
import com.sellelor.wikisdk.util.BroadcastUtil
import com.sellelor.wikisdk.util.Injection
import com.sellelor.wikisdk.util.IntentUtil
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 维基首页: 文件夹列表, 新建/重命名/删除文件夹, 搜索与通知入口
 */
class WikiActivity : BaseActivity() {

    /**
     * Assigned in onCreate before the receiver is registered, so onReceive never sees it
     * uninitialised.
     */
    private lateinit var adapter: FolderListAdapter

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent gives a null action, which falls to else and reloads the list.
            when (intent?.action) {
                "com.sellelor.uc.action.wiki_unread_count" ->
                    showUnreadCount(intent.getIntExtra("extra_wiki_unread_count", 0))
                "com.sellelor.uc.action.task_tracker_unread_count" ->
                    adapter.updateTaskTrackerUnreadCount(intent.getIntExtra("extra_task_tracker_unread_count", 0))
                "com.sellelor.wiki.ucasReconnect" -> doAsync { WikiManager.syncData() }
                else -> {
                    LogUtil.i(TAG, "onReceive -> ${intent?.action} -> initData")
                    initData()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wk_activity_wiki)

        // A folder click opens that folder's note list, and a long click opens the folder dialog
        // for it.
        adapter = FolderListAdapter(onFolderClick = { IntentUtil.showNoteListUI(this, it) },
                onFolderLongClick = { folder: Folder -> showFolderLongClickDialog(folder) })
        findViewById<RecyclerView>(R.id.wk_page_content).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.wk_page_content).adapter = adapter
        findViewById<View>(R.id.rl_create_folder).setOnClickListener { showCreateFolderDialog() }
        findViewById<View>(R.id.tv_search).setOnClickListener { IntentUtil.showSearchUI(this) }
        findViewById<View>(R.id.tv_notice).setOnClickListener { IntentUtil.showNoticeUI(this) }

        val filter = IntentFilter()
        Injection.provideFolderListReceiverActions().forEach { filter.addAction(it) }
        BroadcastUtil.registerReceiver(receiver = receiver, filter = filter)
        initData()
    }

    private fun initData() {
        doAsync {
            val folders = FolderManager.getFolders()
            // Its return value is not kept. The badge is set only from the unread-count broadcast.
            NoticeManager.getUnreadCount()
            uiThread {
                // Null data means the load failed. An empty list counts as success and shows the
                // empty page.
                if (folders.data != null) {
                    adapter.submitList(folders.data)
                    if (folders.data.isEmpty()) showEmptyPage() else showContentPage()
                } else {
                    handleErr(folders.code)
                }
            }
        }
    }

    private fun showUnreadCount(count: Int) {
        val tvNum = findViewById<TextView>(R.id.tv_num)
        tvNum.text = count.toString()
        // Zero or a negative count hides the badge, though its text is still set.
        tvNum.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so no broadcast reaches the screen once it is
        // destroyed.
        BroadcastUtil.unregisterReceiver(receiver)
        super.onDestroy()
    }
}
