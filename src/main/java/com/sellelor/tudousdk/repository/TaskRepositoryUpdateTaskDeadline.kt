/*
 * Sends a new end time for one task and then stores it locally. createCall puts deadline in
 * TaskCommitBean.end_time with the up-deadline action. saveCallResult writes the same value
 * through updateTaskDeadline inside a transaction and returns it. The caller therefore gets back
 * exactly the deadline that was sent.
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

internal class TaskRepositoryUpdateTaskDeadline(private val repository: TaskRepository, private val taskId: Long, private val deadline: Long, executors: AppExecutors)
    : NetworkOperation<Long, TaskCommitResponse>(executors) {

    override fun createCall(): LiveData<ApiResponse<BaseResponse<TaskCommitResponse>>> {
        return repository.tudouService.taskCommit(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE, TaskCommitRequest(
                null,
                taskId,
                TudouConstant.COMMON_DATA_TYPE_TASK,
                TudouConstant.COMMON_DATA_ACTION_UP_DEADLINE,
                TaskCommitBean(end_time = deadline)
        ))
    }

    /**
     * The server response is ignored. If the DAO call throws, setTransactionSuccessful is skipped
     * and endTransaction rolls the update back.
     */
    override fun saveCallResult(item: TaskCommitResponse): Long {
        repository.db.beginTransaction()
        try {
            repository.taskDao.updateTaskDeadline(taskId, deadline)
            repository.db.setTransactionSuccessful()
        } finally {
            repository.db.endTransaction()
        }

        return deadline
    }
}
