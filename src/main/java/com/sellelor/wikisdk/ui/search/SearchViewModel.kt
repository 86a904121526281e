/*
 * Runs paged note searches and publishes each result through searchResult, with every page loaded
 * so far merged into one list. searchFirstPageNote starts a new keyword at page 1, cancels pending
 * requests and drops the notes already gathered. searchMoreNote then asks for the next page.
 * Requests run on the io scheduler and results are handled on the main thread. When a page fails
 * or comes back empty, the page counter rolls back so the next searchMoreNote asks for that page
 * again. Subscriptions are gathered in one CompositeDisposable, which is disposed in onCleared.
 */
package com.sellelor.wikisdk.ui.search

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.core.base.ReturnData
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.core.remote.NoteSearchData
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class SearchViewModel(
    private val repository: SearchRepository
) : ViewModel() {
    companion object {
        private const val TAG = "SearchViewModel"
    }

    private val compositeDisposable = CompositeDisposable()
    private val returnData = MutableLiveData<ReturnData<NoteSearchData>>()
    private var curPage = 1
    /**
     * Notes gathered across all pages of the current keyword.
     */
    private var notes = mutableListOf<Note>()
    var keyword = ""

    val searchResult
        get() = returnData

    fun searchFirstPageNote(keyword: String) {
        // clear() cancels requests still running so a late reply for the old keyword cannot merge
        // into the new list. Unlike dispose(), clear() leaves the container usable for later
        // calls.
        compositeDisposable.clear()
        curPage = 1
        this.keyword = keyword
        notes.clear()
        searchNote()
    }

    fun searchMoreNote() {
        curPage++
        searchNote()
    }

    private fun searchNote() {
        val disposable = repository.searchNote(curPage, keyword)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ReturnData<NoteSearchData>> {
                override fun accept(data: ReturnData<NoteSearchData>) {
                    LogUtil.i(TAG, "searchNote -> $data")
                    if (data.isOK()) {
                        // Later pages are appended. For example, if page 3 comes back empty,
                        // curPage drops back to 2 and the published list stays the same.
                        if (curPage != 1) {
                            val data_list = data.data.data_list
                            if (data_list.isEmpty()) {
                                decreasePage()
                            }

                            notes.addAll(data_list)
                            // Swaps the reply's list for the whole gathered list, so observers
                            // receive all pages and not just the new one.
                            data.data = data.data.copy(
                                data_list = notes
                            )
                            returnData.value = data
                        } else {
                            // Page 1 replaces whatever was gathered before.
                            notes = data.data.data_list.toMutableList()
                            returnData.value = data
                        }
                    } else {
                        // A reply that is not OK is not published; only the page counter is rolled
                        // back.
                        decreasePage()
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(it: Throwable) {
                    LogUtil.w(TAG, "searchNote -> $it")
                    decreasePage()
                    // A network or stream error publishes ReturnData(-1) so observers can tell
                    // that the request failed.
                    returnData.value = ReturnData(-1)
                }
            })
        // 加入compositeDisposable，onCleared时统一释放
        disposable.addTo(compositeDisposable)
    }

    private fun decreasePage() {
        // Keeps curPage at 1 or above, so a failed first page stays at 1.
        if (curPage > 1) {
            curPage--
        }
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }
}
