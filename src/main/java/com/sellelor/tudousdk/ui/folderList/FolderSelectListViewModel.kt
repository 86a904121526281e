/*
 * Builds the folder list for the picker. The chosen folder id in _lastFolderId drives a repository
 * load, and each loaded Resource is sorted, stripped of expired folders and marked with the
 * current selection. No load starts until setActive supplies an id.
 */
package com.sellelor.tudousdk.ui.folderList

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import com.sellelor.tudousdk.repository.TaskRepository
import com.sellelor.tudousdk.util.AbsentLiveData
import com.sellelor.tudousdk.vo.Folder
import com.sellelor.tudousdk.vo.FolderSelect
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.toSelect
import io.reactivex.disposables.CompositeDisposable

class FolderSelectListViewModel(private val taskRepository: TaskRepository) : ViewModel() {
    private val compositeDisposable = CompositeDisposable()

    private val _lastFolderId = MutableLiveData<Long>()

    /**
     * 任务组列表
     */
    val folders: LiveData<Resource<List<FolderSelect>>>
        get() {
            // switchMap drops the previous source when the id changes. A null id yields
            // AbsentLiveData.create() rather than a repository load.
            val foldersResult: LiveData<Resource<List<Folder>>> = Transformations.switchMap(_lastFolderId) { lastFolderId ->
                if (lastFolderId == null) {
                    AbsentLiveData.create()
                } else {
                    taskRepository.loadFolders()
                }
            }
            return Transformations.map(foldersResult) {
                processFolders(it)
            }
        }

    private fun processFolders(res: Resource<List<Folder>?>): Resource<List<FolderSelect>> {
        var newList: List<FolderSelect>? = null

        var tempList = res.data
        tempList = tempList?.sortedWith(SortFoldersComparator())
        tempList = tempList?.filter {
            !it.isExpireFolder()  //过滤掉  “过期” 的任务组
        }
        // Marks only the folder whose id equals the active id: with active id 7, folder 7 is
        // selected and the rest are not. A null data list stays null, and the status is kept.
        newList = tempList?.map { folder ->
            folder.toSelect(isSelected = folder.id == _lastFolderId.value)
        }
        return Resource(res.status, newList, null)
    }

    fun setActive(lastFolderId: Long?) {
        // Skipping equal values avoids re-emitting the same id, which would make switchMap call
        // loadFolders again.
        if (_lastFolderId.value != lastFolderId) {
            _lastFolderId.value = lastFolderId
        }
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

}
