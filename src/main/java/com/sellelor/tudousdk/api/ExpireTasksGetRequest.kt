/*
 * Paging query for expired tasks; scope uses the codes of ExpireTasksGetScopeType.value.
 */
package com.sellelor.tudousdk.api

data class ExpireTasksGetRequest(
    val scope:Int,            //0:获取所有已过期待办,1:获取今日过期待办,2:获取今日之前的过期待办
    val count:Int,            //每次获取个数
    val last_order_num:Long?   //0:获取最新的待办，其他：分页游标
) {
}
