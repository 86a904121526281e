/*
 * Moves a task into another folder on the server, then updates the local task row and the folder
 * counts. createCall sends folderId in a single ExecutorCommitBean with the up-parent action.
 * saveCallResult converts the server's task into a Task and loads the stored task and the target
 * folder. It then shifts the count from the old folder to folderId and rewrites the folder id. It
 * returns the server's task labelled with the target folder's name.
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
import com.sellelor.tudousdk.util.toMyVO
import com.sellelor.tudousdk.vo.Task

internal class TaskRepositoryUpdateTaskFolder(private val repository: TaskRepository, private val taskId: Long, private val folderId: Long, executors: AppExecutors)
    : NetworkOperation<Task, TaskCommitResponse>(executors) {

    override fun createCall(): LiveData<ApiResponse<BaseResponse<TaskCommitResponse>>> {
        return repository.tudouService.taskCommit(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId, TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE, TaskCommitRequest(
                null,
                taskId,
                TudouConstant.COMMON_DATA_TYPE_TASK,
                TudouConstant.COMMON_DATA_ACTION_UP_PARENT,
                TaskCommitBean(executors = listOf(ExecutorCommitBean(folder_id = folderId)))
        ))
    }

    /**
     * The returned Task is built from the response, not from the local row. Every field except
     * folderName comes from the server.
     */
    override fun saveCallResult(item: TaskCommitResponse): Task {
        val task = item.task.toMyVO(repository.sessionRepository)
        var taskDb: Task? = null
        repository.db.beginTransaction()
        try {
            // The stored row is read before updateTaskFolderId, so its old folderId is still
            // available for the count move. This lookup uses task.id from the response, while the
            // write below uses the constructor's taskId.
            taskDb = repository.taskDao.loadTaskSync(task.id)
            val folder = repository.taskDao.loadFolderSync(folderId)
            // If no folder with folderId is stored, folderName is set to null.
            val taskTemp = task.copy(folderName = folder?.name)
            // A task not yet in the database skips the count move but still goes through
            // updateTaskFolderId.
            if (taskDb != null) {
                repository.updateFolderCountByMove(taskDb.folderId, folderId)
            }
            repository.taskDao.updateTaskFolderId(taskId, folderId)
            repository.db.setTransactionSuccessful()
            // taskDb is reassigned only after the writes and setTransactionSuccessful. If anything
            // throws, the exception propagates and the !! below is never reached.
            taskDb = taskTemp
        } finally {
            repository.db.endTransaction()
        }

        return taskDb!!
    }
}
