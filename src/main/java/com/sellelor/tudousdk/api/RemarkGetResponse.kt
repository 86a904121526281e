/*
 * Response carrying a task's remark as one text string.
 */
package com.sellelor.tudousdk.api

data class RemarkGetResponse(
		val remark: String
)
