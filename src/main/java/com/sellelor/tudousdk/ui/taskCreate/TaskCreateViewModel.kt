/*
 * Drives the task creation screen: the screen pushes inputs into private MutableLiveData triggers,
 * and each public LiveData uses switchMap to call TaskRepository when its trigger changes. setData
 * feeds task creation, loadTags and searchTag feed the tag lists, and setActive and selectFolder
 * feed folder loading. folderSelectList also reads the current selected folder id to mark which
 * folder is chosen.
 */
package com.sellelor.tudousdk.ui.taskCreate

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel

import com.sellelor.tudousdk.SensorsTracker
import com.sellelor.tudousdk.repository.TaskRepository
import com.sellelor.tudousdk.util.AbsentLiveData
import com.sellelor.tudousdk.vo.Folder
import com.sellelor.tudousdk.vo.FolderSelect
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.Tag
import com.sellelor.tudousdk.vo.Task
import com.sellelor.tudousdk.vo.toSelect

import io.reactivex.disposables.CompositeDisposable

class TaskCreateViewModel(private val taskRepository: TaskRepository) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val _editTask = MutableLiveData<EditTask>()
    private val _selectFolderId = MutableLiveData<Long>()
    private val _active = MutableLiveData<Boolean>()
    private val _tag = MutableLiveData<Boolean>()
    private val _tagSearch = MutableLiveData<String>()

    init {
        // The id starts at 0 rather than null, so folderSelectList loads folders as soon as it is
        // observed.
        _selectFolderId.value = 0L
    }

    val result: LiveData<Resource<Task>> = Transformations.switchMap(_editTask) { input ->
        if (input.taskName == null) {
            AbsentLiveData.create()
        } else {
            taskRepository.createTask(input)
        }
    }

    fun setData(editTask: EditTask) {
        _editTask.value = editTask
        // The create event is tracked on every call, including calls whose task name is null.
        SensorsTracker.trackCreateTask()
    }

    val tags: LiveData<Resource<List<Tag>>> = Transformations.switchMap(_tag) {
        taskRepository.loadTags()
    }

    fun loadTags(active: Boolean) {
        // Equal values are skipped so repeated calls do not reload; the flag itself is never
        // passed to loadTags, it only triggers the call.
        if (_tag.value != active) {
            _tag.value = active
        }
    }

    val searchTags: LiveData<Resource<List<Tag>>> = Transformations.switchMap(_tagSearch) {
        taskRepository.loadTags(it)
    }

    fun searchTag(tag: String) {
        if (_tagSearch.value != tag) {
            _tagSearch.value = tag
        }
    }

    fun retry() {
        val task = _editTask.value
        if (task != null) {
            // Assigning the same EditTask again re-emits it, so result's switchMap calls
            // createTask a second time.
            _editTask.value = task
        }
    }

    val folders: LiveData<Resource<List<Folder>>>
        get() = Transformations.switchMap(_active) {
            if (it == null) {
                AbsentLiveData.create()
            } else {
                taskRepository.loadFolders()
            }
        }

    fun setActive(active: Boolean?) {
        if (_active.value != active) {
            _active.value = active
        }
    }

    val folderSelectList: LiveData<Resource<List<FolderSelect>>>
        get() {
            // A new chain is built on every access, as with folders.
            val v = Transformations.switchMap(_selectFolderId) { id ->
                if (id == null) {
                    AbsentLiveData.create()
                } else {
                    taskRepository.loadFolders()
                }
            }
            // Each loaded folder list is turned into a selection list, keeping the status and
            // message of the loaded result.
            return Transformations.map(v) { processSelectFolders(it) }
        }

    private fun processSelectFolders(input: Resource<List<Folder>>): Resource<List<FolderSelect>> {
        // folders ordered by their order number
        val sortFolders = Comparator<Folder> { first, second -> compareValues(first.orderNum, second.orderNum) }
        // When data is null, every later step yields null, so the returned Resource carries a null
        // list.
        val folders = input.data?.sortedWith(sortFolders)
        // The expire folder is dropped from the choices. For example, if the folders are sorted as
        // [A, Expire, B], the list becomes [A, B].
        val expireFolder = folders?.find { it.isExpireFolder() }
        val list = folders?.toMutableList()
        if (expireFolder != null) {
            list?.remove(expireFolder)
        }
        // selected
        val fid = _selectFolderId.value
        val temp = list?.map {
            // With id 5 selected and folders with ids 3 and 5, only folder 5 is marked as
            // selected.
            val sel = fid != null && it.id == fid
            it.toSelect(sel)
        }
        return Resource(input.status, temp, input.message)
    }

    fun selectFolder(fid: Long) {
        val currentFid = _selectFolderId.value
        // A new id is stored only when none is set or it differs from the current one, which
        // reloads and re-marks the folders.
        if ((currentFid == null) || (currentFid != null && currentFid != fid)) {
            _selectFolderId.value = fid
        }
    }

    override fun onCleared() {
        // Clearing disposes any subscriptions added to this container when the ViewModel is
        // destroyed.
        compositeDisposable.clear()
        super.onCleared()
    }
}
