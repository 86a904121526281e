/*
 * Note payload for the web view: a title, optional structured content, and a plain-text field with
 * styles removed.
 */
package com.sellelor.wikisdk.core.local.js

/**
 * Description: WebViewJS需要的笔记属性数据
 *
 */
open class Note(var title: String, // 标题
                var content: Content?, // 正文
                var text: String?) { // 文本（纯文本，去除样式）
    override fun toString(): String {
        return "Note(title='$title', content='$content', text=$text)"
    }
}
