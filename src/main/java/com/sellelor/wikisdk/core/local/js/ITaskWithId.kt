/*
 * Adds a numeric id and an optional encoded id to a task; tip defaults to empty.
 */
package com.sellelor.wikisdk.core.local.js

/**
 * Description: WebViewJS需要的任务属性带id数据
 *
 */
class ITaskWithId(
    var id: Long,
    var encodeId: String?,
    wikiId: Long,
    users: List<IUser>?,
    content: String,
    deathline: Long,
    tip: String = ""
) :
    ITask(wikiId, users, content, tip, deathline) {

    override fun toString(): String {
        return "ITaskWithId(id=$id, encodeId=$encodeId, wikiId=$wikiId, users=$users, content='$content', tip='$tip', deathline=$deathline)"
    }

    /**
     * Equality and the hash below use only id, so tasks with the same id match in sets and lists
     * even when their other fields differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ITaskWithId) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
