/*
 * Caches one search's outcome as a Room row keyed by the query text, storing the repoIds list
 * through GithubTypeConverters; next may be null.
 */
package com.sellelor.tudousdk.vo

import android.arch.persistence.room.Entity
import android.arch.persistence.room.TypeConverters

import com.sellelor.tudousdk.db.GithubTypeConverters

@Entity(primaryKeys = arrayOf("query"))
@TypeConverters(GithubTypeConverters::class)
data class RepoSearchResult(
        val query: String,
        val repoIds: List<Int>,
        val totalCount: Int,
        val next: Int?)
