package com.sellelor.wikisdk.core.remote

/**
 * ids is a var, so unlike every other field here it can be reassigned after construction.
 */
data class Third(
    val type: Int, // 第三方类型(当前只有wecom有值 传1)
    var ids: List<Long> // 更新后的数据,如果更新成功，后端再次拉取有值
)
