/*
 * Keeps a cached list of expired tasks for one of two scopes, chosen by isTodayExpire: TODAY when
 * true, BEFORE otherwise. loadFromDb watches the stored TaskExpireResult for that scope and
 * switches it to the tasks it lists through ExpireTasksLoadFunction. createCall requests the
 * expired tasks for the same scope. saveCallResult writes the tasks, a new TaskExpireResult and a
 * folder count in one transaction.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.ExpireTasksGetRequest
import com.sellelor.tudousdk.api.ExpireTasksGetResponse
import com.sellelor.tudousdk.api.ExpireTasksGetScopeType
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.util.toMyVO
import com.sellelor.tudousdk.vo.Task
import com.sellelor.tudousdk.vo.TaskExpireResult

class LoadExpireTasksOperation(val repository: TaskRepository, private val isTodayExpire: Boolean, appExcecutors: AppExecutors) :
        NetworkBoundResourceBaseResponse<List<Task>, ExpireTasksGetResponse>(appExcecutors) {
    override fun loadFromDb(): LiveData<List<Task>> {
        // The same mapping is repeated in createCall and saveCallResult, so the scope read here
        // matches the one fetched and stored.
        val type = if (isTodayExpire) ExpireTasksGetScopeType.TODAY else ExpireTasksGetScopeType.BEFORE
        return Transformations.switchMap(repository.taskDao.loadExpireTask(type.value),
                ExpireTasksLoadFunction(this))
    }

    override fun createCall(): LiveData<ApiResponse<BaseResponse<ExpireTasksGetResponse>>> {
        val type = if (isTodayExpire) ExpireTasksGetScopeType.TODAY else ExpireTasksGetScopeType.BEFORE
        return repository.tudouService.expireTasksGet(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId,
                TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
                ExpireTasksGetRequest(type.value, 20, null))
    }

    override fun saveCallResult(item: ExpireTasksGetResponse) {
        repository.db.beginTransaction()
        try {
            val type = if (isTodayExpire) ExpireTasksGetScopeType.TODAY else ExpireTasksGetScopeType.BEFORE
            val resources = item.task_list.map { it.toMyVO(repository.sessionRepository) }
            if (resources.isNotEmpty()) {
                // This picks the task with the smallest orderNum: for orderNums 7, 3 and 5 it is
                // the one with 3, and that orderNum is stored in the result.
                val lastResource = resources.sortedBy { it.orderNum }.first()
                // The ids keep the server's order, not the sorted order.
                val taskIds = resources.map { it.id }
                val result = TaskExpireResult(type.value, taskIds, lastResource.orderNum)
                repository.taskDao.insertTasks(resources)
                repository.taskDao.insert(result)
                // The count passed is the number of tasks returned, for example 3 for three tasks.
                // The today scope updates the task count and the other scope the completed task
                // count, both with folder id -1L.
                if (isTodayExpire) {
                    repository.taskDao.updateFolderTaskCount(-1L, resources.size)
                } else {
                    repository.taskDao.updateFolderCompleteTaskCount(-1L, resources.size)
                }
            } else {
                // An empty answer replaces the stored result, so no task of an earlier fetch stays
                // listed.
                repository.taskDao.insert(TaskExpireResult(type.value, emptyList(), null))
                // Passing 0 keeps the count in step with the empty stored result.
                if (isTodayExpire) {
                    repository.taskDao.updateFolderTaskCount(-1L, 0)
                } else {
                    repository.taskDao.updateFolderCompleteTaskCount(-1L, 0)
                }
            }
            repository.db.setTransactionSuccessful()
        } finally {
            repository.db.endTransaction()
        }
    }
}
