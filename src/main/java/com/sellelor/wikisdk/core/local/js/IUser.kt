package com.sellelor.wikisdk.core.local.js

import java.io.Serializable

/**
 * Description: WebViewJS需要的用户属性数据
 *
 */
data class IUser(var id: Long, var name: String?, var avatar: String?) : Serializable
