/*
 * Immutable value holding a pull window, a Third list and a first-pull flag; end_time defaults to
 * 0 and count to 10000.
 */
package com.sellelor.wikisdk.core.remote

data class FolderPull(
    val start_time: Long,
    val third: List<Third>,
    val is_first_pull: Int,
    val end_time: Long = 0,
    val count: Int = 10000
)
