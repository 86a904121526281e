package com.sellelor.wikisdk.core.remote

/**
 * is_edit defaults to 0, so recipients cannot edit unless it is set to 1.
 */
data class ShareTo(
    val type: Int, // 类型 0-用户 1-部门
    val ids: List<Long>, // 对应id
    val is_edit: Int = 0 // 是否允许编辑 0-不允许 1-允许
)
