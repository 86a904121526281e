/*
 * Holds per-user feature switches; both start on, and any nonzero value counts as on.
 */
package com.sellelor.workspaceservice.bean

/**
 * 宿主交给插件模块的用户特性开关, 0 为关闭
 */
class UserConfig {
    var wiki: Int = 1
    var todoTask: Int = 1

    val canUseTodoTask: Boolean
        get() = todoTask != 0
}
