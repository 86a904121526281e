/*
 * Tag query whose keyword, page and count may each be null.
 */
package com.sellelor.tudousdk.api

data class TagGetRequest(
		val keyword: String?,
		val page: Int?,
		val count: Int?
)
