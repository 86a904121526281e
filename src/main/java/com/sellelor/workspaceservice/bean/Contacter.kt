/*
 * Carries one contact's id, name and avatar URL from host to plug-in; an Int user id is widened to
 * the Long id.
 */
package com.sellelor.workspaceservice.bean

/**
 * 宿主交给插件模块的联系人
 */
data class Contacter(var id: Long = 0, var name: String? = null, var avatarUrl: String? = null) {
    constructor(userId: Int, name: String? = null, avatarUrl: String? = null) : this(userId.toLong(), name, avatarUrl)
}
