/*
 * Pairs a share code with per-recipient-type success and failure ID lists.
 */
package com.sellelor.wikisdk.core.remote

data class ShareResponse(
    val share_code: String,
    val share_result: List<ShareResult>
)
