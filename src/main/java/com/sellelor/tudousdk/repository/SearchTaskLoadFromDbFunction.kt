/*
 * Turns a stored text-search result into the live list of its tasks for a switchMap: null gives
 * AbsentLiveData, and otherwise the tasks are loaded by the saved ids through the outer resource's
 * repository.
 */
package com.sellelor.tudousdk.repository

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.sellelor.tudousdk.util.AbsentLiveData
import com.sellelor.tudousdk.vo.Task
import com.sellelor.tudousdk.vo.TaskSearchResult

class SearchTaskLoadFromDbFunction(private val outer: SearchTaskResource):
    Function<TaskSearchResult?, LiveData<List<Task>>> {
    override fun apply(result: TaskSearchResult?): LiveData<List<Task>> {
        return if (result == null) {
            AbsentLiveData.create()
        } else {
            outer.repository.taskDao.loadTasksById(result.taskIds)
        }
    }
}
