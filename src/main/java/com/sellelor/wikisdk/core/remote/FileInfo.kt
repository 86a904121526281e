/*
 * Holds one file record with its id, name, size, suffix, directory flag, parent, thumbnail,
 * duration, comment count, sequence, creator and times.
 */
package com.sellelor.wikisdk.core.remote

data class FileInfo(
    val file_id: Int,
    val file_name: String,
    val file_info: String,
    val info_type: Int,
    val file_size: Int,
    val file_suffix: String,
    val is_dir: Int,
    val lib_id: Int,
    val parent_id: Int,
    val file_thumb: String,
    val file_thumb_type: Int,
    val file_duration: Int,
    val comment_count: Int,
    val seq: Long,
    val update_time: Long,
    val creator_id: Int,
    val creator_name: String,
    val create_time: Long
)
