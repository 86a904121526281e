/*
 * Declares a Room database over users, repos, contributors and repo search results at schema
 * version 3, with one DAO for users and one for repos.
 */
package com.sellelor.tudousdk.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import com.sellelor.tudousdk.vo.Contributor
import com.sellelor.tudousdk.vo.Repo
import com.sellelor.tudousdk.vo.RepoSearchResult
import com.sellelor.tudousdk.vo.User

@Database(
    entities = [User::class, Repo::class,
        Contributor::class, RepoSearchResult::class],
    version = 3,
    exportSchema = false
)
abstract class GithubDb : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun repoDao(): RepoDao
}
