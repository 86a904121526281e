/*
 * Top-level extension helpers used across the SDK: Gson encoding and decoding, wrapping values as
 * IResponse JSON strings, converting tasks into the service beans, splitting event keys, and thin
 * pass-throughs to broadcasts, toasts and network status. Each Gson parser catches any Throwable
 * and returns a default-built object, and the encoder returns an empty string, so malformed input
 * never escapes as an exception from them. Many helpers are generic on a receiver they never read,
 * so they can be called from any object without changing the result.
 */
package com.sellelor.wikisdk.core.base

import android.content.Intent
import android.support.annotation.StringRes
import com.blankj.utilcode.util.NetworkUtils
import com.sellelor.tudouservice.bean.TaskExecutorBean
import com.sellelor.tudouservice.bean.TaskFromWikiBean
import com.sellelor.tudouservice.bean.TaskWithIdFromWikiBean
import com.sellelor.wikisdk.core.local.db.entity.Folder
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.core.local.db.entity.Task
import com.sellelor.wikisdk.core.local.js.IResponse
import com.sellelor.wikisdk.core.local.js.ITaskWithId
import com.sellelor.wikisdk.core.remote.FolderNoteDeleteResp
import com.sellelor.wikisdk.core.remote.LockInfo
import com.sellelor.wikisdk.core.remote.UnlockInfo
import com.sellelor.wikisdk.util.BroadcastUtil
import com.sellelor.wikisdk.util.ViewUtil
import com.google.gson.Gson
import java.io.Serializable

@Suppress("NOTHING_TO_INLINE")
inline fun <T: Throwable> T.code(): Int {
    return (this as? ApiException)?.code ?: -1
}

fun <T> T.toJson(): String {
    return try {
        Gson().toJson(this)
    } catch (e: Throwable) {
        ""
    }
}

fun <T> T.rd(): ReturnData<T> {
    return ReturnData(this)
}

/**
 * The receiver is ignored; the action and payload are passed straight to the broadcast helper.
 */
fun <T> T.sendEvent(action: String, data: Serializable) {
    BroadcastUtil.sendEvent(action, data)
}

fun sendUcasReconnectedEvent() {
    BroadcastUtil.sendBroadcast(Intent().apply { action = "com.sellelor.wiki.ucasReconnect" })
}

@Suppress("NOTHING_TO_INLINE")
inline fun <T> T.toJSResp(): String {
    return IResponse(0, this).toJson()
}

@Suppress("NOTHING_TO_INLINE")
inline fun Int.toErrorJSResp(): String {
    return IResponse(this, null).toJson()
}

fun <T : String> T.toFolder(): Folder {
    try {
        return Gson().fromJson(this, Folder::class.java)
    } catch (e: Throwable) {
        return Folder()
    }
}

fun <T : String> T.toNote(): Note {
    try {
        return Gson().fromJson(this, Note::class.java)
    } catch (e: Throwable) {
        return Note()
    }
}

fun <T : String> T.toLockInfo(): LockInfo {
    try {
        return Gson().fromJson(this, LockInfo::class.java)
    } catch (e: Throwable) {
        return LockInfo(0, 0, 0, 0)
    }
}

fun <T : String> T.toUnlockInfo(): UnlockInfo {
    try {
        return Gson().fromJson(this, UnlockInfo::class.java)
    } catch (e: Throwable) {
        return UnlockInfo(0, 0)
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun Task.toTaskWithIdFromWikiBean(): TaskWithIdFromWikiBean {
    // A null encodeId is sent as an empty string, since the bean is built with a non-null value
    // here.
    return TaskWithIdFromWikiBean(id, encodeId ?: "", toTaskFromWikiBean())
}

@Suppress("NOTHING_TO_INLINE")
inline fun ITaskWithId.toTaskWithIdFromWikiBean(): TaskWithIdFromWikiBean {
    // Each user becomes an executor bean with only its id and a null second field; a null users
    // list yields an empty executor list.
    val exs = users?.map {  TaskExecutorBean(it.id, null)}
    val taskFromWikiBean = TaskFromWikiBean(wikiId,
            exs ?: emptyList(),
            content,
            deathline)
    return TaskWithIdFromWikiBean(id, encodeId ?: "", taskFromWikiBean)
}

@Suppress("NOTHING_TO_INLINE")
inline fun Task.toTaskFromWikiBean() = TaskFromWikiBean(wikiId, executors, name ?: "", deadline)

/**
 * Reads the part before the first '|' as the id, so "123|456" gives 123 and "789" gives 789; null,
 * "abc|1" or any unparsable text give 0.
 */
fun String?.toEventId(): Long {
    if (this == null)
        return 0
    try {
        if (!contains("|")) {
            return toLongOrNull() ?: 0
        }
        val str = substring(0, indexOf("|"))
        return str.toLongOrNull() ?: 0
    } catch (e: Throwable) {
        return 0
    }
}

/**
 * Reads everything after the first '|', so "123|456" gives 456, while "1|2|3" gives 0 because
 * "2|3" does not parse; without a '|' the whole string is used, so "789" yields 789 as both id and
 * start time.
 */
fun String?.toEventStartTime(): Long {
    if (this == null)
        return 0
    try {
        if (!contains("|"))
            return toLongOrNull() ?: 0
        val str = substring(indexOf("|") + 1)
        return str.toLongOrNull() ?: 0
    } catch (e: Throwable) {
        return 0
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun<T> T.isOffline(): Boolean {
    return !NetworkUtils.isConnected()
}

@Suppress("NOTHING_TO_INLINE")
inline fun<T> T.isOnline(): Boolean {
    return NetworkUtils.isConnected()
}

fun String.isLocalPath(): Boolean {
    // Plain substring match, so the marker may appear anywhere in the path.
    return contains("wiki_android")
}

fun String.isIOSLocalPath(): Boolean {
    return contains("/var/mobile/Containers/Data/")
}

@Suppress("NOTHING_TO_INLINE")
inline fun <T> T.toast(@StringRes resId : Int) {
    ViewUtil.toast(resId)
}

@Suppress("NOTHING_TO_INLINE")
inline fun <T> T.toast(text : String) {
    ViewUtil.toast(text)
}

@Suppress("NOTHING_TO_INLINE")
inline fun <T : String> T.toFolderNoteDeleteResp(): FolderNoteDeleteResp {
    try {
        return Gson().fromJson(this, FolderNoteDeleteResp::class.java)
    } catch (e: Throwable) {
        // Fallback on parse failure: zero numeric fields and two new empty lists.
        return FolderNoteDeleteResp(0, 0, arrayListOf(), arrayListOf())
    }
}
