package com.sellelor.wikisdk.core.entity

/**
 * Only avatar and displayName are mutable, and they default to empty.
 */
data class Session(
    val sessionId: String,            //会话ID
    val userId: Long,                 //用户ID
    val userResId: Long,              //用户资源ID
    val serverIp: String,             //服务器ip
    var avatar: String = "",          //头像
    var displayName: String = ""      //昵称
)
