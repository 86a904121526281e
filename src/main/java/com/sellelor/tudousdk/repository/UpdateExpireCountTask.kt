package com.sellelor.tudousdk.repository

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.vo.Task

/**
 * Keeps the overdue folder's task count in step with one task's completion: a completed task
 * leaves the count, a reopened one comes back. The count never goes below 0.
 */
class UpdateExpireCountTask(private val repository: TaskRepository, private val task: Task, appExecutors: AppExecutors)
    : DatabaseOperation<Boolean>(appExecutors) {

    override fun doSaveAction(): Boolean? {
        val folder = repository.taskDao.loadFoldersSync().find { it.isExpireFolder() } ?: return false
        val count = if (task.isCompleted) folder.allCount - 1 else folder.allCount + 1
        repository.taskDao.updateFolderTaskAllCount(folder.id, if (count >= 0) count else 0)
        return true
    }
}
