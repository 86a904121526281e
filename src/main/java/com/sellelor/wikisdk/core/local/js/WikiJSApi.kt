/*
 * Connects a wiki page in a BridgeWebView to native code. initHandler registers one handler per
 * message name. Most handlers log the raw string, turn it into a typed value with Gson or
 * JSONObject, and pass it with the first callback to the JSListener held in listener. A parse
 * failure is logged by the private String extensions at the end of the file, which then return
 * null; most parsing handlers skip the listener call in that case, so the page gets no reply from
 * here. listener is read when each message arrives, so it can be set or replaced after
 * construction.
 */
package com.sellelor.wikisdk.core.local.js

import com.sellelor.common.baselib.ui.jsbridge.BeeBridgeHandler
import com.sellelor.common.baselib.ui.jsbridge.BridgeWebView
import com.sellelor.common.baselib.ui.jsbridge.CallBackFunction
import com.sellelor.common.baselib.ui.jsbridge.WebViewJSApiAbstract
import com.sellelor.common.baselib.util.LogUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Passes API_PREFIX and the given BridgeWebView to the superclass, and keeps no state of its own
 * besides listener.
 */
class WikiJSApi(
    webView: BridgeWebView
) : WebViewJSApiAbstract(API_PREFIX, webView) {

    // 监听接口
    interface JSListener {
        /**
         * Each method gets the page's first callback, which may be null. Handlers here never
         * invoke it themselves, so any answer to the page has to come from the implementation.
         */
        fun jsOnInit(data: String?, callback: CallBackFunction?)
        fun jsOnEditorReady(data: String?, callback: CallBackFunction?)
        /**
         * Only reached when the payload is a plain decimal integer string; for example "42"
         * arrives as 42L.
         */
        fun jsOnGetUserInfo(userId: Long, callback: CallBackFunction?)
        fun jsOnCreateNote(note: INote, callback: CallBackFunction?)
        fun jsOnUpdateNote(note: INoteWithId, callback: CallBackFunction?)
        fun jsOnCreateTask(task: ITask, callback: CallBackFunction?)
        fun jsOnUpdateTask(task: ITaskWithId, callback: CallBackFunction?)
        fun jsOnDeleteTask(task: ITaskWithId, callback: CallBackFunction?)
        /**
         * Only called with a non-null list, which may be empty.
         */
        fun jsOnGetTasksState(taskIds: List<Long>, callback: CallBackFunction?)
        /**
         * Receives an empty list when the payload is missing or cannot be parsed.
         */
        fun jsOnSelectUsers(currentUsers: List<IUser>, callback: CallBackFunction?)
        /**
         * time is 0 when the payload has no currentTimer field or fails to parse.
         */
        fun jsOnSelectDate(time: Long, callback: CallBackFunction?)
        /**
         * dirty is null when parsing fails; this call is made anyway, unlike most parsing
         * callbacks here, which are skipped on failure.
         */
        fun jsOnGetContent(dirty: INoteWithDirty?, callback: CallBackFunction?)
        fun jsOnImageClick(url: String, callback: CallBackFunction?)
        fun jsOnSoundRecordClick(url: String, callback: CallBackFunction?)
        /**
         * attachment.size has already been rewritten by the handler to a decimal Long string or to
         * "0".
         */
        fun jsOnAttachmentClick(attachment: IAttachment, callback: CallBackFunction?)
        fun jsOnShowDeleteLastTaskModel(data: String?, callback: CallBackFunction?)
        fun jsOnShowInsertTaskContentModel(data: String?, callback: CallBackFunction?)
        fun jsOnShowAddLimitTaskToast(data: String?, callback: CallBackFunction?)
        fun jsOnGetLang(data: String?, callback: CallBackFunction?)
    }

    /**
     * This is not cached by the handlers, so a replacement takes effect from the next message.
     * While it is null, messages are still parsed and logged but reach no one.
     */
    var listener: JSListener? = null

    /**
     * Message names are fixed strings that the page must send exactly. Of the five callbacks each
     * handler receives, only cb1 is passed on to the listener.
     */
    override fun initHandler() {
        // 本地注册
        // onInit
        registerHandler("onInit", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                // The raw string is passed through without parsing or logging; the same holds for
                // onEditorReady.
                listener?.jsOnInit(data, cb1)
            }
        })
        // onEditorReady
        registerHandler("onEditorReady", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                listener?.jsOnEditorReady(data, cb1)
            }
        })
        // onGetUserInfo
        registerHandler("onGetUserInfo", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                LogUtil.i(TAG, "onGetUserInfo -> data = $data")
                // toLongOrNull yields null for null, blank or non-numeric data such as "abc" or
                // "4.2". In that case no listener method runs and cb1 is not answered from here.
                data?.toLongOrNull()?.let { listener?.jsOnGetUserInfo(it, cb1) }
            }
        })
        // onCreateNote
        registerHandler("onCreateNote", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                LogUtil.i(TAG, "onCreateNote -> data = $data")
                // A Gson failure becomes null inside toINote, so malformed JSON drops the message
                // after a warning.
                data?.toINote()?.let { listener?.jsOnCreateNote(it, cb1) }
            }
        })
        // onUpdateNote
        registerHandler("onUpdateNote", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                LogUtil.i(TAG, "onUpdateNote -> data = $data")
                // The same rule applies to updates: only a payload that parses as INoteWithId
                // reaches the listener.
                data?.toINoteWithId()?.let { listener?.jsOnUpdateNote(it, cb1) }
            }
        })
        // onCreateTask
        registerHandler("onCreateTask", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                LogUtil.i(TAG, "onCreateTask -> data = $data")
                data?.toITask()?.let { listener?.jsOnCreateTask(it, cb1) }
            }
        })
        // onUpdateTask
        registerHandler("onUpdateTask", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                LogUtil.i(TAG, "onUpdateTask -> data = $data")
                // Update and delete both parse to ITaskWithId; only the message name decides which
                // listener method runs.
                data?.toITaskWithId()?.let { listener?.jsOnUpdateTask(it, cb1) }
            }
        })
        // onDeleteTask
        registerHandler("onDeleteTask", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                LogUtil.i(TAG, "onDeleteTask -> data = $data")
                data?.toITaskWithId()?.let { listener?.jsOnDeleteTask(it, cb1) }
            }
        })
        // onGetTasksState
        registerHandler("onGetTasksState", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                LogUtil.i(TAG, "onGetTasksState -> data = $data")
                // There are two null checks: a parse failure and a missing or null taskIds both
                // skip the call. For example, {"taskIds":[3,7]} reaches the listener as [3, 7].
                data?.toTasksStateParam()?.let {
                    it.taskIds?.let { listener?.jsOnGetTasksState(it, cb1) }
                }
            }
        })
        // onSelectUsers
        registerHandler("onSelectUsers", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                LogUtil.i(TAG, "onSelectUsers -> data = $data")
                // Unlike most parsing handlers, this one always calls the listener. Null data,
                // malformed JSON, or {} with no currentUsers all give emptyList().
                listener?.jsOnSelectUsers(data?.toSelectUsersParam()?.currentUsers ?: emptyList(), cb1)
            }
        })
        // onSelectDate
        registerHandler("onSelectDate", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                LogUtil.i(TAG, "onSelectDate -> data = $data")
                // Null or malformed data throws inside JSONObject and falls into the catch. A
                // valid object without currentTimer makes optLong return 0. For example,
                // {"currentTimer":5000} gives 5000.
                val time = try {
                    JSONObject(data).optLong("currentTimer")
                } catch (e: Exception) {
                    LogUtil.w(TAG, "onSelectDate -> $e")
                    0L
                }
                // This is called even after a fallback, so the listener sees 0 both for an
                // explicit 0 and for unusable input.
                listener?.jsOnSelectDate(time, cb1)
            }
        })
        // onGetContent
        registerHandler("onGetContent", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                LogUtil.i(TAG, "onGetContent -> data = $data")
                // The parse result is passed even when it is null, so the listener runs for every
                // onGetContent message.
                listener?.jsOnGetContent(data?.toINoteWithDirty(), cb1)
            }
        })
        // onImageClick
        registerHandler("onImageClick", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                LogUtil.i(TAG, "onImageClick -> data = $data")
                // The outer let only filters out null data. A parse failure or a null url in the
                // parsed image skips the listener.
                data?.let { data?.toIImage()?.url?.let { url -> listener?.jsOnImageClick(url, cb1) } }
            }
        })
        // onSoundRecordClick
        registerHandler("onSoundRecordClick", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                LogUtil.i(TAG, "onSoundRecordClick -> data = $data")
                // Only a parsed sound record with a non-null url reaches the listener; anything
                // else is dropped after logging.
                data?.toISoundRecord()?.url?.let { listener?.jsOnSoundRecordClick(it, cb1) }
            }
        })
        // onAttachmentClick
        registerHandler("onAttachmentClick", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                LogUtil.i(TAG, "onAttachmentClick -> data = $data")
                data?.toIAttachment()?.let {
                    // 将size转化为long,并同步后转发给主页面
                    val attSize = try {
                        it.size?.toLongOrNull() ?: 0L
                    } catch (e: Exception) {
                        LogUtil.w(TAG, "onAttachmentClick -> size to long e = $e")
                        0L
                    }
                    // The parsed object is changed in place before it is forwarded, so the
                    // listener only ever sees the normalised size string.
                    it.size = attSize.toString()
                    listener?.jsOnAttachmentClick(it, cb1)
                }
            }
        })
        // onShowDeleteLastTaskModel
        registerHandler("onShowDeleteLastTaskModel", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                LogUtil.i(TAG, "onShowDeleteLastTaskModel -> data = $data")
                // The raw data passes through unparsed, as it does for the other two show-messages
                // and onGetLang.
                listener?.jsOnShowDeleteLastTaskModel(data, cb1)
            }
        })
        // onShowInsertTaskContentModel
        registerHandler("onShowInsertTaskContentModel", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                LogUtil.i(TAG, "onShowInsertTaskContentModel -> data = $data")
                listener?.jsOnShowInsertTaskContentModel(data, cb1)
            }
        })
        // onShowAddLimitTaskToast
        registerHandler("onShowAddLimitTaskToast", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                LogUtil.i(TAG, "onShowAddLimitTaskToast -> data = $data")
                listener?.jsOnShowAddLimitTaskToast(data, cb1)
            }
        })
        // onLog
        registerHandler("onLog", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                // This is page-side logging only. It is written at debug level, never forwarded,
                // and cb1 is not answered.
                LogUtil.d(TAG, "\n <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<\n onLog -> data = $data \n >>>>>>>>>>>>>>>>>>>>>>>>>\n")
            }
        })
        // onGetLang
        registerHandler("onGetLang", object : BeeBridgeHandler() {
            override fun beeHandler(
                data: String?,
                cb1: CallBackFunction?,
                cb2: CallBackFunction?,
                cb3: CallBackFunction?,
                cb4: CallBackFunction?,
                cb5: CallBackFunction?
            ) {
                LogUtil.i(TAG, "onGetLang -> data = $data")
                listener?.jsOnGetLang(data, cb1)
            }
        })
    }

    // 通知接口
    interface NativeListener {
        fun ktGetContent()
        fun ktHideAllCaret()
        fun ktChangeStage(stage: String)
        fun ktInsertSoundRecord(data: String)
        fun ktFireNoteSaveSuccess(data: String)
        fun ktFireNoteUpdateTime(data: String)
        fun ktSetPublishedToMeetingFlag()
    }


    companion object {
        /**
         * This is the log tag for every message logged by the handlers. The parse helpers below
         * use "Extensions" instead.
         */
        const val TAG = "WikiJSApi"
        /**
         * This is handed to the superclass constructor together with the web view.
         */
        const val API_PREFIX = "wiki"
    }

}

// JSON 解析，失败时记录日志并返回 null
private fun String.toINote(): INote? = try {
    // A new Gson is built on every call. Catching Throwable turns any parse error, including a
    // JSON type mismatch against the target fields, into null after a warning.
    Gson().fromJson(this, INote::class.java)
} catch (e: Throwable) {
    LogUtil.w("Extensions", "toINote -> return null,  e: $e")
    null
}

/**
 * Notes sent for update are parsed into INoteWithId; a failure returns null and the handler drops
 * the message.
 */
private fun String.toINoteWithId(): INoteWithId? = try {
    Gson().fromJson(this, INoteWithId::class.java)
} catch (e: Throwable) {
    LogUtil.w("Extensions", "toINoteWithId -> return null,  e: $e")
    null
}

private fun String.toITask(): ITask? = try {
    Gson().fromJson(this, ITask::class.java)
} catch (e: Throwable) {
    LogUtil.w("Extensions", "toITask -> return null,  e: $e")
    null
}

/**
 * This parser is shared by onUpdateTask and onDeleteTask.
 */
private fun String.toITaskWithId(): ITaskWithId? = try {
    Gson().fromJson(this, ITaskWithId::class.java)
} catch (e: Throwable) {
    LogUtil.w("Extensions", "toITaskWithId -> return null,  e: $e")
    null
}

/**
 * Gson fills fields by reflection, so an object without taskIds still gives a non-null param with
 * taskIds null. The onGetTasksState handler checks for that.
 */
private fun String.toTasksStateParam(): TasksStateParam? = try {
    Gson().fromJson(this, TasksStateParam::class.java)
} catch (e: Throwable) {
    LogUtil.w("Extensions", "toTasksStateParam -> return null,  e: $e")
    null
}

/**
 * As with the tasks param, a missing currentUsers field leaves it null; the onSelectUsers handler
 * then substitutes an empty list.
 */
private fun String.toSelectUsersParam(): SelectUsersParam? = try {
    Gson().fromJson(this, SelectUsersParam::class.java)
} catch (e: Throwable) {
    LogUtil.w("Extensions", "toSelectUsersParam -> return null,  e: $e")
    null
}

/**
 * A null result here is forwarded as is to jsOnGetContent.
 */
private fun String.toINoteWithDirty(): INoteWithDirty? = try {
    Gson().fromJson(this, INoteWithDirty::class.java)
} catch (e: Throwable) {
    LogUtil.w("Extensions", "toINoteWithDirty -> return null,  e: $e")
    null
}

/**
 * Only the url of the parsed image is used by the onImageClick handler.
 */
private fun String.toIImage(): IImage? = try {
    Gson().fromJson(this, IImage::class.java)
} catch (e: Throwable) {
    LogUtil.w("Extensions", "toIImage -> return null,  e: $e")
    null
}

private fun String.toISoundRecord(): ISoundRecord? = try {
    Gson().fromJson(this, ISoundRecord::class.java)
} catch (e: Throwable) {
    LogUtil.w("Extensions", "toISoundRecord -> return null,  e: $e")
    null
}

/**
 * size is kept exactly as the page sent it here; the onAttachmentClick handler rewrites it
 * afterwards.
 */
private fun String.toIAttachment(): IAttachment? = try {
    Gson().fromJson(this, IAttachment::class.java)
} catch (e: Throwable) {
    LogUtil.w("Extensions", "toIAttachment -> return null,  e: $e")
    null
}
