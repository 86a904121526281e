package com.sellelor.wikisdk.core.remote

/**
 * type uses the same 0-user, 1-department codes as ShareTo.
 */
data class ShareResult(
    val type: Int, // 类型 0-用户 1-部门
    val success_ids: List<Long>, // 成功分享
    val fail_ids: List<Long>,  // 失败分享
)
