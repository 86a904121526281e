package com.sellelor.wikisdk.core.local.js

/**
 * Description: WebViewJS点击的图片数据
 */
data class IImage(var url: String?)
