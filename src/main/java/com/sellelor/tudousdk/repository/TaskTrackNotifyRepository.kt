package com.sellelor.tudousdk.repository

import android.content.Context
import android.content.Intent

import com.sellelor.common.baselib.util.LogBaseUtil
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.JsonUtil
import com.sellelor.tudousdk.api.TaskTrackReportNotifyBean
import com.sellelor.tudousdk.api.TaskTrackService
import com.sellelor.tudousdk.db.TaskTrackDao
import com.sellelor.tudousdk.db.TaskTrackDb
import com.sellelor.tudousdk.util.BroadcastUtil
import com.sellelor.tudousdk.vo.TaskTrack
import com.sellelor.tudousdk.vo.TaskTrackUnread

/**
 * 事项任务推送数据仓库类
 */
class TaskTrackNotifyRepository(private val context: Context, private val appExecutors: AppExecutors,
                                private val db: TaskTrackDb, private val dao: TaskTrackDao,
                                private val service: TaskTrackService, private val sessionRepository: SessionRepository) {

    /**
     * Drops pushes sent by the current user, then routes 704-708 to track handling and 709-710 to
     * comment handling. Unknown IDs are logged and dropped, and JSON that fails to parse is
     * dropped without a log.
     */
    fun processNotify(protoID: Int, notifyJsonData: String, senderResId: Long) {
        // 本地SDK不处理自身操作的推送消息
        val fromMe: Boolean = isNotifyFromMe(senderResId)
        // This check comes first, so the user's own actions are never processed again from their
        // push.
        if (fromMe) return

        val isTrackNotify: Boolean? = isTrackNotify(protoID)
        // null means the ID is outside 704-710.
        if (isTrackNotify == null) {
            LogBaseUtil.e("task track protocolId error: $protoID")
            return
        }
        if (isTrackNotify) {
            // 事项任务数据推送
            val trackNotify: TaskTrack? = JsonUtil.json2TrackNotify(notifyJsonData)
            if (trackNotify != null) {
                notifyTrackProcessor(protoID, trackNotify)
            }
        } else {
            // 事项任务评论数据推送
            val reportNotify: TaskTrackReportNotifyBean? = JsonUtil.json2TrackReportNotify(notifyJsonData)
            if (reportNotify != null) {
                notifyTrackReportProcessor(protoID, reportNotify)
            }
        }
    }

    private fun isNotifyFromMe(senderResId: Long): Boolean {
        return sessionRepository.getSession().userResId == senderResId
    }

    // 704-708 为事项任务推送，709-710 为事项任务评论推送
    private fun isTrackNotify(protoID: Int): Boolean? {
        return when (protoID) {
            704,
            705,
            706,
            707,
            708 ->  {
                true
            }
            709,
            710 -> {
                false
            }
            else -> null
        }
    }

    // 事项任务数据推送业务处理
    private fun notifyTrackProcessor(protoID: Int, trackNotify: TaskTrack) {
        // 704 and 707 both insert the pushed track, and 706 and 708 both delete it.
        when (protoID) {
            704 -> {
                dao.insertTaskTrack(trackNotify)
            }
            705 -> {
                try {
                    // The read and the update share one transaction, so the stored unread value
                    // cannot change between them.
                    db.beginTransaction()
                    val existTrack: TaskTrack? = dao.loadTaskTrackSync(trackNotify.trackId)
                    if (existTrack != null) {
                        // Only the stored unread flag is kept; the unread value in the push is
                        // ignored. If the track is not stored locally, nothing is inserted.
                        val updateTrack: TaskTrack = trackNotify.copy(unread = existTrack.unread)
                        dao.updateTaskTrack(updateTrack)
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
            706 -> {
                dao.deleteTaskTrack(trackNotify)
            }
            707 -> {
                dao.insertTaskTrack(trackNotify)
            }
            708 -> {
                dao.deleteTaskTrack(trackNotify)
            }
        }
    }

    // 事项任务评论数据推送业务处理
    private fun notifyTrackReportProcessor(protoID: Int, reportNotify: TaskTrackReportNotifyBean) {
        val currentUnreadNum: Int
        // 709 sets unread to 1 and 710 sets it to 0, in both the track row and the unread table.
        // The else branch is never reached from processNotify, which only sends 709 and 710 here.
        when (protoID) {
            709 -> {
                try {
                    db.beginTransaction()
                    val existTrack: TaskTrack? = dao.loadTaskTrackSync(reportNotify.track_id)
                    if (existTrack != null) {
                        val updateTrack: TaskTrack = existTrack.copy(unread = 1)
                        dao.updateTaskTrack(updateTrack)
                    }
                    val updateTrackUnread = TaskTrackUnread(reportNotify.track_id, 1)
                    dao.updateTaskTrackUnread(updateTrackUnread)
                    val currentUnreadList: MutableList<TaskTrackUnread> = mutableListOf()
                    // Counting inside the same transaction includes the change just written. For
                    // example, unread rows (A,1), (B,0), (C,1) give a count of 2.
                    val taskTrackUnreadList: List<TaskTrackUnread> = dao.loadTaskTrackUnreadsSync()
                    if (taskTrackUnreadList.isNotEmpty()) {
                        taskTrackUnreadList.forEach {
                            if (it.unread > 0) {
                                currentUnreadList.add(it)
                            }
                        }
                    }
                    currentUnreadNum = currentUnreadList.size
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
            710 -> {
                try {
                    db.beginTransaction()
                    val existTrack: TaskTrack? = dao.loadTaskTrackSync(reportNotify.track_id)
                    if (existTrack != null) {
                        val updateTrack: TaskTrack = existTrack.copy(unread = 0)
                        dao.updateTaskTrack(updateTrack)
                    }
                    val updateTrackUnread = TaskTrackUnread(reportNotify.track_id, 0)
                    dao.updateTaskTrackUnread(updateTrackUnread)
                    val currentUnreadList: MutableList<TaskTrackUnread> = mutableListOf()
                    val taskTrackUnreadList: List<TaskTrackUnread> = dao.loadTaskTrackUnreadsSync()
                    if (taskTrackUnreadList.isNotEmpty()) {
                        taskTrackUnreadList.forEach {
                            if (it.unread > 0) {
                                currentUnreadList.add(it)
                            }
                        }
                    }
                    currentUnreadNum = currentUnreadList.size
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
            else -> {currentUnreadNum = 0}
        }
        // Sent only after the transaction commits. If a DAO call throws, the exception propagates
        // and no broadcast goes out. Receivers get the total unread count and the affected track
        // ID.
        val broadcastIntent = Intent("com.sellelor.tudousdk.notifyTaskTrackReportChange")
        broadcastIntent.putExtra("com.sellelor.tudousdk.notifyTaskTrackUnreadNum", currentUnreadNum)
        broadcastIntent.putExtra("com.sellelor.tudousdk.notifyTaskTrack.taskTrackId", reportNotify.track_id)
        BroadcastUtil.sendBroadcast(context, broadcastIntent)
    }


    companion object {

        // For Singleton instantiation
        @Volatile
        private var instance: TaskTrackNotifyRepository? = null

        fun getInstance(context: Context, appExecutors: AppExecutors, db: TaskTrackDb,
                        dao: TaskTrackDao, service: TaskTrackService, sessionRepository: SessionRepository)
                : TaskTrackNotifyRepository {
            return instance ?:
                    synchronized(this) {
                        instance ?: TaskTrackNotifyRepository(context, appExecutors, db, dao, service, sessionRepository)
                                .also { instance = it }
                    }
        }
    }
}
