package com.sellelor.wikisdk.core.local.js

/**
 * Description: WebViewJS新建笔记时需要的初始化数据
 */
data class IInitCreate(var title: String, var html: String, var type: String = "create")
