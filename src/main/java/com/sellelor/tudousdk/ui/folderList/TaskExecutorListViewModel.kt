/*
 * Looks up a contact by user id and tells the caller whether that contact is the current user. The
 * result reaches the caller through a callback on the main thread. Each subscription is kept in
 * compositeDisposable, so it ends when the view model is cleared.
 */
package com.sellelor.tudousdk.ui.folderList

import android.arch.lifecycle.ViewModel
import com.sellelor.tudousdk.ExapiListener
import com.sellelor.tudousdk.repository.TaskRepository
import com.sellelor.tudousdk.vo.ContacerBoundMySelf
import com.sellelor.tudousdk.vo.Resource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class TaskExecutorListViewModel(private val taskRepository: TaskRepository) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    fun getUserInfo(userId: Long, onResult: (Resource<ContacerBoundMySelf>) -> Unit): Disposable {
        val disposable = ExapiListener.getContacter(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map({
                    // Because observeOn comes before map, this mapping and the isMyself call run
                    // on the main thread. A failed or empty response keeps its status and message,
                    // and any data is wrapped with isMe set to false.
                    if (it.isSuccess && it.data != null) {
                        val isMe = taskRepository.isMyself(it.data!!.id)
                        return@map Resource(it.status, ContacerBoundMySelf(isMe, it.data!!), it.message)
                    } else {
                        return@map Resource(it.status, it.data?.let { ContacerBoundMySelf(false, it) }, it.message)
                    }
                })
                .subscribe({
                    // On an error onResult is never called, so the caller gets no callback for a
                    // failed request.
                    onResult(it)
                }, {
                    // errors are ignored
                })
        // Returning the same disposable lets a caller cancel a single request early.
        return disposable.addTo(compositeDisposable)
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
