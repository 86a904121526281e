package com.sellelor.tudousdk.api

/**
 * @param count 预期返回的个数
 * @param last_order_num 上一页最后一次的排序号，首次请求不带或者带0
 */
data class TaskTracksGetRequest(
    val count: Int?,
    val last_order_num: Long?
)
