/*
 * Sends a task's new position to the server and stores it locally. The order number comes from
 * task.orderNum and is sent inside a single ExecutorCommitBean rather than as a top-level field of
 * TaskCommitBean. saveCallResult writes it with updateTaskOrder inside a transaction and returns
 * the same Task instance unchanged.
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
import com.sellelor.tudousdk.vo.Task

internal class TaskRepositoryUpdateTaskOrder(private val repository: TaskRepository, private val task: Task, executors: AppExecutors)
    : NetworkOperation<Task, TaskCommitResponse>(executors) {

    /**
     * Only id and orderNum are read from task. No other field of the Task goes into the request.
     */
    override fun createCall(): LiveData<ApiResponse<BaseResponse<TaskCommitResponse>>> {
        return repository.tudouService.taskCommit(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE, TaskCommitRequest(
                null,
                task.id,
                TudouConstant.COMMON_DATA_TYPE_TASK,
                TudouConstant.COMMON_DATA_ACTION_UP_ORDER,
                TaskCommitBean(executors = listOf(ExecutorCommitBean(order_num = task.orderNum)))
        ))
    }

    override fun saveCallResult(item: TaskCommitResponse): Task {
        repository.db.beginTransaction()
        try {
            // The task is neither reloaded nor copied. The caller receives the object it passed
            // in, with whatever orderNum it already held.
            repository.taskDao.updateTaskOrder(task.id, task.orderNum)
            repository.db.setTransactionSuccessful()
        } finally {
            repository.db.endTransaction()
        }

        return task
    }
}
