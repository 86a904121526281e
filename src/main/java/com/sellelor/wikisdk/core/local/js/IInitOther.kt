package com.sellelor.wikisdk.core.local.js

import com.sellelor.wikisdk.util.Injection

/**
 * Description: WebViewJS需要的初始化数据
 *
 */
data class IInitOther(
    var type: String,
    var data: INoteWithId,
    var b64EncodedHtml: Boolean = true,
    var canUseTodo: Boolean = Injection.provideHostRouter()?.getUserConfig()?.canUseTodoTask ?: false    // 是否能使用todo task功能
)
