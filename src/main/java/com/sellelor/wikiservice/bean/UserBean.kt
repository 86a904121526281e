package com.sellelor.wikiservice.bean

import java.io.Serializable

/**
 * 宿主选人后交给维基编辑器的用户
 */
data class UserBean(var id: Long, var name: String?, var avatar: String?) : Serializable
