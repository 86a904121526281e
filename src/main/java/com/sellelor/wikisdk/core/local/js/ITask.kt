/*
 * Task payload for the web view, linked to a note by wikiId, with assignees, text, tip and a
 * deadline in deathline.
 */
package com.sellelor.wikisdk.core.local.js

/**
 * Description: WebViewJS需要的任务属性数据
 *
 */
open class ITask(
    var wikiId: Long, // 关联的笔记id
    var users: List<IUser>?, // 安排给
    var content: String, // 任务内容
    var tip: String,
    var deathline: Long
) { // 截止时间

    override fun toString(): String {
        return "ITask(wikiId=$wikiId, users=$users, content='$content', tip='$tip', deathline=$deathline)"
    }
}
