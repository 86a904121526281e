/*
 * Renames a task on the server and then writes the same name to the local task row. createCall
 * sends the name in TaskCommitBean.task_name with the up-name action. saveCallResult ignores the
 * response body, runs updateTaskName inside a transaction, and returns the name it was given.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TaskCommitBean
import com.sellelor.tudousdk.api.TaskCommitRequest
import com.sellelor.tudousdk.api.TaskCommitResponse
import com.sellelor.tudousdk.api.TudouConstant

internal class TaskRepositoryUpdateTaskName(private val repository: TaskRepository, private val taskId: Long, private val name: String, executors: AppExecutors)
    : NetworkOperation<String, TaskCommitResponse>(executors) {

    override fun createCall(): LiveData<ApiResponse<BaseResponse<TaskCommitResponse>>> {
        return repository.tudouService.taskCommit(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE, TaskCommitRequest(
                null,
                taskId,
                TudouConstant.COMMON_DATA_TYPE_TASK,
                TudouConstant.COMMON_DATA_ACTION_UP_NAME,
                TaskCommitBean(task_name = name)
        ))
    }

    /**
     * A DAO exception skips setTransactionSuccessful, so endTransaction discards the update. The
     * exception then reaches the caller in place of the name.
     */
    override fun saveCallResult(item: TaskCommitResponse): String {
        repository.db.beginTransaction()
        try {
            repository.taskDao.updateTaskName(taskId, name)
            repository.db.setTransactionSuccessful()
        } finally {
            repository.db.endTransaction()
        }

        return name
    }
}
