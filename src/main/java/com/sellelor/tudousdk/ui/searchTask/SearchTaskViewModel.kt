/*
 * Runs a task search. Setting the query string triggers the first results, and after a successful
 * load it triggers the total count, using by-name or by-tag repository calls depending on
 * isTagMode. Later pages come from one page handler per mode, driven by loadNextPage with the
 * current query. Completion updates use a second input LiveData wired the same way. Creator
 * lookups run through RxJava, and every subscription is held in a CompositeDisposable that is
 * cleared in onCleared.
 */
package com.sellelor.tudousdk.ui.searchTask

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel

import com.sellelor.tudousdk.ExapiListener
import com.sellelor.tudousdk.repository.TaskRepository
import com.sellelor.tudousdk.util.AbsentLiveData
import com.sellelor.tudousdk.util.EditTextUtils
import com.sellelor.tudousdk.vo.ContacerBoundMySelf
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.Status
import com.sellelor.tudousdk.vo.Task

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SearchTaskViewModel(private val taskRepository: TaskRepository) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    private val query = MutableLiveData<String>()// 搜索的字符串

    private val _updateTaskComplete = MutableLiveData<Task>()

    private val nextPageHandler = SearchNextPageHandler(taskRepository)
    private val tagNextPageHandler = SearchTagNextPageHandler(taskRepository)

    /**
     * This flag is read only when a new query value is transformed, so changing it alone does not
     * re-run the search. Set it before calling setQuery.
     */
    var isTagMode = false

    // 返回任务列表
    val tasks: LiveData<Resource<List<Task>>> = Transformations.switchMap(query) {
        // A null or blank query maps to an absent LiveData, which is how reset() and an empty tag
        // keyword clear the results.
        if (it.isNullOrBlank()) {
            AbsentLiveData.create() // 返回空LD
        } else {
            if (isTagMode) {
                taskRepository.searchTaskByTag(it)
            } else {
                taskRepository.searchTask(it)
            }
        }
    }

    // 搜索结果总数: read once the search has stored its result
    val totalCount = Transformations.switchMap(tasks) { result ->
        val keyword = query.value
        // The count is loaded only after the search succeeds. Loading or error states yield an
        // absent LiveData, so no stale count shows.
        if (keyword.isNullOrBlank() || result?.status != Status.SUCCESS) {
            AbsentLiveData.create() // 返回空LD
        } else {
            if (isTagMode) {
                taskRepository.loadSearchTagTaskTotalCount(keyword)
            } else {
                taskRepository.loadSearchTaskTotalCount(keyword)
            }
        }
    }

    fun setQuery(originalInput: String) {
        // In tag mode the input is reduced to a single tag keyword. If none is found it becomes
        // "", and tasks then treats the query as blank and shows nothing.
        val input = if (isTagMode) EditTextUtils.getTagKeywordSingle(originalInput) ?: "" else originalInput
        // The handler is reset before the new query is published, so paging for the new search
        // starts from the beginning.
        nextPageHandler.reset()
        query.value = input
    }

    fun reset() {
        query.value = ""
        nextPageHandler.reset()
        tagNextPageHandler.reset()
    }

    fun loadNextPage() {
        // Without a current non-blank query this does nothing, so paging before setQuery or after
        // reset is ignored.
        query.value?.let {
            if (!it.isNullOrBlank()) {
                if (isTagMode) {
                    tagNextPageHandler.queryNextPage(it)
                } else {
                    nextPageHandler.queryNextPage(it)
                }
            }
        }
    }

    fun updateTaskComplete(task: Task) {
        // Each value starts a new repository update, and switchMap stops observing the previous
        // update's LiveData.
        _updateTaskComplete.value = task
    }

    val updateTaskCompleteResult = Transformations.switchMap(_updateTaskComplete) { task ->
        if (task == null) AbsentLiveData.create() else taskRepository.updateTaskComplete(task)
    }

    fun getFromUserName(contacterId: Long, onResult: (Resource<ContacerBoundMySelf>) -> Unit): Disposable {
        val disposable = ExapiListener.getContacter(contacterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // On success with data, the contact is paired with whether the repository
                    // considers it the current user. This map runs after observeOn, so isMyself is
                    // called on the main thread. Otherwise isMyself is false and the data may be
                    // null.
                    return@map if (it.isSuccess && it.data != null) {
                        val isMyself = taskRepository.isMyself(it.data.id)
                        Resource(it.status, ContacerBoundMySelf(isMyself, it.data), it.message)
                    } else {
                        Resource<ContacerBoundMySelf>(it.status, it.data?.let {
                            ContacerBoundMySelf(false, it)
                        }, it.message)
                    }
                }
                .subscribe({
                    onResult(it)
                }, {
                })
        // Holding the subscription lets onCleared dispose it, and returning it lets the caller
        // dispose it sooner.
        compositeDisposable.add(disposable)

        return disposable
    }

    override fun onCleared() {
        // clear disposes every held subscription, so no pending lookup calls onResult once the
        // ViewModel is gone.
        compositeDisposable.clear()
        super.onCleared()
    }
}
