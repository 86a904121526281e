package com.sellelor.wikisdk.core.local.js

/**
 * Description: WebViewJS点击的附件数据
 */
data class IAttachment(var name: String?, var size: String?, var url: String?)
