package com.sellelor.wikisdk.core.local.js

/**
 * Description: WebViewJS需要的笔记正文数据 (html 及其中的任务)
 */
data class Content(var html: String, var tasks: List<ITaskWithId>?)
