/*
 * Runs a tag search whose results are cached as a saved result row plus the task rows it points
 * to. loadFromDb watches the saved result for the tag and switches to the tasks listed in it.
 * createCall sends the tag query for the normal scope, and saveCallResult writes the result row
 * and the tasks in one transaction.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TaskSearchByTagRequest
import com.sellelor.tudousdk.api.TaskSearchByTagResponse
import com.sellelor.tudousdk.api.TasksGetScopeType
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.util.toMyVO
import com.sellelor.tudousdk.vo.Task
import com.sellelor.tudousdk.vo.TaskTagSearchResult

class SearchTaskByTagResource(
    val repository: TaskRepository,
    private val tag: String,
    executors: AppExecutors
) : NetworkBoundResourceBaseResponse<List<Task>, TaskSearchByTagResponse>(executors) {

    override fun loadFromDb(): LiveData<List<Task>> {
        // switchMap drops the previous task query each time the result LiveData emits, so a
        // rewritten id list is loaded fresh rather than merged with the old one.
        return Transformations.switchMap(repository.taskDao.loadTagSearchTask(tag), SearchTaskByTagLoadFromDbFunction(this))
    }

    override fun createCall(): LiveData<ApiResponse<BaseResponse<TaskSearchByTagResponse>>> {
        return repository.tudouService.tasksSearchByTag(
            repository.sessionRepository.session.userId,
            repository.sessionRepository.session.sessionId,
            TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
            TaskSearchByTagRequest(tag, 20, null, null, TasksGetScopeType.NORMAL.value)
        )
    }

    override fun saveCallResult(item: TaskSearchByTagResponse) {
        repository.db.beginTransaction()
        try {
            val tasks = item.task_list.map { it.toMyVO(repository.sessionRepository) }
            if (tasks.isNotEmpty()) {
                //根据orderNum 排序之后, 第一个为最小值
                val firstTask = tasks.sortedBy { it.orderNum }.first()
                // The ids keep the server's order; only the folder and orderNum come from the task
                // with the smallest orderNum. For example, orderNums 7,3,9 store the folder and
                // orderNum 3 of the second task.
                val taskTagSearchResult = TaskTagSearchResult(tag, tasks.map{ it.id }, item.total_count,
                    firstTask.folderId, firstTask.orderNum)
                repository.taskDao.insert(taskTagSearchResult)
                repository.taskDao.insertTasks(tasks)
            } else {
                // A search with no matches still records a result with no ids, zero total and null
                // folder and orderNum. A later read of this tag's result then sees an empty id
                // list.
                val taskTagSearchResult = TaskTagSearchResult(tag, emptyList(),
                    0, null, null)
                repository.taskDao.insert(taskTagSearchResult)
            }
            repository.db.setTransactionSuccessful()
        } finally {
            repository.db.endTransaction()
        }
    }
}
