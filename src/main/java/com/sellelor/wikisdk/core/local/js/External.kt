package com.sellelor.wikisdk.core.local.js

/**
 * Description: WebViewJS需要的笔记外部关联数据
 */
data class External(var type: Int, var id: String?)
