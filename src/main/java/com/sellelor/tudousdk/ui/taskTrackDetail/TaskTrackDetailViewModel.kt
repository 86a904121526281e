/*
 * Turns a task track id and contact ids, set through the setter methods, into LiveData for the
 * detail screen. The id drives both the taskTrack switchMap and a report Listing whose PagedList
 * is exposed as reports. Contact lookups run on the io scheduler and are observed on the main
 * thread. Their results come back either as LiveData or through a callback whose subscription
 * onCleared disposes.
 */
package com.sellelor.tudousdk.ui.taskTrackDetail

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.LiveDataReactiveStreams
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import android.arch.paging.PagedList

import com.sellelor.tudousdk.ExapiListener
import com.sellelor.tudousdk.repository.Listing
import com.sellelor.tudousdk.repository.TaskTrackRepository
import com.sellelor.tudousdk.util.AbsentLiveData
import com.sellelor.tudousdk.vo.ContacerBoundMySelf
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.TaskTrack
import com.sellelor.tudousdk.vo.TaskTrackReport

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class TaskTrackDetailViewModel(private val repository: TaskTrackRepository) : ViewModel() {
    val compositeDisposable :CompositeDisposable = CompositeDisposable()
    private val _taskTrackId: MutableLiveData<Long> = MutableLiveData<Long>()
    private val _active: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private val _getContacter: MutableLiveData<Long> = MutableLiveData<Long>()

    fun setActive(active: Boolean?) {
        // Equal values are skipped so observers are not notified again for the same state.
        if (_active.value != active) {
            _active.value = active
        }
    }

    fun retry() {
        val active: Boolean? = _active.value
        if (active != null) {
            // Reassigning the current value notifies observers again; before the first setActive
            // nothing happens.
            _active.value = active
        }
    }

    fun setId(id: Long) {
        val oldId = _taskTrackId.value
        // Calling setId(5) twice loads once; a later setId(7) starts a new track load and a new
        // report listing.
        if (oldId == null || oldId != id) {
            _taskTrackId.value = id
        }
    }

    /**
     * This is a getter, so each read builds a new switchMap; an unset id gives the absent LiveData
     * instead of a repository call.
     */
    val taskTrack: LiveData<Resource<TaskTrack>>
        get() = Transformations.switchMap<Long, Resource<TaskTrack>>(_taskTrackId) { input: Long? ->
            if (input == null) {
                AbsentLiveData.create()
            } else {
                repository.loadTaskTrack(input)
            }
        }
    val reports: LiveData<PagedList<TaskTrackReport>>

    /**
     * Read when the id changes, so it must be set before setId to affect the report listing.
     */
    var isTimeTrack: Boolean = false

    private val repoResult: LiveData<Listing<TaskTrackReport>>

    init {
        // Each new id builds a fresh Listing, and the switchMap below follows only the newest
        // listing's pagedList.
        repoResult = Transformations.map(this._taskTrackId) { input: Long? -> repository.loadTaskTrackReportsPaging(input!!, 2, isTimeTrack) }
        reports = Transformations.switchMap(repoResult) { it: Listing<TaskTrackReport> -> it.pagedList }
    }

    fun isShare(track: TaskTrack): Boolean {
        return !repository.isMyself(track.createUser)
    }

    val getContacterResult: LiveData<Resource<ContacerBoundMySelf>> = Transformations.switchMap(_getContacter) { userId ->
        val flowable = ExapiListener.getContacter(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map { contacterResource ->
                    val contacter = contacterResource.data
                    return@map if (contacterResource.isSuccess && contacter != null) { //获取联系人详细信息时，再比较联系人ID是否是自己的
                        val isOwner = repository.isMyself(contacter.id)
                        Resource<ContacerBoundMySelf>(contacterResource.status, ContacerBoundMySelf(isOwner, contacter), contacterResource.message)
                    } else {
                        // On failure a returned contact is still wrapped, with the owner flag set
                        // to false; without data the resource carries null.
                        Resource<ContacerBoundMySelf>(contacterResource.status, if (contacter != null) ContacerBoundMySelf(false, contacter!!) else null, contacterResource.message)
                    }
                }

        LiveDataReactiveStreams.fromPublisher<Resource<ContacerBoundMySelf>>(flowable)
    }

    fun getContacter(userId: Long) {
        // Each assignment, even of the same id, restarts the lookup through the switchMap above.
        _getContacter.value = userId
    }

    /**
     * Maps the result the same way as getContacterResult and calls onResult on the main thread; on
     * error the empty handler runs, so onResult is not called.
     */
    fun getFromUserName(userId: Long, onResult: ((Resource<ContacerBoundMySelf>) -> Unit)): Disposable {
        return ExapiListener.getContacter(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map { contacterResource ->
                    val contacter = contacterResource.data
                    return@map if (contacterResource.isSuccess && contacter != null) { //获取联系人详细信息时，再比较联系人ID是否是自己的
                        val isOwner = repository.isMyself(contacter.id)
                        Resource<ContacerBoundMySelf>(contacterResource.status, ContacerBoundMySelf(isOwner, contacter), contacterResource.message)
                    } else {
                        Resource<ContacerBoundMySelf>(contacterResource.status, if (contacter != null) ContacerBoundMySelf(false, contacter!!) else null, contacterResource.message)
                    }
                }.subscribe({ onResult(it) }, {
                }).addTo(compositeDisposable)
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

}
