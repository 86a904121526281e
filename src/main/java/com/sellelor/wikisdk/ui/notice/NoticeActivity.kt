/*
 * Shows a list of notices. On start it loads unread notices (read type 1) and, if there are none,
 * falls back to loading type 2. Scrolling or tapping the footer loads older pages, using the last
 * notice's seq as the end bound. Each fetch runs in doAsync and is handled in uiThread, and every
 * successful fetch acknowledges reads. A receiver registered through BroadcastUtil puts newly
 * arriving notices at the top, and tapping a notice routes to tracker detail, note detail or an
 * app upgrade.
 */
package com.sellelor.wikisdk.ui.notice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.sellelor.common.baselib.ui.TitleBar
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.NoteManager
import com.sellelor.wikisdk.core.NoticeManager
import com.sellelor.wikisdk.core.entity.Notice
import com.sellelor.wikisdk.ui.base.BaseActivity
import com.sellelor.wikisdk.ui.base.RecyclerViewScrollListener
import com.sellelor.wikisdk.util.BroadcastUtil
import com.sellelor.wikisdk.util.DialogUtil
import com.sellelor.wikisdk.util.Injection
import com.sellelor.wikisdk.util.IntentUtil
import com.sellelor.wikisdk.util.ViewUtil
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 通知列表
 */
class NoticeActivity : BaseActivity() {
    /**
     * Assigned in initView; onDestroy calls adapter.destroy(), so initView must have run first.
     */
    lateinit var adapter: NoticeAdapter

    /**
     * Volatile because getNoticeList writes it on a background thread while the scroll listener
     * reads it on the UI thread; scroll loads reuse the type of the most recent fetch.
     */
    @Volatile
    var curReadType = 2 //当前读取的消息类型

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wk_activity_notice)
        initView()
        // The receiver touches the adapter, so it is registered only after initView has created
        // it.
        registerReceiver()
        initData()
    }

    override fun onDestroy() {
        // Unregistering first keeps broadcasts from reaching the adapter after it is destroyed.
        unregisterReceiver()
        adapter.destroy()
        super.onDestroy()
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.wk_notice).showLoading() //初始显示Loading

        adapter = NoticeAdapter()

        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        // execOnLoad is not used; each scroll-triggered load passes the last notice seq as
        // endTime.
        findViewById<RecyclerView>(R.id.rv).addOnScrollListener(RecyclerViewScrollListener { execOnLoad ->
            adapter.removeFooter() //去除底部的空白
            getNoticeList(curReadType, adapter.getLastNoticeSeq()) //拉取更多数据(基于时间)
        })
        findViewById<RecyclerView>(R.id.rv).adapter = adapter

        adapter.itemClick = { item ->
            if (item is NoticeAdapter.Footer) {
                showLoadingUI() //显示加载进度
                // A footer tap always loads type 2, whatever curReadType holds.
                getNoticeList(2, adapter.getLastNoticeSeq()) //拉取更多数据（基于时间）
            } else if (item is Notice) {
                if (item.isUnknownType) {
                    Injection.provideHostRouter()?.upgradeApp(this@NoticeActivity)
                } else {
                    // Notices with protocol_id 707 open tracker detail; every other known type
                    // opens note detail by note_id.
                    if (item.protocol_id == 707) goTrackerDetail(item.trackId, item.isTimeTrack)
                    else goNoteDetail(item.note_id)
                }
            }
        }
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction("com.sellelor.wiki.noticeAddEvent")
        }
        BroadcastUtil.registerReceiver(receiver, intentFilter)
    }

    private fun unregisterReceiver() {
        BroadcastUtil.unregisterReceiver(receiver)
    }

    private fun initData() {
        // An endTime of 0 marks the first page, and firstPull enables the one-time fallback to
        // type 2 when nothing is unread.
        getNoticeList(1, 0L, true) //首先去读取未读消息
    }

    /**
     * 确认读取
     */
    fun ackRead() {
        NoticeManager.ackReadNotice()
    }

    /**
     * 读取通知记录列表
     * @param readType 读取消息的类型
     * @param endTime 结束的时间戳
     * @param firstPull 是否初次进入拉取数据
     */
    private fun getNoticeList(readType: Int, endTime: Long, firstPull: Boolean = false) {
        doAsync {
            // Set before the result arrives, so it changes even when the fetch fails.
            curReadType = readType
            val rd = NoticeManager.getNoticeList(readType, endTime)
            uiThread {
                LogUtil.i(TAG, "getNoticeList -> rd = $rd")
                hideLoadingUI()  //关闭加载动画
                // On error the loading indicator is already hidden and no read acknowledgement is
                // sent.
                if (rd.isErr()) {
                    handleErr(rd.code)
                    return@uiThread
                }
                ackRead() //获取消息后，去确认读取
                when (readType) {
                    1 -> { //如果读取类型是新通知
                        // A first page replaces the whole data set instead of appending to it.
                        if (endTime == 0L) {
                            adapter.setDataSet(rd.data!!)
                            // The fallback passes firstPull = false, so it cannot repeat; an empty
                            // type 2 result just leaves the list empty.
                            if (rd.data!!.isEmpty() && firstPull) { //如果读取新消息类型为空，则发起拉取新通知
                                showLoadingUI() //显示加载进度
                                getNoticeList(2, 0L, false)
                                return@uiThread
                            }
                            // For example, 3 unread notices give a short page, so a footer is
                            // added; tapping it loads type 2 notices older than the last seq.
                            if (rd.data!!.size < 15) adapter.addFooter()
                        } else {
                            adapter.addAll(rd.data!!)
                            // An empty type 1 page during a load-more switches to type 2 with the
                            // same endTime, so paging continues into older notices.
                            if (rd.data!!.isEmpty()) { //如果上拉加载，应该一直拉到结束
                                showLoadingUI()
                                getNoticeList(2, endTime, false)
                                return@uiThread
                            }
                        }
                    }
                    2 -> { //如果读取类型是拉取类型
                        // Type 2 results are only appended and never add a footer.
                        adapter.addAll(rd.data!!)
                    }
                }
            }
        }
    }

    /**
     * 显示UI加载进度
     */
    fun showLoadingUI() {
        findViewById<TitleBar>(R.id.title_bar).showLoading()
    }

    /**
     * 隐藏UI加载进度
     */
    fun hideLoadingUI() {
        findViewById<TitleBar>(R.id.title_bar).hideLoading()
    }


    /**
     * 跳转到详情
     */
    private fun goTrackerDetail(trackId: Long, isTimeTrack: Boolean) {
        doAsync {
            // A missing router or null status counts as a task that does not exist, so the user
            // sees the not-found toast.
            var isTaskExist = Injection.provideTudouRouter()?.getTaskTrackStatus(trackId)?.data ?: false
            uiThread {
                if (isTaskExist) {
                    Injection.provideTudouRouter()?.showTaskTrackDetail(this@NoticeActivity, trackId, isTimeTrack)
                } else {
                    ViewUtil.toast(R.string.wk_task_tracker_error_not_found)
                }
            }
        }
    }

    /**
     * 跳转到笔记详情
     */
    private fun goNoteDetail(noteId: Long) {
        doAsync {
            val rd = NoteManager.getNoteDetailByShare(noteId)
            uiThread {
                LogUtil.i(TAG, "goNoteDetail -> rd = $rd")
                if (rd.isOK()) {
                    val note = rd.data!!
                    // An over-limit note shows the limit dialog instead of opening detail.
                    if (note.isOverLimit) {
                        LogUtil.w(TAG, "goNoteDetail -> note ${note.note_id} is overlimit")
                        DialogUtil.showNoteLimitAlertDialog(fragmentManager)
                    } else {
                        IntentUtil.showNoteDetailUI(this@NoticeActivity, note)
                    }
                } else {
                    handleErr(rd.code)
                }
            }
        }
    }

    private val receiver = object : BroadcastReceiver() { //接收消息后，去添加记录
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            // An intent without a serializable extra is dropped before its action is checked.
            val data = intent.getSerializableExtra("extra_data") ?: return
            when (intent.action) {
                "com.sellelor.wiki.noticeAddEvent" -> {
                    // The acknowledgement runs before the type check, so it is sent even when the
                    // extra is not a Notice.
                    ackRead() //收到通知，去将其置已读
                    val notice: Notice = data as? Notice ?: return
                    adapter.addToFirst(notice)
                    LogUtil.i(TAG, "onEvent -> noticeAddEvent -> add new notice: ${notice.seq}")
                }
            }
        }
    }
}
