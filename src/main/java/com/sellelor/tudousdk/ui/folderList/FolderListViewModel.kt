/*
 * Exposes the folder screen's data as LiveData chains driven by trigger fields. Setting _active
 * through setActive or retry reloads folders from TaskRepository, and getFolders sorts them. A
 * successful, non-empty load then triggers the bound notify count request behind folderCount.
 * requestFolderCount and updateFolderOrder push values into their own triggers, and the paired
 * result LiveData run the repository call again for each value, but only while observed.
 */
package com.sellelor.tudousdk.ui.folderList

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import com.sellelor.tudousdk.repository.TaskRepository
import com.sellelor.tudousdk.util.AbsentLiveData
import com.sellelor.tudousdk.vo.Folder
import com.sellelor.tudousdk.vo.Resource

internal class FolderListViewModel(
    private val taskRepository: TaskRepository
) : ViewModel() {

    private val _active = MutableLiveData<Boolean>()
    private val _requestFolderCount = MutableLiveData<Boolean>()
    val requestFolderCountResult = Transformations.switchMap(_requestFolderCount) {
        taskRepository.loadFolderBoundNotifyCount()
    }
    /**
     * getFolders builds a new chain on _active, so this one loads separately from the caller's own
     * getFolders observers.
     */
    val folderCount = Transformations.switchMap(getFolders()) { response ->
        response.data?.let { data ->
            if (response.isSuccess && data.isNotEmpty()) {
                taskRepository.loadFolderBoundNotifyCount()
            } else AbsentLiveData.create<Resource<Unit>>()
        } ?: AbsentLiveData.create<Resource<Unit>>()
    }
    val notifyNum = taskRepository.loadNotifyNum()


    fun getFolders(): LiveData<Resource<List<Folder>>> {
        return Transformations.map(
            Transformations.switchMap(_active) { active ->
                active?.let {
                    taskRepository.loadFolders()
                } ?: AbsentLiveData.create()
            }
        ) { processFolders(it) }
    }

    private fun processFolders(input: Resource<List<Folder>>): Resource<List<Folder>> {
        // The overdue and to-do folders stay on top (the adapter's fixed rows 0 and 1), then the
        // highest orderNum first. This matches the midpoint ordering computed by the adapter.
        val sortFolders = compareBy<Folder>({ !it.isExpireFolder() }, { !it.isTodoFolder() }).thenByDescending { it.orderNum }
        val data = input.data?.sortedWith(sortFolders)?.toMutableList()
        // Any message on the input Resource is dropped here.
        return Resource(input.status, data, null)
    }

    fun setActive(active: Boolean?) {
        // Setting the same value again does nothing, so retry sets the value directly to force a
        // reload.
        if (_active.value != active) {
            _active.value = active
        }
    }

    fun retry() {
        // If _active was never set, nothing is retried.
        _active.value?.let { active ->
            _active.value = active
        }
    }

    fun requestFolderCount(requestFolderCount: Boolean?) {
        _requestFolderCount.value = requestFolderCount
    }

    fun createFolder(name: String): LiveData<Resource<Folder>> {
        return taskRepository.createFolder(name)
    }

    private val _updateFolderOrder = MutableLiveData<Folder>()
    val updateFolderOrderResult = Transformations.switchMap(_updateFolderOrder) {
        taskRepository.updateFolderOrder(it.id, it.orderNum)
    }

    fun updateFolderOrder(folder: Folder) {
        _updateFolderOrder.value = folder
    }
}
