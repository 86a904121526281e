package com.sellelor.tudousdk.api

/**
 * @param count 预期返回的个数
 * @param extra_type 0：普通清单获取，1：TODO清单获取
 * @param last_order_num 上一页最后一次的排序号，首次请求不带或者带0
 * @param save_order_result 是否保存排序结果。0不保存排序结果，1保存排序结果
 * @param folder_id 必须要传的参数，要拉取的清单ID，可以是系统清单，也可以是自建清单
 * @param scope 任务范围，-1：返回所有任务, 0：未完成的任务, 1：已完成的任务
 * @param task_order_by 任务排序类型
 */
data class TasksGetByFolderOrderRequest(
    val folder_id: Long,
    val task_order_by: Int,
    val scope: Int?,
    val count: Int?,
    val last_order_num: Long?,
    val extra_type: Int?,
    val save_order_result: Int?
)
