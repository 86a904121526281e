/*
 * Holds the state for one folder's task screen. setId writes a folder id into a LiveData, and
 * three switchMaps on it load the open tasks, the completed tasks and the folder row from
 * TaskRepository. switchOrderType and reset write the same id back so all three reload, and they
 * reset the three paging handlers whose hasMore flags decide when the list ends. Completing,
 * reordering, renaming and deleting each work by writing a trigger LiveData whose switchMap calls
 * the repository. The contact lookup runs through RxJava and is disposed in onCleared.
 */
package com.sellelor.tudousdk.ui.taskList

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel

import com.blankj.utilcode.util.TimeUtils
import com.sellelor.tudousdk.ExapiListener
import com.sellelor.tudousdk.api.TasksOrderType
import com.sellelor.tudousdk.repository.TaskRepository
import com.sellelor.tudousdk.util.AbsentLiveData
import com.sellelor.tudousdk.vo.ContacerBoundMySelf
import com.sellelor.tudousdk.vo.Folder
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.Task

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class TaskListViewModel(private val taskRepository: TaskRepository) : ViewModel() {
    val compositeDisposable = CompositeDisposable()

    /**
     * Read only when a load or page query runs, so a change takes effect on the next reload.
     */
    var isTodo = false
    var refresh = false
    val isShowCompleteTask = MutableLiveData<Boolean>()
    val orderType = MutableLiveData<TasksOrderType>()

    init {
        isShowCompleteTask.value = false
        orderType.value = TasksOrderType.ORDER_NUM
    }

    // trigger to load the folder.
    private val _folderId = MutableLiveData<Long>()
    /**
     * The order type is read when the id fires: ORDER_NUM goes to loadTasks, any other type goes
     * to loadTasksOrder, and a null order falls back to ORDER_NUM.
     */
    val tasks: LiveData<Resource<List<Task>>> = Transformations.switchMap(_folderId) { input ->
        if (input == null) {
            AbsentLiveData.create()
        } else {
            if (orderType.value == TasksOrderType.ORDER_NUM) {
                taskRepository.loadTasks(input, false, isTodo)
            } else {
                taskRepository.loadTasksOrder(input, false, isTodo, orderType.value
                        ?: TasksOrderType.ORDER_NUM, true)
            }
        }
    }

    /**
     * Same id and isTodo as tasks, but passes true where tasks passes false.
     */
    val completeTasks: LiveData<Resource<List<Task>>> = Transformations.switchMap(_folderId) { input ->
        taskRepository.loadTasks(input, true, isTodo)
    }

    val folder: LiveData<Resource<Folder>> = Transformations.switchMap(_folderId) { input ->
        if (input == null) {
            AbsentLiveData.create()
        } else {
            taskRepository.loadFolderFromDB(input)
        }
    }

    fun setId(folderId: Long) {
        // Equal ids are skipped because setting a LiveData again re-fires every switchMap; for
        // example, setId(5) twice gives one load.
        if (_folderId.value == null || _folderId.value != folderId) {
            _folderId.value = folderId
        }
    }

    fun switchOrderType(tasksOrderType: TasksOrderType) {
        orderType.value = tasksOrderType
        reset()
    }

    /**
     * Writes the current folder id back to itself so every switchMap on _folderId fires again and
     * reloads, with the new order type or onto the folder row stored since. Paging handlers are
     * reset too, so later pages start from scratch.
     */
    fun reset() {
        isShowCompleteTask.value = false
        // Runs only when an id is set; with no folder, reset just clears the flag and the paging
        // state.
        _folderId.value?.let {
            _folderId.value = it
        }
        nextPageHandler.reset()
        nextPageCompleteHandler.reset()
        nextPageOrderHandler.reset()
    }

    fun isOrderDefault(): Boolean {
        return orderType.value == TasksOrderType.ORDER_NUM
    }

    private val nextPageHandler = TaskNextPageHandler(taskRepository, false)
    /**
     * Always pages in ORDER_NUM order, whatever orderType holds.
     */
    fun loadNextPage(cursor: Long) {
        _folderId.value?.let {
            nextPageHandler.queryNextPage(it, cursor, TasksOrderType.ORDER_NUM, isTodo)
        }
    }

    private val nextPageOrderHandler = TaskNextPageHandler(taskRepository, false)
    fun loadOrderNextPage(cursor: Long) {
        _folderId.value?.let {
            // Uses the order type current at call time, so switchOrderType should come first,
            // since it also resets this handler.
            nextPageOrderHandler.queryNextPage(it, cursor, orderType.value, isTodo)
        }
    }

    /**
     * Checks only the handler that matches the current order, so after switching orders the other
     * handler's state is ignored.
     */
    fun isTaskListEnd(): Boolean {
        return if (orderType.value == TasksOrderType.ORDER_NUM) {
            !nextPageHandler.hasMore
        } else {
            !nextPageOrderHandler.hasMore
        }
    }

    private val nextPageCompleteHandler = TaskNextPageHandler(taskRepository, true)
    fun loadCompleteNextPage(cursor: Long) {
        _folderId.value?.let {
            // Completed pages pass a null order type, and this handler was built with true.
            nextPageCompleteHandler.queryNextPage(it, cursor, null, isTodo)
        }
    }

    private val _updateTaskComplete = MutableLiveData<Task>()
    val updateTaskCompleteResult: LiveData<Resource<Task>> = Transformations.switchMap(_updateTaskComplete) { task ->
        if (task == null) {
            AbsentLiveData.create()
        } else {
            taskRepository.updateTaskComplete(task)
        }
    }

    fun updateTaskComplete(task: Task) {
        // Flips completion on a copy of the task. A completed task gets isComplete 0 and
        // completeTime 0, and an open one gets 1 and the current time in milliseconds.
        val newTask = task.copy(isComplete = if (task.isCompleted) 0 else 1, completeTime = if (task.isCompleted) 0 else TimeUtils.getNowMills())
        _updateTaskComplete.value = newTask
    }

    private val _updateTaskOrder = MutableLiveData<Task>()
    val updateTaskOrderResult: LiveData<Resource<Task>> = Transformations.switchMap(_updateTaskOrder) { task ->
        if (task == null) {
            AbsentLiveData.create()
        } else {
            taskRepository.updateTaskOrder(task)
        }
    }

    fun updateTaskOrder(task: Task) {
        _updateTaskOrder.value = task
    }

    private val _renameFolder = MutableLiveData<String>()
    val renameFolderResult: LiveData<Resource<String>> = Transformations.switchMap(_renameFolder) { newName ->
        _folderId.value?.let {
            // Reads the folder id when the name arrives, not when the folder loaded; with no id
            // the result is absent.
            taskRepository.renameFolder(it, newName)
        } ?: AbsentLiveData.create()
    }

    fun renameFolder(folderName: String) {
        _renameFolder.value = folderName
    }

    private val _deleteFolder = MutableLiveData<Boolean>()
    val deleteFolderResult: LiveData<Resource<Boolean>> = Transformations.switchMap(_deleteFolder) {
        _folderId.value?.let {
            taskRepository.deleteFolder(it)
        } ?: AbsentLiveData.create()
    }

    fun deleteFolder() {
        // Writing true again still re-fires the switchMap, so each call deletes the current
        // folder.
        _deleteFolder.value = true
    }

    fun getFromUserName(folderId: Long, onResult: (Resource<ContacerBoundMySelf?>) -> Unit): Disposable {
        return ExapiListener.getContacter(folderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { contacter ->
                    if (contacter.isSuccess && contacter.data != null) {
                        // This map runs after observeOn, so isMyself runs on the main thread. On
                        // success it flags whether the contact is the current user.
                        Resource(contacter.status, ContacerBoundMySelf(taskRepository.isMyself(contacter.data!!.id), contacter.data!!), contacter.message)
                    } else {
                        // On failure, any returned contact is kept with the flag false, and data
                        // can be null.
                        Resource(contacter.status, if (contacter.data != null) ContacerBoundMySelf(false, contacter.data!!) else null, contacter.message)
                    }
                }
                .subscribe({
                    // Only values reach the callback. Errors are dropped, so the caller gets no
                    // call on failure.
                    onResult.invoke(it)
                }, {
                    // errors are ignored
                })
                .addTo(compositeDisposable)
    }

    fun clearTaskNew() {
        taskRepository.clearTaskNew()
    }

    fun showCompleteTaskList(show: Boolean) {
        isShowCompleteTask.value = show
    }

    fun toggleShowHide() {
        // Null stays null; since init sets false, the first toggle gives true.
        isShowCompleteTask.value = isShowCompleteTask.value?.not()
    }

    override fun onCleared() {
        // Disposes pending contact lookups so no callback runs after the ViewModel is gone.
        compositeDisposable.clear()
        super.onCleared()
    }
}
