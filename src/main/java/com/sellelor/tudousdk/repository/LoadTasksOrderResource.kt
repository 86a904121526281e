/*
 * Loads one folder's tasks in a chosen sort order and saves the fetched result to the local
 * database. loadFromDb reads the folder's tasks for the complete or normal slice. createCall
 * builds the ordered fetch from the current session and the constructor flags. saveCallResult
 * writes the fetched beans back, and the refresh flag decides whether stale local tasks are pruned
 * first.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TaskBean
import com.sellelor.tudousdk.api.TasksGetByFolderOrderRequest
import com.sellelor.tudousdk.api.TasksGetExtraType
import com.sellelor.tudousdk.api.TasksGetScopeType
import com.sellelor.tudousdk.api.TasksOrderType
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.util.toMyVO
import com.sellelor.tudousdk.vo.Task

class LoadTasksOrderResource(
    private val repository: TaskRepository,
    private val folderId: Long,
    private val isComplete: Boolean,
    private val orderType: TasksOrderType,
    private val isToDo: Boolean,
    private val refresh: Boolean,
    executors: AppExecutors
) : NetworkBoundResourceBaseResponse<List<Task>, List<TaskBean>>(executors) {

    override fun loadFromDb(): LiveData<List<Task>> {
        // The complete flag is passed to the DAO as 1 or 0. createCall and saveCallResult use the
        // same flag for their scope and reload, so all three work on the same slice of tasks.
        return repository.taskDao.loadTasks(folderId, if (isComplete) 1 else 0)
    }

    override fun createCall(): LiveData<ApiResponse<BaseResponse<List<TaskBean>>>> {
        return repository.tudouService.tasksGetByFolderOrder(
            repository.sessionRepository.session.userId,
            repository.sessionRepository.session.sessionId,
            TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
            TasksGetByFolderOrderRequest(
                folderId,
                orderType.value,
                if (isComplete) TasksGetScopeType.COMPLETE.value else TasksGetScopeType.NORMAL.value,
                20,
                null,
                if (isToDo) TasksGetExtraType.TODO.value else TasksGetExtraType.CUSTOM.value,
                1)
        )
    }

    override fun saveCallResult(item: List<TaskBean>) {
        repository.db.beginTransaction()
        try {
            if (refresh) {
                val oldTasks = repository.taskDao.loadTasksSync(folderId, if (isComplete) 1 else 0)
                val newTasks = item.map { it.toMyVO(repository.sessionRepository) }
                // Grouping old and new tasks by id leaves single-entry groups only for ids found
                // on one side. For example, local ids 1,2 and fetched ids 2,3 give the groups
                // 1→[old], 2→[old,new] and 3→[new]. Tasks 1 and 3 go to deleteTasks, task 3 is
                // inserted again on the next line, and only task 1 is gone for good.
                val mergeTasks = (oldTasks + newTasks).groupBy { it.id }
                val deleteTasks = mergeTasks.filter { it.value.size == 1 }.flatMap { it.value }
                repository.taskDao.deleteTasks(deleteTasks)
                repository.taskDao.insertTasks(newTasks)
            } else {
                val tasks = item.map { it.toMyVO(repository.sessionRepository) }
                repository.taskDao.insertTasks(tasks)
            }
            repository.db.setTransactionSuccessful()
        } finally {
            repository.db.endTransaction()
        }
    }
}
