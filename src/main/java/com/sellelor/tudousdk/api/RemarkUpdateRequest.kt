/*
 * Request body pairing a task id with the remark text to store.
 */
package com.sellelor.tudousdk.api

data class RemarkUpdateRequest(
		val task_id: Long,
		val remark: String
)
