/*
 * Exposes the expired-task screen's data as LiveData driven by private MutableLiveData triggers.
 * Setting a folder id, today's time, or a task to complete or to update its expire count makes the
 * matching switchMap call into TaskRepository, and a null trigger yields AbsentLiveData. Today's
 * time gates both expired-task lists, while separate page handlers fetch later pages for the today
 * and earlier lists. Contact lookups run through RxJava, and their subscriptions are collected in
 * compositeDisposable, which onCleared clears.
 */
package com.sellelor.tudousdk.ui.taskList

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel

import com.sellelor.tudousdk.ExapiListener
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

class ExpireTaskListViewModel(
        private val taskRepository: TaskRepository
) : ViewModel() {

    private val _folderId = MutableLiveData<Long>()
    private val _todayTime = MutableLiveData<Long>()
    private val _updateTaskComplete = MutableLiveData<Task>()
    private val _updateExpireCount= MutableLiveData<Task>()

    private val todayNextPageHandler = ExpireTaskNextPageHandler(taskRepository)
    private val beforeNextPageHandler = ExpireTaskNextPageHandler(taskRepository)

    /**
     * Each new folder id swaps the observed source to a fresh database load and drops the previous
     * one.
     */
    val folder: LiveData<Resource<Folder>> = Transformations.switchMap(_folderId) { input ->
        input?.let { taskRepository.loadFolderFromDB(it) } ?: AbsentLiveData.create()
    }

    val updateTaskCompleteResult: LiveData<Resource<Task>> = Transformations.switchMap(_updateTaskComplete) { input ->
        input?.let { taskRepository.updateTaskComplete(it) } ?: AbsentLiveData.create()
    }
    val updateExpireCountResult: LiveData<Resource<Boolean>> = Transformations.switchMap(_updateExpireCount) { input ->
        input?.let { taskRepository.updateExpireCount(it) } ?: AbsentLiveData.create()
    }

    fun setTodayTime(todayTimeMills: Long) {
        // Equal values are not set again, so observers of the today-time switchMaps do not reload
        // the lists for the same day.
        if (_todayTime.value == null || _todayTime.value != todayTimeMills) {
            _todayTime.value = todayTimeMills
        }
    }

    fun setId(id: Long) {
        if (_folderId.value == null || _folderId.value != id) {
            _folderId.value = id
        }
    }

    /**
     * Each call builds a new LiveData. The time value only decides whether to load and is not
     * passed to the repository; filter = true selects the today list.
     */
    fun getTodayTasks(): LiveData<Resource<List<Task>>> {
        return Transformations.switchMap(_todayTime) {
            if (it == null) {
                AbsentLiveData.create()
            } else {
                taskRepository.loadExpireTasks(filter = true)
            }
        }
    }

    fun getBeforeTasks(): LiveData<Resource<List<Task>>> {
        return Transformations.switchMap(_todayTime) {
            if (it == null) {
                AbsentLiveData.create()
            } else {
                taskRepository.loadExpireTasks(filter = false)
            }
        }
    }

    /**
     * Each list keeps its own handler, so paging state for today and earlier tasks stays separate.
     */
    fun loadNextPage(isToday: Boolean) {
        if (isToday) {
            todayNextPageHandler.queryNextPage(isToday)
        } else {
            beforeNextPageHandler.queryNextPage(isToday)
        }
    }

    /**
     * Reflects only the today handler's hasMore flag.
     */
    fun isTodayTaskListEnd(): Boolean {
        return !todayNextPageHandler.hasMore
    }

    fun updateTaskComplete(task: Task) {
        _updateTaskComplete.value = task
    }

    fun updateExpireCount(task: Task) {
        _updateExpireCount.value = task
    }
    fun getFromUserName(creatorId: Long, onResult: (Resource<ContacerBoundMySelf?>) -> Unit): Disposable {
        val d: Disposable = ExapiListener.getContacter(creatorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {input->
                    val contacter = input.data
                    // The map step runs on the main thread after observeOn, so isMyself is called
                    // there. A failed response that still carries a contact wraps it with isMySelf
                    // false.
                    if (input.isSuccess && contacter != null) {
                        val isMySelf: Boolean = taskRepository.isMyself(contacter.id)
                        Resource(input.status, ContacerBoundMySelf(isMySelf, contacter), input.message)
                    } else {
                        Resource(input.status, if (contacter != null) { ContacerBoundMySelf(false, contacter) } else null, input.message)
                    }
                }
                .subscribe({
                    onResult.invoke(it)
                }, {})
        // Tracking the subscription ties it to the ViewModel's lifetime, and returning it lets the
        // caller dispose of it sooner.
        return d.addTo(compositeDisposable)
    }

    val compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        // clear disposes every tracked subscription but leaves the container usable.
        compositeDisposable.clear()
        super.onCleared()
    }
}
