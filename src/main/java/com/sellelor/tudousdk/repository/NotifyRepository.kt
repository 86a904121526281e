package com.sellelor.tudousdk.repository

import android.content.Context
import android.content.Intent

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.ApiSuccessResponse
import com.sellelor.tudousdk.api.CountGetRequest
import com.sellelor.tudousdk.api.CountGetScopeType
import com.sellelor.tudousdk.api.JsonUtil
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.api.TudouService
import com.sellelor.tudousdk.db.TaskDao
import com.sellelor.tudousdk.db.TudouDb
import com.sellelor.tudousdk.util.BroadcastUtil
import com.sellelor.tudousdk.util.toMyVO
import com.sellelor.tudousdk.vo.Notify

/**
 * Task pushes that arrive over IM: each is stored as a notification, the task it carries is
 * mirrored into the task table, and the unread count is read again and broadcast to the host.
 */
class NotifyRepository(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val db: TudouDb,
    private val taskDao: TaskDao,
    private val tudouService: TudouService,
    private val sessionRepository: SessionRepository
) {

    /**
     * Pushes the user sent are skipped, as are pushes that do not parse.
     */
    fun processNotify(notifyJson: String, senderResId: Long) {
        if (sessionRepository.session.userResId == senderResId) return
        val notification = JsonUtil.json2Notify(notifyJson) ?: return
        appExecutors.diskIO().execute {
            db.beginTransaction()
            try {
                taskDao.insert(notification)
                JsonUtil.json2Task(notification.dataContent)?.let { bean ->
                    if (bean.is_deleted == 1) {
                        taskDao.deleteTask(bean.task_id)
                    } else {
                        taskDao.insertTasks(listOf(bean.toMyVO(sessionRepository)))
                    }
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            getUnreadNotifyCount()
        }
    }

    /**
     * The host has shown the push: the unread count is read again from the server.
     */
    fun ackNotify(notifyId: Long) {
        getUnreadNotifyCount()
    }

    /**
     * Reads the unread count from the server, stores it and broadcasts it to the host.
     */
    fun getUnreadNotifyCount() {
        appExecutors.networkIO().execute {
            try {
                val session = sessionRepository.session
                val response = tudouService.countGetSync(session.userId, session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
                        CountGetRequest(CountGetScopeType.ALL.value)).execute()
                val apiResponse = ApiResponse.create(response)
                if (apiResponse is ApiSuccessResponse && apiResponse.body.code == 0) {
                    val count = apiResponse.body.data.unread_notify_count ?: 0
                    taskDao.insert(Notify(1, count))
                    sendUnreadCount(count)
                }
            } catch (e: Exception) {
                // The count stays as stored when the server cannot be reached.
            }
        }
    }

    private fun sendUnreadCount(count: Int) {
        val intent = Intent("com.sellelor.uc.action.tudou_unread_count")
        intent.putExtra("com.sellelor.uc.action.tudou_unread_count.count", count)
        BroadcastUtil.sendBroadcast(context, intent)
    }

    companion object {
        @Volatile
        private var instance: NotifyRepository? = null

        fun getInstance(context: Context, appExecutors: AppExecutors, db: TudouDb, taskDao: TaskDao,
                        tudouService: TudouService, sessionRepository: SessionRepository): NotifyRepository {
            return instance ?: synchronized(this) {
                instance ?: NotifyRepository(context, appExecutors, db, taskDao, tudouService, sessionRepository)
                        .also { instance = it }
            }
        }
    }
}
