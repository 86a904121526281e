/*
 * Reassigns a task's executors on the server and records the assignment locally. The request
 * carries one ExecutorCommitBean per id in userIds. The local row gets both the single userId and
 * the full list serialized to a string. saveCallResult returns userId, not the list.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.ExecutorCommitBean
import com.sellelor.tudousdk.api.TaskCommitBean
import com.sellelor.tudousdk.api.TaskCommitRequest
import com.sellelor.tudousdk.api.TaskCommitResponse
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.db.TudouTypeConverters

internal class TaskRepositoryUpdateTaskExecutor(private val repository: TaskRepository, private val taskId: Long, private val userIds: List<Long>, private val userId: Long, executors: AppExecutors)
    : NetworkOperation<Long, TaskCommitResponse>(executors) {

    /**
     * An empty userIds produces an empty executors list in the request. userId itself is not sent
     * unless it also appears in userIds.
     */
    override fun createCall(): LiveData<ApiResponse<BaseResponse<TaskCommitResponse>>> {
        return repository.tudouService.taskCommit(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE, TaskCommitRequest(
                null,
                taskId,
                TudouConstant.COMMON_DATA_TYPE_TASK,
                TudouConstant.COMMON_DATA_ACTION_UP_EXECUTOR,
                TaskCommitBean(executors = userIds.map { ExecutorCommitBean(it) })
        ))
    }

    override fun saveCallResult(item: TaskCommitResponse): Long {
        repository.db.beginTransaction()
        try {
            // If longListToString returns null, the stored list falls back to userId as text. For
            // example, userId 42 stores "42", so the column is never passed null.
            repository.taskDao.updateTaskExecutor(taskId, userId, TudouTypeConverters.longListToString(userIds) ?: userId.toString())
            repository.db.setTransactionSuccessful()
        } finally {
            repository.db.endTransaction()
        }

        return userId
    }
}
