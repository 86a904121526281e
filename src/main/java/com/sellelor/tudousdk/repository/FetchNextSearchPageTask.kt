/*
 * Runnable that fetches the next page of a repository search and appends it to the
 * RepoSearchResult cached for the same query. It reads the stored result and calls the search API
 * with that result's next page. It then writes the merged ids and the new repos in one
 * transaction. liveData gets null if no search is cached, success telling whether another page
 * exists, or an error.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.sellelor.tudousdk.api.ApiEmptyResponse
import com.sellelor.tudousdk.api.ApiErrorResponse
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.ApiSuccessResponse
import com.sellelor.tudousdk.api.GithubService
import com.sellelor.tudousdk.db.GithubDb
import com.sellelor.tudousdk.vo.RepoSearchResult
import com.sellelor.tudousdk.vo.Resource

import java.io.IOException

/**
 * This Task tries to fetch the next search page from the API and add the result to the database.
 */
class FetchNextSearchPageTask constructor(
    private val query: String,
    private val githubService: GithubService,
    private val db: GithubDb
) : Runnable {
    private val _liveData = MutableLiveData<Resource<Boolean>>()
    val liveData: LiveData<Resource<Boolean>> = _liveData

    override fun run() {
        val current = db.repoDao().findSearchResult(query)
        if (current == null) {
            _liveData.postValue(null)
            return
        }
        val nextPage = current.next
        // A null next page means the last page is already stored.
        if (nextPage == null) {
            _liveData.postValue(Resource.success(false))
            return
        }
        val newValue = try {
            val apiResponse = githubService.searchRepos(query, nextPage).execute()
            val response = ApiResponse.create(apiResponse)
            when (response) {
                is ApiSuccessResponse -> {
                    // we merge all repo ids into 1 list so that it is easier to fetch the
                    // result list.
                    val ids = arrayListOf<Int>()
                    // Old ids go first and new ids after, so the list keeps page order.
                    ids.addAll(current.repoIds)
                    ids.addAll(response.body.items.map { it.id })
                    // totalCount and next come from the newest response and replace the cached
                    // values.
                    val merged = RepoSearchResult(
                        query = query,
                        repoIds = ids,
                        totalCount = response.body.total,
                        next = response.body.nextPage
                    )
                    try {
                        db.beginTransaction()
                        db.repoDao().insert(merged)
                        db.repoDao().insertRepos(response.body.items)
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                    // Here true means another page is available, not just that rows were added.
                    Resource.success(response.body.nextPage != null)
                }
                is ApiEmptyResponse -> {
                    Resource.success(false)
                }
                is ApiErrorResponse -> {
                    Resource.error(response.errorMessage, true)
                }
            }
        } catch (e: IOException) {
            // An IOException from execute() becomes an error resource.
            Resource.error(e.message ?: e.toString(), true)
        }

        _liveData.postValue(newValue)
    }
}
