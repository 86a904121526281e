/*
 * Retrofit service whose paths are relative to the Retrofit base URL. getUser's LiveData return
 * type needs a LiveData call adapter on that Retrofit instance; searchRepos hands back an
 * unexecuted Call.
 */
package com.sellelor.tudousdk.api

import android.arch.lifecycle.LiveData

import com.sellelor.tudousdk.vo.User

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * GitHub's REST calls that UserRepository and FetchNextSearchPageTask make.
 */
interface GithubService {
    @GET("users/{login}")
    fun getUser(@Path("login") login: String): LiveData<ApiResponse<User>>

    @GET("search/repositories")
    fun searchRepos(@Query("q") query: String, @Query("page") page: Int): Call<RepoSearchResponse>
}
