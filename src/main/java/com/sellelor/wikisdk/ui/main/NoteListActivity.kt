/*
 * Shows the notes of one folder passed in through the intent, and keeps the list current by
 * listening for broadcast sync, note and folder events. onCreate builds the views, registers the
 * receiver and starts a load. Each load goes through initData, which fetches notes off the main
 * thread and submits them to NoteListAdapter, then switches between the empty and content pages.
 * Note events also set scrollToTopPending, which the adapter observer clears when rows arrive at
 * position 0. Taps and long presses come back from the adapter as callbacks, and an over-limit
 * note gets an alert instead of any detail, move, share or delete action.
 */
package com.sellelor.wikisdk.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.common.baselib.widget.DialogHelper
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.NoteManager
import com.sellelor.wikisdk.core.base.ReturnData
import com.sellelor.wikisdk.core.local.db.entity.Folder
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.core.remote.FolderNoteDeleteIds
import com.sellelor.wikisdk.ui.base.BaseActivity
import com.sellelor.wikisdk.ui.base.deleteNote
import com.sellelor.wikisdk.ui.base.showCreateNoteDialog
import com.sellelor.wikisdk.util.BroadcastUtil
import com.sellelor.wikisdk.util.DialogUtil
import com.sellelor.wikisdk.util.Injection
import com.sellelor.wikisdk.util.IntentUtil
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * @desc    笔记列表Activity
 */
class NoteListActivity : BaseActivity() {

    /**
     * Read from the intent only on first access; the folderUpdateEvent branch renames this same
     * instance, so later reads of its name see the new value.
     */
    private val parentFolder: Folder by lazy { intent.getSerializableExtra("EXTRA_FOLDER") as Folder }
    /**
     * Assigned in initRV; initData and the receiver both use it, so initView must run before
     * either of them.
     */
    private lateinit var adapter: NoteListAdapter
    /**
     * Set by note events and cleared by the data observer only when a reload inserts rows starting
     * at position 0.
     */
    private var scrollToTopPending = false

    /**
     * Gets only the actions added to the filter in registerReceiver; each branch returns early
     * when the extra is not a ReturnData.
     */
    private val receiver = object : BroadcastReceiver() {
        @Suppress("UNCHECKED_CAST")
        override fun onReceive(context: Context?, intent: Intent?) {
            val data = intent?.getSerializableExtra("extra_data")

            when (intent?.action) {
                "com.sellelor.wiki.syncDataEvent" -> {
                    data as? ReturnData<*> ?: return
                    if (data.isOK) {
                        LogUtil.d(TAG, "onEvent -> syncDataEvent -> execute init data")
                        initData()
                    }
                }

                "com.sellelor.wiki.noteCreateEvent", "com.sellelor.wiki.noteUpdateEvent", "com.sellelor.wiki.noteMoveEvent" -> {
                    data as? ReturnData<*> ?: return
                    LogUtil.i(TAG, "onEvent -> note event -> initData")
                    if (data.isOK) {
                        // Jumps to the first row once the reloaded rows are inserted at the top,
                        // so the list opens at its top once the new data arrives.
                        scrollToTopPending = true
                        initData()
                    } else
                        handleErr(data.code)
                }

                "com.sellelor.wiki.folderUpdateEvent" -> {
                    data as? ReturnData<*> ?: return
                    LogUtil.i(TAG, "onEvent -> folderUpdateEvent -> initData")
                    if (data.isOK) {
                        // A parent id of zero is skipped, so the title changes only when the
                        // updated folder is the one this screen shows.
                        if (parentFolder.folder_id != 0L && (data.data as Folder).folder_id == parentFolder.folder_id) {
                            parentFolder.folder_name = (data.data as Folder).folder_name
                            title_bar.setTitle(parentFolder.name)
                        }
                        initData()
                    } else
                        handleErr(data.code)
                }

                "com.sellelor.wiki.folderNoteDeleteEvent" -> {
                    data as? ReturnData<*> ?: return
                    LogUtil.i(TAG, "onEvent -> folderNoteDeleteEvent -> initData")
                    if (data.isOK) {
                        // The list reloads first; if the deleted folder ids include this screen's
                        // folder, the activity then closes rather than staying on a folder that no
                        // longer exists.
                        initData()
                        if (parentFolder.folder_id != 0L && (data.data as FolderNoteDeleteIds).folderIds.contains(parentFolder.folder_id)) {
                            LogUtil.i(
                                TAG,
                                "onEvent -> folderNoteDeleteEvent -> finish activity, cur parent folder ${parentFolder.folder_id} is deleted"
                            )
                            finish()
                        }
                    } else
                        handleErr(data.code)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wk_activity_note_list)

        // The views and adapter are set up before the receiver is registered, because any event
        // arriving after registration calls initData, which uses the lateinit adapter.
        initView()
        registerReceiver()
        initData()
    }

    private fun initView() {
        title_bar.setTitle(parentFolder.name)
        // The loading indicator stays until the first load finishes and initData hides it on the
        // UI thread.
        title_bar.showLoading()
        initRV()

        btn_new_note.setOnClickListener {
            showCreateNoteDialog(parentFolder)
        }
        iv_add_note.setOnClickListener {
            showCreateNoteDialog(parentFolder)
        }
    }

    private fun initRV() {
        //recycle view
        adapter = NoteListAdapter(onNoteClick = { note ->
            LogUtil.i(TAG, "onNoteClick -> $note")
            onNoteClick(note)
        }, onNoteLongClick = { note ->
            LogUtil.i(TAG, "onNoteLongClick -> $note")
            onNoteLongClick(note)
        })
        // ListAdapter reports diff results as range events; for example, a new note sorted first
        // arrives as onItemRangeInserted(0, 1) and scrolls to the top, while an insert at position
        // 3 leaves the flag set for a later load.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (scrollToTopPending && positionStart == 0) {
                    scrollToTopPending = false
                    rv.scrollToPosition(0)
                }
            }
        })
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(this)
    }

    private fun onNoteClick(note: Note) {
        // An over-limit note opens an alert dialog instead of its detail screen.
        if (note.isOverLimit) {
            LogUtil.w(TAG, "note ${note.title}, id = ${note.note_id} is overlimit, show alert dialog")
            DialogUtil.showNoteLimitAlertDialog(fragmentManager)
        } else
            IntentUtil.showNoteDetailUI(this, note)
    }

    private fun onNoteLongClick(note: Note) {
        if (note.isOverLimit) {
            LogUtil.w(TAG, "onNoteLongClick -> note ${note.title}, id = ${note.note_id} is overlimit, show alert dialog")
            DialogUtil.showNoteLimitAlertDialog(fragmentManager)
        } else
            showNoteLongClickDialog(note)
    }

    private fun showNoteLongClickDialog(note: Note) {
        val items = ArrayList<DialogHelper.Item>()
        items.add(DialogHelper.Item(text = getString(R.string.wk_item_move)))
        // Share is offered only for notes that are not already of share type.
        if (!note.isTypeShare)
            items.add(DialogHelper.Item(text = getString(R.string.wk_item_share)))
        items.add(DialogHelper.Item(text = getString(R.string.wk_item_del), color = R.color.bl_strawberry))

        DialogHelper.showItemsDialog(fragmentManager, items, "", false, object : DialogHelper.OnItemConfirmListener {
            override fun onConfirm(which: Int, title: String) {
                // Matched on item text rather than index because the list length varies: without
                // the share item, delete sits at index 1 instead of 2.
                when (title) {
                    getString(R.string.wk_item_move) ->
                        IntentUtil.showNoteMoveUI(this@NoteListActivity, note.folder_id, note.note_id)

                    // The host router may be absent, in which case choosing share does nothing.
                    getString(R.string.wk_item_share) -> {
                        (Injection.provideHostRouter())?.showShareNoteUI(this@NoteListActivity, note.note_id, note.eventId)
                    }

                    getString(R.string.wk_item_del) -> {
                        this@NoteListActivity.deleteNote(note)
                    }
                }
            }
        })
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        // Only actions supplied by Injection are subscribed, and the receiver's branches match on
        // those action strings.
        Injection.provideNoteListReceiverActions().forEach {
            filter.addAction(it)
        }
        BroadcastUtil.registerReceiver(receiver = receiver, filter = filter)
    }

    private fun initData() {
        doAsync {
            // Runs before the notes query on the same doAsync background thread, so the two calls
            // always happen in this order.
            NoteManager.queryUltralimitTime()
            val returnData = NoteManager.getNotesByFolderId(parentFolder.folder_id)
            uiThread {
                title_bar.hideLoading()
                // Null data means the query failed and its code goes to handleErr; an empty list
                // is a success and shows the empty page.
                if (returnData.data != null) {
                    adapter.submitList(returnData.data as List<Note>)
                    updatePage((returnData.data as List<Note>).isEmpty())
                } else
                    handleErr(returnData.code)
            }
        }
    }

    private fun updatePage(empty: Boolean) {
        if (empty)
            showEmptyPage()
        else
            showContentPage()
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so that no later event reaches this activity and
        // calls initData.
        unregisterReceiver()
        super.onDestroy()
    }

    private fun unregisterReceiver() {
        BroadcastUtil.unregisterReceiver(receiver)
    }
}

/**
 * Each access calls findViewById again; no view reference is cached.
 */
private val NoteListActivity.title_bar: com.sellelor.common.baselib.ui.TitleBar get() = findViewById(R.id.title_bar)
private val NoteListActivity.btn_new_note: android.view.View get() = findViewById(R.id.btn_new_note)
private val NoteListActivity.iv_add_note: android.view.View get() = findViewById(R.id.iv_add_note)
private val NoteListActivity.rv: RecyclerView get() = findViewById(R.id.rv)
