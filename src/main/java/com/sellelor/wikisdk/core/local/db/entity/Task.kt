/*
 * Keeps a task that belongs to a wiki as a Room row, storing the executor list through
 * TaskExecutorBeanListToStringConverter. getInstanceForCreate builds a pending task from an ITask
 * with a negative localId, syncState NOT, action ACTION_CREATE and the creation time in
 * modifiedTime. action and syncState together record what still has to be sent, and isIllegal
 * picks out pending creates that have no executors.
 */
package com.sellelor.wikisdk.core.local.db.entity

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.arch.persistence.room.TypeConverters
import android.support.annotation.Keep

import com.sellelor.tudouservice.bean.TaskExecutorBean
import com.sellelor.wikisdk.core.base.SyncState
import com.sellelor.wikisdk.core.local.db.converter.TaskExecutorBeanListToStringConverter
import com.sellelor.wikisdk.core.local.js.ITask

/**
 * @ClassName: Task
 */
@Entity
@TypeConverters(TaskExecutorBeanListToStringConverter::class)
@Keep
class Task {

    @PrimaryKey
    var localId: Long = 0
    var id: Long = 0
    var wikiId: Long = 0
    var localWikiId: Long = 0
    var encodeId: String? = ""
    var executors: List<TaskExecutorBean> = emptyList()
    var name: String? = ""
    var deadline: Long = 0
    var syncState: Int = SyncState.OK.value
    var action = ACTION_DEFAULT
    var modifiedTime: Long = 0

    companion object {
        const val ACTION_DEFAULT = 0
        const val ACTION_CREATE = 1
        const val ACTION_UPDATE = 2
        const val ACTION_DELETE = -1

        fun getInstanceForCreate(iTask: ITask): Task {
            return Task().apply {
                localId = -System.currentTimeMillis()
                // A positive wikiId goes to wikiId, and zero or a negative one goes to
                // localWikiId; the other field stays 0.
                if (iTask.wikiId > 0) {
                    wikiId = iTask.wikiId
                } else {
                    localWikiId = iTask.wikiId
                }
                // A null users list gives no executors; only each user's id is copied, with null
                // as the second argument.
                executors = iTask.users?.map { TaskExecutorBean(it.id, null) } ?: emptyList()
                name = iTask.content
                deadline = iTask.deathline
                syncState = SyncState.NOT.value
                action = ACTION_CREATE
                modifiedTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * 检查该任务是否不合法
     *
     * @return true - executors.isEmpty() && action == ACTION_CREATE && syncState == SyncState.NOT
     */
    val isIllegal: Boolean
        get() {
            return executors.isEmpty() && action == ACTION_CREATE && syncState == SyncState.NOT.value
        }

    override fun toString(): String {
        return "Task(localId=$localId, id=$id, wikiId=$wikiId, localWikiId=$localWikiId, encodeId=$encodeId, executors=$executors, name=$name, deadline=$deadline, syncState=$syncState, action=$action, modifiedTime=$modifiedTime)"
    }
}
