package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.GithubService
import com.sellelor.tudousdk.db.UserDao
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.User

/**
 * Repository handling the work with users.
 */
class UserRepository(private val appExecutors: AppExecutors,
                     internal val userDao: UserDao, internal val githubService: GithubService) {
    fun loadUser(login: String): LiveData<Resource<User>> {
        return object: NetworkBoundResource<User, User>(appExecutors) {
            override fun saveCallResult(item: User) {
                userDao.insert(item)
            }

            /**
             * A network call is requested only when no user is stored for this login, so a cached
             * user is never refreshed here.
             */
            override fun shouldFetch(data: User?): Boolean {
                return data == null
            }

            override fun loadFromDb(): LiveData<User> {
                // The result of createCall is saved through saveCallResult and then read back by
                // this query.
                return userDao.findByLogin(login)
            }

            override fun createCall(): LiveData<ApiResponse<User>> {
                return githubService.getUser(login)
            }
        }.asLiveData()
    }

    companion object {

        // For Singleton instantiation
        @Volatile private var instance: UserRepository? = null

        /**
         * Only the first call's arguments are used; later calls return the same instance.
         */
        fun getInstance(appExecutors: AppExecutors, userDao: UserDao, githubService: GithubService)
                : UserRepository {
            return instance ?:
            synchronized(this) {
                instance ?: UserRepository(appExecutors, userDao, githubService)
                        .also { instance = it }
            }
        }
    }
}
