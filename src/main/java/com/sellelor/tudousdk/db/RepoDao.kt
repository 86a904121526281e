/*
 * Room DAO for search results. Both inserts replace a conflicting row, and findSearchResult
 * returns null when that query was never stored.
 */
package com.sellelor.tudousdk.db

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.sellelor.tudousdk.vo.Repo
import com.sellelor.tudousdk.vo.RepoSearchResult

@Dao
interface RepoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRepos(repositories: List<Repo>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(result: RepoSearchResult)

    /**
     * query is back-quoted because QUERY is an SQL keyword.
     */
    @Query("SELECT * FROM RepoSearchResult WHERE `query` = :query")
    fun findSearchResult(query: String): RepoSearchResult?
}
