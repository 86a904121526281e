/*
 * Pushes a task's completion flag to the server and mirrors it locally, including the count kept
 * for the task's folder. The request wraps task.isComplete in a single ExecutorCommitBean.
 * saveCallResult stores the flag and completeTime, then adjusts the folder count, both in one
 * transaction. It returns the same Task it was given.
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

internal class TaskRepositoryUpdateTaskComplete(private val repository: TaskRepository, private val task: Task, executors: AppExecutors)
    : NetworkOperation<Task, TaskCommitResponse>(executors) {

    /**
     * Only isComplete is sent to the server. completeTime is written to the local row but is not
     * part of the request.
     */
    override fun createCall(): LiveData<ApiResponse<BaseResponse<TaskCommitResponse>>> {
        return repository.tudouService.taskCommit(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE, TaskCommitRequest(
                null,
                task.id,
                TudouConstant.COMMON_DATA_TYPE_TASK,
                TudouConstant.COMMON_DATA_ACTION_UP_COMPLETE,
                TaskCommitBean(executors = listOf(ExecutorCommitBean(is_complete = task.isComplete)))
        ))
    }

    override fun saveCallResult(item: TaskCommitResponse): Task {
        repository.db.beginTransaction()
        try {
            repository.taskDao.updateTaskComplete(task.id, task.isComplete, task.completeTime)
            // isComplete is an int flag: 1 passes true to toggleFolderCount and any other value
            // passes false. Because this runs in the same transaction as the task update, a throw
            // from either call rolls back both.
            repository.toggleFolderCount(task.folderId, task.isComplete == 1)
            repository.db.setTransactionSuccessful()
        } finally {
            repository.db.endTransaction()
        }

        return task
    }
}
