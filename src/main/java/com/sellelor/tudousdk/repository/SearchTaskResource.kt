/*
 * Runs a free-text task search and caches it as a saved result row keyed by the query, plus the
 * matched task rows. loadFromDb watches that row and switches to the tasks it lists. createCall
 * asks for the task search scope in the normal task state. saveCallResult stores both in one
 * transaction, recording the ids in server order with the total count.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TaskSearchRequest
import com.sellelor.tudousdk.api.TaskSearchResponse
import com.sellelor.tudousdk.api.TasksGetScopeType
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.util.toMyVO
import com.sellelor.tudousdk.vo.Task
import com.sellelor.tudousdk.vo.TaskSearchResult

class SearchTaskResource(
    val repository: TaskRepository,
    private val query: String,
    executors: AppExecutors
) : NetworkBoundResourceBaseResponse<List<Task>, TaskSearchResponse>(executors) {

    override fun loadFromDb(): LiveData<List<Task>> {
        return Transformations.switchMap(repository.taskDao.loadSearchTask(query), SearchTaskLoadFromDbFunction(this))
    }

    override fun createCall(): LiveData<ApiResponse<BaseResponse<TaskSearchResponse>>> {
        return repository.tudouService.tasksSearch(
            repository.sessionRepository.session.userId,
            repository.sessionRepository.session.sessionId,
            TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
            TaskSearchRequest(1, 20, query, TudouConstant.SEARCH_SCOPE_TASK, TasksGetScopeType.NORMAL.value)
        )
    }

    override fun saveCallResult(item: TaskSearchResponse) {
        repository.db.beginTransaction()
        try {
            val tasks = item.task_list.map { it.toMyVO(repository.sessionRepository) }
            // A search with no matches still writes a result row with no ids and a zero total, so
            // the load function finds a row for this query and loads an empty list.
            if (tasks.isNotEmpty()) {
                val taskSearchResult = TaskSearchResult(query, tasks.map{ it.id },
                    item.total_count, 2)
                repository.taskDao.insert(taskSearchResult)
                repository.taskDao.insertTasks(tasks)
            } else {
                val taskSearchResult = TaskSearchResult(query, emptyList(),
                    0, 2)
                repository.taskDao.insert(taskSearchResult)
            }
            // Committing here covers both the result row and the tasks. An exception before this
            // line makes endTransaction roll back both, so the row never lists ids whose tasks
            // were not written.
            repository.db.setTransactionSuccessful()
        } finally {
            repository.db.endTransaction()
        }
    }
}
