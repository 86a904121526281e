/*
 * Holds the notification screen's state and loads data through TaskRepository. notifications and
 * loadTaskResult switch on _active and _taskId, so each new trigger value replaces the previous
 * repository source. Paging goes through NotificationNextPageHandler, and contact lookups run on
 * the io scheduler and deliver on the main thread. Their subscriptions are collected in
 * compositeDisposable and cleared in onCleared.
 */
package com.sellelor.tudousdk.ui.notification

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import com.sellelor.tudousdk.ExapiListener
import com.sellelor.tudousdk.repository.TaskRepository
import com.sellelor.tudousdk.util.AbsentLiveData
import com.sellelor.tudousdk.vo.ContacerBoundMySelf
import com.sellelor.tudousdk.vo.Notification
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.TaskBoundMySelf
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class NotificationViewModel(private val taskRepository: TaskRepository) : ViewModel() {


    /**
     * Every getFromUserName subscription is added here, so clearing it stops all pending lookups
     * at once.
     */
    val compositeDisposable = CompositeDisposable()
    private val _active = MutableLiveData<Boolean>()
    private val _taskId = MutableLiveData<Long>()
    private val nextPageHandler = NotificationNextPageHandler(taskRepository)

    /**
     * Only null yields an empty source. Both true and false start loadNotifications.
     */
    val notifications: LiveData<Resource<List<Notification>>> = Transformations
            .switchMap(_active) {
                if (it == null) {
                    AbsentLiveData.create()
                } else {
                    taskRepository.loadNotifications()
                }
            }

    val loadTaskResult: LiveData<Resource<TaskBoundMySelf>> = Transformations
            .switchMap(_taskId) {
                if (it == null) {
                    AbsentLiveData.create()
                } else {
                    taskRepository.loadTaskBoundMyself(it)
                }
            }


    /**
     * The value is assigned only when it changes, so calling setActive(true) twice loads
     * notifications once.
     */
    fun setActive(active: Boolean?) {
        if (_active.value != active) {
            _active.value = active
        }
    }

    /**
     * There is no equality check, so passing the same id again starts a new loadTaskBoundMyself.
     */
    fun loadTask(taskId: Long) {
        _taskId.value = taskId
    }

    fun loadNextPage(maxCreateTime: Long) {
        nextPageHandler.queryNextPage(maxCreateTime)
    }

    fun markRead() {
        taskRepository.clearNotificationNew()
    }

    /**
     * The disposable is returned so the caller can cancel one lookup early. It is also tracked in
     * compositeDisposable.
     */
    fun getFromUserName(userId: Long,onResult: (Resource<ContacerBoundMySelf>) -> Unit):Disposable{
        val disposable = ExapiListener.getContacter(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // With data, isMySelf is decided by comparing the contact id through the
                    // repository. Otherwise the Resource keeps the status and message, with data
                    // wrapped as not-self, or null.
                    if(it.isSuccess && it.data != null){
                        Resource(it.status,ContacerBoundMySelf(taskRepository.isMyself(it.data!!.id),it.data!!),it.message)
                    }else{
                        Resource(it.status,it.data?.let { ContacerBoundMySelf(false,it) },it.message)
                    }
                }
                .subscribe(Consumer {
                    onResult(it)
                },Consumer {
                    // errors are ignored
                })
        return disposable.addTo(compositeDisposable)
    }

    override fun onCleared() {
        // Disposing here stops pending lookups from calling onResult after the ViewModel is
        // cleared.
        compositeDisposable.clear()
        super.onCleared()
    }

}
