/*
 * Keeps one task cached locally and refreshes it from the server. loadFromDb watches the stored
 * task for taskId, createCall requests that id through tasksGetByIds, and saveCallResult stores
 * the first returned task after converting it with toMyVO.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TaskBean
import com.sellelor.tudousdk.api.TasksGetByIdsRequest
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.util.toMyVO
import com.sellelor.tudousdk.vo.Task

class LoadTaskOperation(private val repository: TaskRepository, private val taskId: Long, appExcecutors: AppExecutors) :
        NetworkBoundResourceBaseResponse<Task, List<TaskBean>>(appExcecutors) {
    override fun loadFromDb(): LiveData<Task> {
        return repository.taskDao.loadTask(taskId)
    }

    override fun createCall(): LiveData<ApiResponse<BaseResponse<List<TaskBean>>>> {
        return repository.tudouService.tasksGetByIds(repository.sessionRepository.session.userId, repository.sessionRepository.session.sessionId,
                TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE,
                TasksGetByIdsRequest(arrayOf(taskId)))
    }

    override fun saveCallResult(item: List<TaskBean>) {
        // An empty answer leaves the stored task as it is.
        if (item.isNotEmpty()) {
            val task = item.first().toMyVO(repository.sessionRepository)
            repository.db.beginTransaction()
            try {
                // The existing row is read before it is replaced, so its folderName carries over
                // into the new row. If no row exists yet, folderName becomes null.
                repository.taskDao.insertTask(task.copy(folderName = repository.taskDao.loadTaskSync(task.id)?.folderName))
                repository.db.setTransactionSuccessful()
            } finally {
                repository.db.endTransaction()
            }
        }
    }
}
