/*
 * Lets the user choose a destination folder for one note. The current folder id and note id come
 * from intent extras, the folder list is loaded off the main thread into a SelectFolderAdapter,
 * and a row click moves the note in the background through NoteManager.noteMove. On success it
 * records a tracking event, shows a toast naming the folder and closes; on failure the result code
 * goes to handleErr. Picking the note's current folder skips the move but still toasts and closes.
 */
package com.sellelor.wikisdk.ui.selectfolder

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.SensorsTracker
import com.sellelor.wikisdk.core.FolderManager
import com.sellelor.wikisdk.core.NoteManager
import com.sellelor.wikisdk.core.local.db.entity.Folder
import com.sellelor.wikisdk.ui.base.BaseActivity
import com.sellelor.wikisdk.util.gone
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class SelectFolderActivity : BaseActivity() {

    var curFolderId = 0L
    var noteId = 0L
    lateinit var adapter: SelectFolderAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wk_activity_select_folder)
        initExtras()
        initView()
        // initView must run first, because it assigns the lateinit adapter that initData's
        // callback submits to; reversing them would throw when the list arrives.
        initData()
    }

    private fun initExtras() {
        // Missing extras fall back to 0L, and those zeros are passed to noteMove unchanged.
        curFolderId = intent.getLongExtra("EXTRA_FOLDER_ID", 0L)
        noteId = intent.getLongExtra("EXTRA_NOTE_ID", 0L)
    }

    private fun initView() {
        title_bar.setTitle(R.string.wk_select_folder_title)
                .setLeftIcon(R.drawable.wk_title_bar_close_ic)
                .setLeftClickListener {
                    finish()
                }

        // The create-folder row is hidden, so only existing folders can be chosen here.
        rl_create_folder.gone()

        adapter = SelectFolderAdapter { folder ->
            if (curFolderId == folder.folder_id) {
                // No move request is sent here, yet the user sees the same toast and close as
                // after a real move.
                LogUtil.i(TAG, "itemClick -> same folderId: $curFolderId, ignore")
                folder.toast()
                finish()
                return@SelectFolderAdapter
            }
            doAsync {
                // This runs on the background thread; the target folder's sort_num is sent along
                // with the ids.
                val data = NoteManager.noteMove(curFolderId, noteId, folder.folder_id, folder.sort_num)
                uiThread {
                    if (data.isOK()) {
                        SensorsTracker.trackMinutesMoveTo(folder.isUnGroupedFolder())
                        folder.toast()
                        finish()
                    } else {
                        // finish is not called on failure, so the list stays open for another
                        // choice.
                        handleErr(data.code)
                    }
                }
            }
        }
        rv.layoutManager = LinearLayoutManager(this)
        // 禁止嵌套滑动
        rv.isNestedScrollingEnabled = false
        rv.adapter = adapter
    }

    private fun initData() {
        doAsync {
            val data = FolderManager.getFolders()
            uiThread {
                LogUtil.i(TAG, "initData -> list = $data")
                // A null list leaves the adapter empty and shows nothing further.
                data.data?.let {
                    adapter.submitList(it)
                }
            }
        }
    }

    private fun Folder.toast() {
        // The folder name fills the format argument of the hint string.
        val txt = getString(R.string.wk_note_move_to_some_list_hint, name)
        Toast.makeText(this@SelectFolderActivity, txt, Toast.LENGTH_SHORT).show()
    }

}

/**
 * Each accessor calls findViewById on every use; nothing is cached.
 */
private val SelectFolderActivity.title_bar: com.sellelor.common.baselib.ui.TitleBar get() = findViewById(R.id.title_bar)
private val SelectFolderActivity.rl_create_folder: android.view.View get() = findViewById(R.id.rl_create_folder)
private val SelectFolderActivity.rv: android.support.v7.widget.RecyclerView get() = findViewById(R.id.rv)
