/*
 * Deletes a task on the server and then from the local store. createCall sends a task commit with
 * the delete action and task.id. saveCallResult ignores the response body and, in one transaction,
 * deletes the row and updates the count of the task's folder.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TaskCommitRequest
import com.sellelor.tudousdk.api.TaskCommitResponse
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.vo.Task

class DeleteTaskOperation(private val repository: TaskRepository, private val task: Task, appExcecutors: AppExecutors) : NetworkOperation<Boolean, TaskCommitResponse>(appExcecutors) {
    override fun createCall(): LiveData<ApiResponse<BaseResponse<TaskCommitResponse>>> {
        return repository.tudouService.taskCommit(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId,
                TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
                TaskCommitRequest(null, task.id, TudouConstant.COMMON_DATA_TYPE_TASK, TudouConstant.COMMON_DATA_ACTION_DEL, null))
    }

    override fun saveCallResult(item: TaskCommitResponse): Boolean {
        repository.db.beginTransaction()
        try {
            repository.taskDao.deleteTask(task.id)
            //modify folder task count
            TaskRepository.updateFolderCount(repository.taskDao, task.folderId, task.isCompleted, false)
            repository.db.setTransactionSuccessful()
        } finally {
            repository.db.endTransaction()
        }
        return true
    }
}
