/*
 * Loads a folder's tasks for the complete or normal scope and mirrors them into the local
 * database, along with the folder's completed-task count. It uses the same load, fetch and save
 * steps as the ordered loader. Here, though, the response wraps the task list with a
 * complete_count, and a refresh also gives each new task its folder's name.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TasksGetByFolderReponse
import com.sellelor.tudousdk.api.TasksGetByFolderRequest
import com.sellelor.tudousdk.api.TasksGetExtraType
import com.sellelor.tudousdk.api.TasksGetScopeType
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.util.toMyVO
import com.sellelor.tudousdk.vo.Task

class LoadTasksResource(
    private val repository: TaskRepository,
    private val folderId: Long,
    private val isComplete: Boolean,
    private val isToDo: Boolean,
    private val refresh: Boolean,
    executors: AppExecutors
) : NetworkBoundResourceBaseResponse<List<Task>, TasksGetByFolderReponse>(executors) {

    override fun loadFromDb(): LiveData<List<Task>> {
        return repository.taskDao.loadTasks(folderId, if (isComplete) 1 else 0)
    }

    override fun createCall(): LiveData<ApiResponse<BaseResponse<TasksGetByFolderReponse>>> {
        return repository.tudouService.tasksGetByFolder(
            repository.sessionRepository.session.userId,
            repository.sessionRepository.session.sessionId,
            TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
            TasksGetByFolderRequest(
                folderId,
                if (isComplete) TasksGetScopeType.COMPLETE.value else TasksGetScopeType.NORMAL.value,
                20, 0,
                if (isToDo) TasksGetExtraType.TODO.value else TasksGetExtraType.CUSTOM.value)
        )
    }

    override fun saveCallResult(item: TasksGetByFolderReponse) {
        // The deletes, inserts and count update all run in one transaction. If any of them throws,
        // setTransactionSuccessful is skipped and endTransaction in the finally block rolls the
        // whole batch back, so a half-pruned folder is never committed.
        repository.db.beginTransaction()
        try {
            if (refresh) {
                val oldTasks = repository.taskDao.loadTasksSync(folderId, if (isComplete) 1 else 0)
                val newTasks = item.task_list.map { it.toMyVO(repository.sessionRepository) }
                val mergeTasks = (oldTasks + newTasks).groupBy { it.id }
                // This is the same pruning as in the ordered loader. Ids seen only locally are
                // deleted, so local ids 4,5 against fetched id 5 remove task 4.
                val deleteTasks = mergeTasks.filter { it.value.size == 1 }.flatMap { it.value }
                repository.taskDao.deleteTasks(deleteTasks)

                // The folder is read inside the same transaction, so its name comes from the same
                // database state that the pruning saw.
                val folder = repository.taskDao.loadFolderSync(folderId)
                val folderName = folder?.name ?: ""
                // Each new task's folder name is set to the folder's name before insert, or to ""
                // when no folder row exists.
                val refreshNewTasks = newTasks.map { it.copy(folderName = folderName) }
                repository.taskDao.insertTasks(refreshNewTasks)
                repository.taskDao.updateFolderCompleteTaskCount(folderId, item.complete_count)
            } else {
                // Without refresh nothing is deleted, and the fetched tasks keep whatever folder
                // name toMyVO gave them. Only the completed count is updated alongside the insert.
                val tasks = item.task_list.map { it.toMyVO(repository.sessionRepository) }
                repository.taskDao.insertTasks(tasks)
                repository.taskDao.updateFolderCompleteTaskCount(folderId, item.complete_count)
            }
            repository.db.setTransactionSuccessful()
        } finally {
            repository.db.endTransaction()
        }
    }
}
