/*
 * Creates a task on the server from an EditTask, then mirrors it locally. createCall converts the
 * EditTask with repository.toTaskBean and sends it as a create commit. saveCallResult converts the
 * returned bean with toMyVO, then inserts the task, updates its folder's count and reads the
 * folder back, all in one transaction.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TaskCommitRequest
import com.sellelor.tudousdk.api.TaskCommitResponse
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.ui.taskCreate.EditTask
import com.sellelor.tudousdk.util.toMyVO
import com.sellelor.tudousdk.vo.Task

class CreateTaskOperation(private val repository: TaskRepository, private val editTask: EditTask, appExcecutors: AppExecutors) : NetworkOperation<Task, TaskCommitResponse>(appExcecutors) {
    override fun createCall(): LiveData<ApiResponse<BaseResponse<TaskCommitResponse>>> {
        return repository.tudouService.taskCommit(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId,
                TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
                TaskCommitRequest(null, 0L, TudouConstant.COMMON_DATA_TYPE_TASK, TudouConstant.COMMON_DATA_ACTION_CREATE, repository.toTaskBean(editTask)))
    }

    override fun saveCallResult(item: TaskCommitResponse): Task? {
        val result = item.task.toMyVO(repository.sessionRepository)
        repository.db.beginTransaction()
        try {
            //add task to local store
            repository.taskDao.insertTask(result)
            //increase folder task count
            TaskRepository.updateFolderCount(repository.taskDao, editTask.folderId, false, true)
            // The folder is read after the count update, inside the same transaction. If no folder
            // has this id, folderName in the returned copy is null.
            val folder = repository.taskDao.loadFolderSync(editTask.folderId)
            repository.db.setTransactionSuccessful()
            // The return value is computed before the finally block runs, so endTransaction
            // commits only after the copy is built.
            return result.copy(folderName = folder?.name)
        } finally {
            repository.db.endTransaction()
        }
    }
}
