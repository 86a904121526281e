package com.sellelor.tudousdk.api

/**
 *  @param folder_id 要拉取的清单ID，可以是系统清单，也可以是自建清单
 *  @param count 预期返回的个数
 *  @param last_order_num 上一页最后一次的倒排序号，首次请求不带或者带0
 *  @param extra_type 0：普通清单获取，1：TODO清单获取
 */
data class TasksGetByFolderRequest(
    val folder_id: Long,
    val scope: Int?,
    val count: Int?,
    val last_order_num: Long?,
    val extra_type: Int?
)
