package com.sellelor.wikisdk.core

import android.content.Intent
import android.util.Base64
import com.sellelor.common.baselib.router.conference.ConfRouter
import com.sellelor.common.baselib.router.conference.bean.ConferenceBean
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.imlib.msg.IMMessage
import com.sellelor.imlib.msg.MessageParser
import com.sellelor.imlib.msg.ThriftDeserializer
import com.sellelor.imlib.thrift.MessageType
import com.sellelor.imlib.thrift.UcMessageBody
import com.sellelor.imlib.thrift.WikiContent
import com.sellelor.tudouservice.bean.BaseResource
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.entity.Notification
import com.sellelor.wikisdk.core.entity.RawMsg
import com.sellelor.wikisdk.core.entity.Session
import com.sellelor.wikisdk.core.local.db.dao.NoteDao
import com.sellelor.wikisdk.core.remote.FileCreate
import com.sellelor.wikisdk.core.remote.WikiService
import com.sellelor.wikisdk.ui.note.NoteDetailActivity
import com.sellelor.wikisdk.util.BroadcastUtil
import com.sellelor.wikisdk.util.Injection
import com.sellelor.wikisdk.util.ThreadPool
import com.sellelor.wikisdk.util.getAppContext
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import org.json.JSONObject
import java.util.ArrayList
import java.util.Collections

object ExtManager {
    private const val TAG = "ExtManager"

    /**
     * These are getters, so every access asks Injection again rather than caching an instance.
     */
    private val session: Session
        get() = Injection.provideSession()

    private val wikiService: WikiService
        get() = Injection.provideWikiService()

    private val noteDao: NoteDao
        get() = Injection.provideNoteDao()

    private val confRouter: ConfRouter?
        get() = Injection.provideConfRouter()

    fun saveFileToFileLib(fileName: String, fileUrl: String, fileSize: Long, uniKey: Long) {
        val fileCreate = FileCreate(
            file_name = fileName,
            file_info = fileUrl,
            file_size = fileSize,
            lib_external_id = uniKey.toString()
        )
        // Fire-and-forget: the outcome is only logged and never reported to the caller.
        wikiService.fileCreate(fileCreate).subscribeOn(Schedulers.io())
            .subscribe({ response ->
                LogUtil.d(TAG, response.toString())
            }, { e ->
                LogUtil.w(TAG, e.toString())
            })
    }

    fun queryConfState(eventId: Long, validStartTime: Long): Int {
        // Falls back to 0 when the conference router is unavailable.
        return confRouter?.queryConfState(eventId, validStartTime) ?: 0
    }

    /**
     * 获取任务追踪的未读数
     */
    fun getTaskTrackerUnreadCount() {
        ThreadPool.execute {
            // Runs on the pool thread. Nothing is broadcast on failure, on an unsuccessful
            // response or when data is null.
            val taskTrackUnread: BaseResource<Int>? = Injection.provideTudouRouter()?.getTaskTrackUnread()
            if (taskTrackUnread == null) {
                LogUtil.w(TAG, "getTaskTrackerUnreadCount -> failed")
                return@execute
            }
            if (taskTrackUnread.isSuccess) {
                val count: Int? = taskTrackUnread.data
                if (count != null) {
                    LogUtil.i(TAG, "getTaskTrackerUnreadCount -> count = $count")
                    val intent = Intent().apply {
                        action = "com.sellelor.uc.action.task_tracker_unread_count"
                        putExtra("extra_task_tracker_unread_count", count)
                    }
                    BroadcastUtil.sendBroadcast(intent)
                }
            }
        }
    }

    /**
     * Query at most three of today's unfinished conferences which have no notes
     */
    fun queryRecommendedConferences(): List<ConferenceBean> {
        val retList = ArrayList<ConferenceBean>()

        val list = ArrayList<ConferenceBean>()
        confRouter?.let { router ->
            val currTs = System.currentTimeMillis() / 1000
            // Query today conferences
            val todayConfList = router.getTodayConfList(currTs, session.userId.toInt())

            // Uses ConferenceBean's natural ordering, so the three picked below are the first
            // three in that order, not in list order.
            Collections.sort(todayConfList)

            // Filter out ended conferences
            for (i in todayConfList.indices) {
                val bean = todayConfList[i]
                if (bean.endTime > currTs) {
                    list.add(bean)
                }
            }

            // Query conferences which have notes
            val hasNoteList = queryHasNotesConferences()

            // Filter out conferences which have notes
            var count = 0
            for (bean in list) {
                // Check if current conference exists notes
                val hasNote = hasNoteList?.firstOrNull { item ->
                    if (item.isRecurrent) {
                        item.eventId == bean.eventId && item.startTime == bean.startTime
                    } else {
                        item.eventId == bean.eventId
                    }
                } != null
                if (hasNote) {
                    // The current conference exists notes
                    continue
                }
                count++
                retList.add(bean)
                // Stop at three recommendations. With fewer than three candidates, all of them are
                // returned.
                if (count == 3) {
                    break
                }
            }
        } ?: run {
            // Without a conference router the result is always an empty list.
            LogUtil.e(TAG, "queryRecommendedConferences -> conf router is not loaded")
        }
        return retList
    }

    private fun queryHasNotesConferences(): List<ConferenceBean>? {
        // isRecurrent is inferred from a non-zero eventStartTime on the note. A null DAO result
        // yields null here, and then no conference is treated as having notes.
        return noteDao.queryHasNotesEvents()?.map { note ->
            ConferenceBean(
                eventId = note.eventId,
                startTime = note.eventStartTime,
                isRecurrent = note.eventStartTime != 0L
            )
        }
    }

    fun processNotification(msg: IMMessage) {
        if (msg.protocolId == MessageType.WikiNoteShare.value.toShort()) {
            Observable.create<Notification> { emitter ->
                val notification = msgToNotification(msg)
                // When the message cannot be turned into a notification, nothing is emitted and
                // the host router is never called.
                notification?.let {
                    emitter.onNext(it)
                }
            }.subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ notification ->
                    LogUtil.i(
                        TAG,
                        "processNotification -> title = ${notification.title}, desc = ${notification.desc}"
                    )
                    Injection.provideHostRouter()?.processExtendPushMsg(
                        notification.title,
                        notification.desc,
                        notification.intent
                    )
                }) { e ->
                    LogUtil.w(TAG, "processNotification -> $e")
                }
        }
    }

    internal fun msgToNotification(message: IMMessage): Notification? {
        val content = message.content as? WikiContent
        if (content != null) {
            var title = ""
            // With no sender the title stays empty. An unknown contact is formatted with an empty
            // name.
            message.from?.let { user ->
                val userName = Injection.provideHostRouter()?.getContacter(user.userID)?.name ?: ""
                title = getAppContext().getString(R.string.wk_notify_share_wiki_title, userName)
            }
            var desc = ""
            var noteId = 0L
            var exception: Exception? = null
            if (message.protocolId == MessageType.WikiNoteShare.value.toShort()) {
                try {
                    val jsonObject = JSONObject(content.content)
                    desc = jsonObject.optString("title", "")
                    // optLong gives 0 for a missing key. If parsing throws, noteId stays 0 and
                    // desc stays empty, yet a notification is still built and returned.
                    noteId = jsonObject.optLong("note_id")
                } catch (e: Exception) {
                    exception = e
                }
            }
            exception?.let { e ->
                LogUtil.w(TAG, "msgToNotification ->", e)
            }
            val intent = Intent().apply {
                setClass(getAppContext(), NoteDetailActivity::class.java)
                putExtra("EXTRA_NOTE_ID", noteId)
                putExtra("EXTRA_FROM_SHARE", true)
            }
            return Notification(title = title, desc = desc, intent = intent)
        }
        return null
    }

    fun parseMsgContent(rawMsg: RawMsg): String? {
        var wikiContentStr: String? = null
        try {
            val msg = IMMessage().apply {
                // Narrowing conversions keep only the low bits, so out-of-range raw values wrap
                // silently.
                this.appId = rawMsg.app_id.toShort()
                this.protocolId = rawMsg.protocol_id.toShort()
                this.protocolType = rawMsg.protocol_type.toByte()
                this.from = com.sellelor.imlib.thrift.JID(rawMsg.from_user_id, rawMsg.from_site_id, 0)
            }

            val bytes = Base64.decode(rawMsg.content, Base64.DEFAULT)
            val ucBody = UcMessageBody()
            val result = ThriftDeserializer.deserializeInto(ucBody, bytes)
            if (result) {
                MessageParser.parseContent(msg, ucBody, bytes)
            } else {
                LogUtil.i(TAG, "parseMsgContent -> content parse failure: $bytes")
            }

            // Only content parsed as WikiContent produces a string. A failed deserialization or
            // any other content type returns null.
            val content = msg.content
            if (content is WikiContent) {
                wikiContentStr = content.content
            }
        } catch (e: Exception) {
            LogUtil.w(TAG, "parseMsgContent -> e : $e")
        }
        return wikiContentStr
    }
}
