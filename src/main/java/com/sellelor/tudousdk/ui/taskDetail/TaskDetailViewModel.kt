/*
 * Backs a task detail screen. Each user action writes a value into a private MutableLiveData
 * trigger, and a matching public result LiveData, built with Transformations.switchMap, calls
 * TaskRepository with that value. Most edits also read the current id from _taskId, so setId must
 * be called before them, or they yield AbsentLiveData. Executor updates and deletion read vmTask
 * instead, which the caller has to assign. The two contact lookups wrap an RxJava Flowable from
 * ExapiListener as LiveData and flag whether the contact is the current user.
 */
package com.sellelor.tudousdk.ui.taskDetail

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.LiveDataReactiveStreams
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel

import com.blankj.utilcode.util.TimeUtils
import com.sellelor.tudousdk.ExapiListener
import com.sellelor.tudousdk.repository.TaskRepository
import com.sellelor.tudousdk.util.AbsentLiveData
import com.sellelor.tudousdk.vo.ContacerBoundMySelf
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.Task
import com.sellelor.tudousdk.vo.TaskRemark

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TaskDetailViewModel(private val taskRepository: TaskRepository) : ViewModel() {

    private val _taskId = MutableLiveData<Long>()
    private val _updateComplete = MutableLiveData<Task>()
    private val _updateName = MutableLiveData<String>()
    private val _updateExecutor = MutableLiveData<Long>()
    private val _updateDeadline = MutableLiveData<Long>()
    private val _updateRemark = MutableLiveData<String>()
    private val _updateFolderId = MutableLiveData<Long>()
    private val _deleteTask = MutableLiveData<Boolean>()
    val updateTaskCompleteResult = Transformations.switchMap(_updateComplete) {
        if (it == null) {
            AbsentLiveData.create()
        } else {
            taskRepository.updateTaskComplete(it)
        }
    }
    val updateNameResult = Transformations.switchMap(_updateName) {
        // If setId was never called, _taskId.value is null and the new name produces an absent
        // result instead of a repository call.
        _taskId.value?.let { id -> taskRepository.updateTaskName(id, it) } ?: AbsentLiveData.create()
    }
    val updateExecutorResult = Transformations.switchMap(_updateExecutor) {
        val taskId = _taskId.value
        // vmTask is read when the trigger fires, not when the ViewModel is built, so it must be
        // set before updateExecutor is called.
        val nTask = vmTask
        val executorId = it
        if (taskId != null && nTask != null) {
            // executors other than the current user, plus the selected one if not yet present
            val executorIds = nTask.executorIds.filter { id -> !taskRepository.isMyself(id) }.toMutableList()
            // Example: executorIds [1, 5] where 1 is the current user and 7 is chosen: the filter
            // leaves [5], and 7 is appended, giving [5, 7]. If 5 is chosen instead, nothing is
            // appended.
            if (executorIds.none { id -> id == executorId }) executorIds.add(executorId)
            taskRepository.updateTaskExecutor(taskId, executorId, executorIds)
        } else AbsentLiveData.create()
    }
    val updateDeadlineResult = Transformations.switchMap(_updateDeadline) {
        _taskId.value?.let { id -> taskRepository.updateTaskDeadline(id, it) } ?: AbsentLiveData.create()
    }
    val remark: LiveData<Resource<TaskRemark>> = Transformations.switchMap(_taskId) {
        if (it == null) AbsentLiveData.create()
        else taskRepository.loadRemark(it)
    }
    val updateRemarkResult = Transformations.switchMap(_updateRemark) {
        _taskId.value?.let { id -> taskRepository.updateTaskRemark(id, it) } ?: AbsentLiveData.create()
    }
    val updateFolderIdResult = Transformations.switchMap(_updateFolderId) {
        _taskId.value?.let { id -> taskRepository.updateTaskFolder(id, it) } ?: AbsentLiveData.create()
    }
    val deleteTaskResult = Transformations.switchMap(_deleteTask) {
        vmTask?.let { taskRepository.deleteTask(it) } ?: AbsentLiveData.create()
    }
    /**
     * Nothing in this class assigns it. updateExecutorResult and deleteTaskResult read it.
     */
    var vmTask: Task? = null

    /**
     * Passed to loadTask only when _taskId changes, so setting it after setId affects only later
     * id changes.
     */
    var isAll = false

    fun setId(id: Long) {
        val fromId = _taskId.value
        // Setting the same id again would make every switchMap on _taskId reload the task and
        // remark, so an equal id is ignored.
        val sameId = fromId != null && fromId == id
        if (!sameId) {
            _taskId.value = id
        }
    }

    /**
     * Each call builds a new switchMap LiveData, so every caller gets its own load rather than a
     * shared one.
     */
    fun getTask() = Transformations.switchMap(_taskId) {
        if (it == null) AbsentLiveData.create()
        else taskRepository.loadTask(it, isAll)
    }

    fun updateComplete(task: Task) {
        // Toggles completion. If task.isCompleted is true, the copy gets isComplete 0 and
        // completeTime 0L. Otherwise it gets isComplete 1 and the current time in milliseconds.
        val new = task.copy(isComplete = if (task.isCompleted) 0 else 1, completeTime = if (task.isCompleted) 0L else TimeUtils.getNowMills())
        _updateComplete.value = new
    }

    fun updateName(name: String) {
        _updateName.value = name
    }

    fun updateExecutor(id: Long) {
        _updateExecutor.value = id
    }

    fun updateDeadline(time: Long) {
        _updateDeadline.value = time
    }

    fun updateRemark(remark: String) {
        _updateRemark.value = remark
    }

    fun updateFolder(id: Long) {
        _updateFolderId.value = id
    }

    fun deleteTask() {
        // The value is always true, but setting it still re-runs the switchMap and starts a new
        // delete.
        _deleteTask.value = true
    }

    fun removeTask() {
        // Unlike the other actions, this returns no result LiveData and does nothing when no id is
        // set.
        _taskId.value?.let { taskRepository.removeTask(it) }
    }

    private val _getContacter = MutableLiveData<Long>()
    val getContacterResult = Transformations.switchMap(_getContacter) {
        // Work runs on the io scheduler and is delivered on the main thread. fromPublisher
        // subscribes while the LiveData has active observers.
        val flowable = ExapiListener.getContacter(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { response ->
                    if (response.isSuccess && response.data != null) {
                        val bind = ContacerBoundMySelf(taskRepository.isMyself(response.data.id), response.data)
                        Resource(response.status, bind, response.message)
                    } else {
                        // On failure, any returned contact is still passed along, marked as not
                        // being the current user.
                        Resource(response.status, if (response.data != null) ContacerBoundMySelf(false, response.data) else null, response.message)
                    }
                }
        LiveDataReactiveStreams.fromPublisher(flowable)
    }

    fun getContacter(id: Long) {
        _getContacter.value = id
    }

    private val _getFromUserContacter = MutableLiveData<Long>()
    val getFromUserContacterResult = Transformations.switchMap(_getFromUserContacter) {
        // This pipeline matches getContacterResult but has its own trigger, so the two lookups
        // don't replace each other's results.
        val flowable = ExapiListener.getContacter(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { response ->
                    if (response.isSuccess && response.data != null) {
                        val bind = ContacerBoundMySelf(taskRepository.isMyself(response.data.id), response.data)
                        Resource(response.status, bind, response.message)
                    } else {
                        Resource(response.status, if (response.data != null) ContacerBoundMySelf(false, response.data) else null, response.message)
                    }
                }
        LiveDataReactiveStreams.fromPublisher(flowable)
    }

    fun getFromUserContacter(id: Long) {
        _getFromUserContacter.value = id
    }

    fun processMeFirst(ids: List<Long>): List<Long> {
        val myId = taskRepository.getMyId()
        val find = ids.find { id ->
            id == myId
        }
        // Example: ids [3, 1, 8] with myId 1 gives [1, 3, 8]. Only the first match is moved.
        // Without a match, the input list is returned unchanged.
        if (find != null) {
            val containerList = ids.toMutableList()
            val index = containerList.indexOf(find)
            containerList.removeAt(index)
            containerList.add(0, find)
            return containerList
        }
        return ids
    }
}
