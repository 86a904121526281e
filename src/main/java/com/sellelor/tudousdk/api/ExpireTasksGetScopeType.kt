/*
 * Maps each expired-task scope to the Int code that ExpireTasksGetRequest.scope takes.
 */
package com.sellelor.tudousdk.api

enum class ExpireTasksGetScopeType(val value: Int) {
    ALL(0),      // 0:获取所有已过期待办
    TODAY(1),          // 1:获取今日过期待办
    BEFORE(2)          // 2:获取今日之前的过期待办
}
