/*
 * Lets the user pick a folder for a new note linked to a calendar event, then opens the note
 * detail screen and closes. The event id, start time, name and source come from Intent extras and
 * are read lazily the first time they are used. The folder list is loaded on a background thread
 * from FolderManager. It is loaded again whenever a folder create, update or note-delete broadcast
 * arrives, through a receiver registered in onCreate and unregistered in onDestroy. The
 * create-folder dialog does not reload the list itself, so the list refreshes only through those
 * broadcasts.
 */
package com.sellelor.wikisdk.ui.selectfolder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.common.baselib.widget.DialogHelper
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.SensorsTracker
import com.sellelor.wikisdk.core.FolderManager
import com.sellelor.wikisdk.ui.base.BaseActivity
import com.sellelor.wikisdk.ui.note.NoteConfig
import com.sellelor.wikisdk.util.BroadcastUtil
import com.sellelor.wikisdk.util.IntentUtil
import com.sellelor.wikiservice.bean.MinutesCreatedSource
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ChooseFolderActivity : BaseActivity() {
    /**
     * 事件ID
     */
    private val eventId: Long by lazy {
        // Defaults to 0 when the extra is missing. The tracking call treats only values above 0 as
        // linked to an event.
        intent.getLongExtra("EXTRA_EVENT_ID", 0)
    }

    /**
     * 日程开始时间
     */
    private val eventStartTime: Long by lazy {
        intent.getLongExtra("EXTRA_EVENT_START_TIME", 0)
    }

    /**
     * 日程标题
     */
    private val eventName by lazy {
        intent.getStringExtra("EXTRA_EVENT_NAME") ?: ""
    }

    /**
     * 来源
     */
    private val createdSource: MinutesCreatedSource by lazy {
        // Falls back to CONF_DETAIL when the extra is missing or has another type.
        intent.getSerializableExtra("EXTRA_CREATE_RESOURCE") as? MinutesCreatedSource
            ?: MinutesCreatedSource.CONF_DETAIL
    }

    /**
     * Assigned in initView. initData's callback uses it, so initView must run first.
     */
    lateinit var adapter: SelectFolderAdapter

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any of the three registered actions triggers a full reload.
            initData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wk_activity_select_folder)
        // Must come before initData, which submits into the adapter.
        initView()
        registerReceiver()
        initData()
    }

    private fun initView() {
        title_bar.setTitle(R.string.wk_choose_folder)

        rl_create_folder.setOnClickListener { showCreateFolderDialog() }
        adapter = SelectFolderAdapter {
            //神策埋点：创建纪要
            SensorsTracker.trackCreateMinutes(createdSource, eventId > 0, it.isUnGroupedFolder())

            val config = NoteConfig()
            config.folderId = it.folder_id
            // The conference key joins the id and start time with a pipe: event 42 starting at
            // 1000 gives "42|1000", and missing extras give "0|0".
            config.setConf(eventId.toString() + "|" + eventStartTime, eventName)
            IntentUtil.showNoteDetailUI(this, config)
            // Closes the picker so that pressing back from the note does not return here.
            finish()
        }

        rv.layoutManager = LinearLayoutManager(this)
        rv.isNestedScrollingEnabled = false
        rv.adapter = adapter
    }

    /**
     * 弹框创建文件夹
     */
    private fun showCreateFolderDialog() {
        DialogHelper.showInputTextDialog(
            fragmentManager, getString(R.string.wk_create_zone_title),
            getString(R.string.wk_create_zone_hint), "", 20, true, object :
                DialogHelper.OnInputTextConfirmListener {
                override fun onConfirm(inputText: String) {
                    var inputText = inputText
                    // A blank name falls back to the dialog's default title text.
                    if (inputText.isEmpty()) {
                        inputText = getString(R.string.wk_create_zone_title)
                    }
                    FolderManager.createFolder(inputText)
                }
            }, object : DialogHelper.OnDialogCancelListener {
                override fun onCancel() {}
            }
        )
    }

    private fun initData() {
        doAsync {
            // Runs on a background thread; the adapter is touched only inside uiThread.
            val rd = FolderManager.getFolders()
            uiThread {
                LogUtil.i(TAG, "initData -> list = $rd")
                // When no data comes back, the list keeps showing what it had.
                if (rd.data != null) {
                    adapter.submitList(rd.data)
                }
            }
        }
    }

    private fun registerReceiver() {
        BroadcastUtil.registerReceiver(
            receiver, IntentFilter().apply {
                addAction("com.sellelor.wiki.folderCreateEvent")
                addAction("com.sellelor.wiki.folderUpdateEvent")
                addAction("com.sellelor.wiki.folderNoteDeleteEvent")
            }
        )
    }

    private fun unregisterReceiver() {
        BroadcastUtil.unregisterReceiver(receiver)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy() so the receiver cannot reload into a destroyed
        // activity.
        unregisterReceiver()
        super.onDestroy()
    }
}

private val ChooseFolderActivity.title_bar: com.sellelor.common.baselib.ui.TitleBar get() = findViewById(R.id.title_bar)
private val ChooseFolderActivity.rl_create_folder: android.view.View get() = findViewById(R.id.rl_create_folder)
private val ChooseFolderActivity.rv: android.support.v7.widget.RecyclerView get() = findViewById(R.id.rv)
