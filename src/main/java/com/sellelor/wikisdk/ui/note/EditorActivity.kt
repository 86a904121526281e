/*
 * Hosts the note editor page in a bridged WebView and connects it to native features. Page script
 * talks to native code through console messages with set prefixes, which BridgeWebView decodes and
 * WikiJSApi dispatches to the jsOn* handlers here; each handler answers through its
 * CallBackFunction, usually after running lookups or sync calls inside doAsync and replying inside
 * uiThread. Native code talks to the page through the kt* methods, which all end in fireEvent.
 * Subclasses supply eventId and onNetworkDisconnected, and must call initWebView before anything
 * that touches contentWV or jsApi. On back, ktGetContent asks the page for content and starts a
 * one-second timer that finishes the activity.
 */
package com.sellelor.wikisdk.ui.note

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings

import com.blankj.utilcode.util.FileUtils
import com.sellelor.common.baselib.ui.jsbridge.BeeBridgeHandler
import com.sellelor.common.baselib.ui.jsbridge.BridgeWebView
import com.sellelor.common.baselib.ui.jsbridge.CallBackFunction
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.common.baselib.widget.DialogHelper
import com.sellelor.tudouservice.bean.ResultCallback
import com.sellelor.tudouservice.bean.TaskWithIdFromWikiBean
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.base.isIOSLocalPath
import com.sellelor.wikisdk.core.base.isLocalPath
import com.sellelor.wikisdk.core.base.isOffline
import com.sellelor.wikisdk.core.base.toErrorJSResp
import com.sellelor.wikisdk.core.base.toJSResp
import com.sellelor.wikisdk.core.base.toast
import com.sellelor.wikisdk.core.local.js.IAttachment
import com.sellelor.wikisdk.core.local.js.INote
import com.sellelor.wikisdk.core.local.js.INoteWithDirty
import com.sellelor.wikisdk.core.local.js.INoteWithId
import com.sellelor.wikisdk.core.local.js.ITask
import com.sellelor.wikisdk.core.local.js.ITaskWithId
import com.sellelor.wikisdk.core.local.js.ITaskWithState
import com.sellelor.wikisdk.core.local.js.IUser
import com.sellelor.wikisdk.core.local.js.WikiJSApi
import com.sellelor.wikisdk.core.sync.SyncProxy
import com.sellelor.wikisdk.ui.base.BaseActivity
import com.sellelor.wikisdk.util.DeviceUtil
import com.sellelor.wikisdk.util.Injection
import com.sellelor.wikisdk.util.IntentUtil
import com.sellelor.workspaceservice.bean.Contacter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * editor页主要是获取前端的页面noteJS中的数据
 */
abstract class EditorActivity : BaseActivity(), WikiJSApi.JSListener, WikiJSApi.NativeListener {

    /**
     * Read once per jsOnSelectUsers call; a value of 0 while offline blocks user selection, and
     * any other value is passed to the host router's selector.
     */
    abstract val eventId: Long

    /**
     * Assigned only in initJSHandler, so fireEvent and every kt* method throw until initWebView
     * has run.
     */
    private lateinit var jsApi: WikiJSApi
    /**
     * Holds the back-press timers from ensureOnBackPressed; disposing it in onDestroy stops a
     * pending timer from calling finish on a destroyed activity.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Assigned in initWebView; onDestroy, scrollToTop and reload all read it, so initWebView must
     * run before any of them.
     */
    private lateinit var contentWV: BridgeWebView

    /**
     * These callbacks are stored rather than answered inside the handler that received them, so
     * the reply to the page can be sent later from elsewhere; a new call from the page overwrites
     * the previous one.
     */
    var jsOnInitCallback: CallBackFunction? = null
    var jsOnCreateNoteCallback: CallBackFunction? = null
    var jsOnUpdateNoteCallback: CallBackFunction? = null
    var jsOnSelectUsersCallback: CallBackFunction? = null
    /** js是否初始化完毕 */
    var jsInited: Boolean = false

    /** 最后一次调用接口'onUpdateNote'的时间 */
    var lastUpdateNoteInvokeTime: Long = 0L

    /**
     * Activity lifecycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerNetReceiver()
    }

    private fun registerNetReceiver() {
        registerReceiver(netReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
    }

    private val netReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only the transition into the offline state is reported; a connectivity broadcast
            // that finds the network up does nothing.
            if (isOffline()) {
                onNetworkDisconnected()
            }
        }
    }

    /**
     * Called on the main thread from the receiver each time a connectivity broadcast arrives while
     * isOffline() is true, so it can fire more than once per outage.
     */
    abstract fun onNetworkDisconnected()

    /**
     * WebView
     */
    fun initWebView() {
        contentWV = findViewById(R.id.web_view)
        val settings = contentWV.settings
        settings.javaScriptEnabled = true
        settings.userAgentString = settings.userAgentString + " Cydelix/Bee"
        settings.builtInZoomControls = true
        // Built-in zoom is switched on but zoom support is off, which leaves pinch zoom disabled;
        // displayZoomControls false also hides the on-screen buttons.
        settings.setSupportZoom(false)
        settings.savePassword = true
        settings.saveFormData = true
        settings.useWideViewPort = true
        settings.displayZoomControls = false
        settings.loadWithOverviewMode = true
        settings.domStorageEnabled = true
        // setMixedContentMode exists only from API 21, so older devices keep the WebView's own
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        // Older WebView versions registered this interface by default; removing it keeps it out of
        // reach of page script.
        contentWV.removeJavascriptInterface("searchBoxJavaBridge_")
        //Cookie
        CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        // Only switches cookies on when they are off, leaving an already accepting manager
        // untouched.
        if (!cookieManager.acceptCookie()) {
            cookieManager.setAcceptCookie(true)
        }
        //下载
        contentWV.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val uri = Uri.parse(url)
            // Every download request from the page is handed to another app through ACTION_VIEW;
            // if no app can handle the URI, startActivity throws ActivityNotFoundException.
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        //ChromeClient
        contentWV.webChromeClient = object : WebChromeClient() {
            // Console messages double as the bridge transport: a prefixed message is stripped of
            // its prefix and passed to the bridge, anything else goes to the default handling.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                val message = consoleMessage?.message() ?: ""
                //付处理丢给JSBridge处理
                when {
                    message.startsWith("__JS_CALL_NATIVE_MESSAGE_PREFIX__") -> {
                        LogUtil.d(TAG, "\n<<<<<<<<<<\n JS call native message = $message \n>>>>>>>>> \n")
                        contentWV.handleJSCall(message.substring("__JS_CALL_NATIVE_MESSAGE_PREFIX__".length))
                        // Returning true marks the message as handled, so bridge traffic is not
                        // logged as an ordinary console message.
                        return true
                    }
                    message.startsWith("__JS_RETURN_DATA_PREFIX__") -> {
                        LogUtil.d(TAG, "\n<<<<<<<<<<<\n JS call native message = $message \n>>>>>>>> \n")
                        // No return here, so this branch falls through to the final return true,
                        // just like the call branch.
                        contentWV.handleJSReturnData(message.substring("__JS_RETURN_DATA_PREFIX__".length))
                    }
                    else -> return super.onConsoleMessage(consoleMessage)
                }

                return true
            }
        }

        // Handlers are installed before loadUrl so the page's first bridge calls already find a
        // listener.
        initJSHandler()

        contentWV.loadUrl("file:///android_asset/editor/mobile.html")
    }

    private fun initJSHandler() {
        // Catch-all for bridge methods that nothing else handles: the page always gets the fail
        // callback with "not support method", and success is never called.
        contentWV.setDefaultHandler(object : BeeBridgeHandler() {
            override fun beeHandler(data: String, success: CallBackFunction,
                                    fail: CallBackFunction,
                                    complete: CallBackFunction,
                                    cancel: CallBackFunction,
                                    trigger: CallBackFunction) {
                fail.onCallBack("not support method")//默认提示不支持该方法
            }
        })

        //JS接口 方法开始
        jsApi = WikiJSApi(contentWV)
        // From here on WikiJSApi routes page calls to the jsOn* overrides of this activity.
        jsApi.listener = this
    }

    override fun jsOnInit(data: String?, jsOnInitCallback: CallBackFunction?) {
        LogUtil.i(TAG, "jsOnInit -> data = $data")
        // Only stores the callback; the page gets no reply from this method itself.
        this.jsOnInitCallback = jsOnInitCallback
    }

    override fun jsOnGetContent(dirty: INoteWithDirty?, callback: CallBackFunction?) {
    }

    override fun jsOnGetUserInfo(userId: Long, callback: CallBackFunction?) {
        // The contact lookup runs on a worker thread and the reply goes out on the main thread.
        // The Long id is narrowed with toInt, so for example 4294967301 (2^32 + 5) becomes 5
        // before the lookup.
        doAsync {
            val contacter = Injection.provideHostRouter()?.getContacter(userId.toInt())
            uiThread {
                if (contacter == null) {
                    // A missing host router and an unknown contact both end here with the error
                    // code -1.
                    callback?.onCallBack((-1).toErrorJSResp())
                } else {
                    val jsonStr = IUser(contacter.id, contacter.name, contacter.avatarUrl).toJSResp()
                    LogUtil.i(TAG, "jsOnGetUserInfo -> callback data: $jsonStr")
                    callback?.onCallBack(jsonStr)
                }
            }
        }
    }

    override fun jsOnCreateNote(iNote: INote, callback: CallBackFunction?) {
        // Stores the callback and ignores iNote; the reply must come from code that reads
        // jsOnCreateNoteCallback.
        jsOnCreateNoteCallback = callback
    }

    override fun jsOnUpdateNote(iNoteWithId: INoteWithId, callback: CallBackFunction?) {
        // Same as jsOnCreateNote: only the callback is kept and iNoteWithId is not used here.
        jsOnUpdateNoteCallback = callback
    }

    override fun jsOnCreateTask(iTask: ITask, callback: CallBackFunction?) {
        // Cleared to 0 before the task request; jsOnUpdateTask and jsOnDeleteTask do the same.
        lastUpdateNoteInvokeTime = 0L

        doAsync {
            val result = SyncProxy.createTask(iTask)
            if (result.isOK()) {//成功
                // Cast without a check: a successful result is expected to carry a
                // TaskWithIdFromWikiBean, and anything else throws ClassCastException on the
                // worker thread.
                val task = result.data as TaskWithIdFromWikiBean
                //创建服务端返回的参数
                val jsContractors = mutableListOf<IUser>()
                val contractors = task.taskFromWikiBean.executors
                // Builds one IUser per executor in server order; when no contact is found, the
                // entry keeps the executor id with an empty name and avatar, so the list never
                // gets shorter.
                for (contractor in contractors) {
                    val hostContractor = Injection.provideHostRouter()?.getContacter(contractor.executorId.toInt())
                    val jsContractor: IUser = hostContractor?.run {
                        IUser(id, name, avatarUrl)
                    } ?: IUser(contractor.executorId, "", "")
                    jsContractors.add(jsContractor)
                }
                // The reply is built from the server's copy of the task, not from the iTask the
                // page sent.
                val iTaskWithId = ITaskWithId(
                        task.id,
                        task.encodeId,
                        task.taskFromWikiBean.wikiId,
                        jsContractors,
                        task.taskFromWikiBean.name,
                        task.taskFromWikiBean.deadline)

                uiThread {
                    LogUtil.w(TAG, "jsOnCreateTask -> onSuccess: onCallBack = ${iTaskWithId.toJSResp()}")
                    callback?.onCallBack(iTaskWithId.toJSResp())
                }
            } else {//失败错码
                uiThread {
                    LogUtil.w(TAG, "jsOnCreateTask -> onFail: onCallBack = ${result.code.toErrorJSResp()}")
                    // The server's result code is passed on to the page unchanged as an error
                    // response.
                    callback?.onCallBack(result.code.toErrorJSResp())
                }
            }
        }
    }

    override fun jsOnUpdateTask(iTaskWithId: ITaskWithId, callback: CallBackFunction?) {
        lastUpdateNoteInvokeTime = 0L

        doAsync {
            // Follows the same steps as jsOnCreateTask, starting from the page's task with its id;
            // the reply also reflects the server's copy.
            val result = SyncProxy.updateTask(iTaskWithId)
            if (result.isOK()) {//成功
                val task = result.data as TaskWithIdFromWikiBean
                //创建服务端返回的参数
                val jsContractors = mutableListOf<IUser>()
                val contractors = task.taskFromWikiBean.executors
                for (contractor in contractors) {
                    val hostContractor = Injection.provideHostRouter()?.getContacter(contractor.executorId.toInt())
                    val jsContractor: IUser = hostContractor?.run {
                        IUser(id, name, avatarUrl)
                    } ?: IUser(contractor.executorId, "", "")
                    jsContractors.add(jsContractor)
                }
                val iTaskWithId = ITaskWithId(
                        task.id,
                        task.encodeId,
                        task.taskFromWikiBean.wikiId,
                        jsContractors,
                        task.taskFromWikiBean.name,
                        task.taskFromWikiBean.deadline)

                uiThread {
                    LogUtil.i(TAG, "jsOnUpdateTask -> onSuccess: onCallBack = ${iTaskWithId.toJSResp()}")
                    callback?.onCallBack(iTaskWithId.toJSResp())
                }
            } else {//失败错码
                uiThread {
                    LogUtil.w(TAG, "jsOnUpdateTask -> onFail: onCallBack = ${result.code.toErrorJSResp()}")
                    callback?.onCallBack(result.code.toErrorJSResp())
                }
            }
        }
    }

    override fun jsOnDeleteTask(iTaskWithId: ITaskWithId, callback: CallBackFunction?) {
        lastUpdateNoteInvokeTime = 0L

        doAsync {
            val result = SyncProxy.deleteTask(iTaskWithId)
            uiThread {
                // Success only when data is exactly true; false, null or any other value becomes
                // error -1, and the server code is not forwarded. On success the page gets an
                // empty (null) response, not the result.
                if (result.data == true) {
                    LogUtil.w(TAG, "jsOnDeleteTask -> onSuccess: onCallBack = ${result.toJSResp()}")
                    callback?.onCallBack(null.toJSResp())
                } else {
                    LogUtil.w(TAG, "jsOnDeleteTask -> onFail: onCallBack = ${(-1).toErrorJSResp()}")
                    callback?.onCallBack((-1).toErrorJSResp())
                }
            }
        }
    }

    override fun jsOnGetTasksState(taskIds: List<Long>, callback: CallBackFunction?) {
        // When provideTudouRouter() returns null, nothing runs and this callback is never
        // answered.
        Injection.provideTudouRouter()?.getTaskStateFromWiki(taskIds, object : ResultCallback<List<TaskWithIdFromWikiBean>> {
            override fun onSuccess(data: List<TaskWithIdFromWikiBean>?) {
                if (data == null) {
                    LogUtil.w(TAG, "getTaskStateFromWiki -> onSuccess -> data = null")
                    // Replies on the thread that called onSuccess, unlike the success path, which
                    // replies inside uiThread.
                    callback?.onCallBack((-1).toErrorJSResp())
                    return
                }
                // Contact lookups for every executor of every task run on a worker thread.
                doAsync {
                    val states = mutableListOf<ITaskWithState>()
                    for (task in data) {
                        val taskWithState = task.taskFromWikiBean

                        //处理executor信息
                        val executors = taskWithState.executors
                        val jsExecutors = mutableListOf<IUser>()
                        for (executor in executors) {
                            // With no router or no contact found, a Contacter is built from the
                            // executor id alone, so each executor still gets an entry.
                            val contacter = Injection.provideHostRouter()?.getContacter(executor.executorId.toInt()) ?: Contacter(executor.executorId.toInt())
                            val user = IUser(contacter.id, contacter.name, contacter.avatarUrl)
                            jsExecutors.add(user)
                        }
                        //处理完成信息
                        val completeExecutors = taskWithState.executors.filter {
                            it.isCompleted == true
                        }.map {
                            it.executorId
                        }

                        // Pairs the task id with its completed executor ids and an ITask rebuilt
                        // from server fields, with an empty string as the fourth argument.
                        val state = ITaskWithState(
                                task.id,
                                completeExecutors,
                                ITask(taskWithState.wikiId, jsExecutors, taskWithState.name, "", taskWithState.deadline
                                ))
                        states.add(state);
                    }
                    // Serialized on the worker thread; only delivery of the string is moved to the
                    // main thread.
                    val jsonString = states.toJSResp()
                    LogUtil.i(TAG, "jsOnGetTasksState -> callback: $jsonString")
                    uiThread {
                        callback?.onCallBack(jsonString)
                    }
                }
            }

            override fun onFail(code: Int) {
                callback?.onCallBack(code.toErrorJSResp())
            }
        })
    }

    override fun jsOnSelectUsers(currentUsers: List<IUser>, callback: CallBackFunction?) {
        // Kept so the selection result, which arrives outside this method, can be returned to the
        // page.
        this.jsOnSelectUsersCallback = callback

        // The local copy reads the abstract eventId once and uses the same value for the check and
        // the router call.
        val eventId = eventId
        // Both conditions are needed: offline with a non-zero eventId still opens the selector,
        // for example eventId 12.
        if (isOffline() && eventId == 0L) {
            toast(R.string.wk_task_at_offline_tip)
            LogUtil.w(TAG, "jsOnSelectUser -> toast offline cannot at people, return")
            jsOnSelectUsersCallback?.onCallBack((-1).toErrorJSResp())
            return
        }

        LogUtil.i(TAG, "jsOnSelectUser -> prepare select user, eventId = $eventId")

        val currentUserIds = mutableListOf<Int>()
        currentUsers.forEach {
            // Ids are narrowed with toInt, matching the Int list the host router's selector takes.
            currentUserIds.add(it.id.toInt())
        }

        Injection.provideHostRouter()?.jsSelectUserForWiki(this, eventId, ArrayList(currentUserIds))
    }

    /** 日期选择器*/
    override fun jsOnSelectDate(timeStamp: Long, callback: CallBackFunction?) {
        Injection.provideTudouRouter()?.selectDate(this, timeStamp, object : ResultCallback<Long> {
            override fun onSuccess(data: Long?) {
                // A null date from the picker still goes to the page as a normal response, not as
                // an error.
                callback?.onCallBack(data.toJSResp())
            }

            override fun onFail(code: Int) {
                callback?.onCallBack(code.toErrorJSResp())
            }
        })
    }

    override fun jsOnImageClick(url: String, callback: CallBackFunction?) {
        // The callback is not answered; opening the image viewer is the whole effect.
        IntentUtil.showViewImageUI(this, url)
    }

    override fun jsOnSoundRecordClick(url: String, callback: CallBackFunction?) {
        playSoundBySystemApp(url)
    }

    override fun jsOnAttachmentClick(attach: IAttachment, callback: CallBackFunction?) {
        // The size string is parsed as a whole number: "1024" gives 1024, while null, "1.5" or
        // "2KB" fall back to 0.
        Injection.provideHostRouter()?.jsPreviewFile(this, attach.name, attach.size?.toLongOrNull() ?: 0L, attach.url)
    }

    override fun jsOnShowAddLimitTaskToast(data: String?, callback: CallBackFunction?) {
        LogUtil.i(TAG, "jsOnShowAddLimitTaskToast -> data = $data")
        // Shows the limit toast only; the page gets no reply.
        toast(R.string.wk_task_max_num_alert)
    }

    /** 即将删除的是最后一个任务，需要确认框*/
    override fun jsOnShowDeleteLastTaskModel(data: String?, callback: CallBackFunction?) {
        LogUtil.i(TAG, "jsOnShowDeleteLastTaskModel -> data = $data")
        // Cancel answers false and confirm answers true, so the page decides whether to delete
        // from that flag.
        DialogHelper.alert(fragmentManager, null, getString(R.string.wk_task_delete_alert), false,
                DialogHelper.Styles(getString(R.string.wk_cancel), R.color.bl_clear_blue),
                DialogHelper.Styles(getString(R.string.wk_del), R.color.bl_strawberry),
                object : DialogHelper.OnDialogCancelListener {
                    override fun onCancel() {
                        LogUtil.i(TAG, "jsOnShowDeleteLastTaskModel -> cancel")
                        callback?.onCallBack(false.toJSResp())
                    }
                }, object : DialogHelper.OnDialogConfirmListener {
            override fun onConfirm() {
                LogUtil.i(TAG, "jsOnShowDeleteLastTaskModel -> del")
                callback?.onCallBack(true.toJSResp())
            }
        })
    }

    /** 插入任务内容*/
    override fun jsOnShowInsertTaskContentModel(data: String?, callback: CallBackFunction?) {
        LogUtil.i(TAG, "jsOnShowInsertTaskContentModel -> data = $data")
        // Same true/false reply as the delete dialog above; the confirm button is labeled delete
        // task.
        DialogHelper.alert(fragmentManager, null, getString(R.string.wk_task_input_title_alert), false,
                DialogHelper.Styles(getString(R.string.wk_cancel), R.color.bl_clear_blue),
                DialogHelper.Styles(getString(R.string.wk_delete_task), R.color.bl_strawberry),
                object : DialogHelper.OnDialogCancelListener {
                    override fun onCancel() {
                        LogUtil.i(TAG, "jsOnShowInsertTaskContentModel -> cancel")
                        callback?.onCallBack(false.toJSResp())
                    }
                }, object : DialogHelper.OnDialogConfirmListener {
            override fun onConfirm() {
                LogUtil.i(TAG, "jsOnShowInsertTaskContentModel -> del")
                callback?.onCallBack(true.toJSResp())
            }
        })
    }

    override fun jsOnGetLang(data: String?, callback: CallBackFunction?) {
        // Only two values reach the page: "en" when DeviceUtil.isEn is true, otherwise "zh".
        val lang = if (DeviceUtil.isEn(this)) "en" else "zh"
        LogUtil.i(TAG, "jsOnGetLang -> lang = $lang")
        callback?.onCallBack(lang.toJSResp())
    }

    override fun ktInsertSoundRecord(data: String) {
        LogUtil.i(TAG, "ktInsertSoundRecord -> data = $data")
        // Each kt* method forwards its argument unchanged as event data; those without an argument
        // send an empty string.
        fireEvent("insertSoundRecord", data)
    }

    override fun ktGetContent() {
        //初始化后才去执行“返回”行为
        if (jsInited) {
            LogUtil.i(TAG, "ktGetContent -> jsInited, wait for js call 'onGetContent'")
            // The content itself comes back later through the page's onGetContent call, not from
            // this call.
            fireEvent("getContent", "")//执行后将收到js回调
            //时间限制计时器
            ensureOnBackPressed()
        } else {//没有初始化完成直接退出
            LogUtil.i(TAG, "ktGetContent -> js not inited, just finish activity")
            // Goes straight to the superclass back behavior, skipping the getContent round trip
            // when the page has not reported that it is ready.
            super.onBackPressed()
        }
    }

    override fun ktChangeStage(data: String) {
        LogUtil.i(TAG, "ktChangeStage -> data = $data")
        fireEvent("changeStage", data)
    }

    override fun ktSetPublishedToMeetingFlag() {
        LogUtil.i(TAG, "ktSetPublishedToMeetingFlag")
        fireEvent("setPublishedToMeetingFlag", "")
    }

    override fun ktHideAllCaret() {
        fireEvent("hideAllCaret", "")
    }

    override fun ktFireNoteSaveSuccess(data: String) {
        LogUtil.d(TAG, "ktFireNoteSaveSuccess -> data = $data")
        fireEvent("fireNoteSaveSuccess", data)
    }

    override fun ktFireNoteUpdateTime(data: String) {
        LogUtil.d(TAG, "ktFireNoteUpdateTime -> data = $data")
        fireEvent("fireNoteUpdateTime", data)
    }

    override fun onDestroy() {
        // The timer is disposed first so a pending finish cannot run during or after teardown; the
        // WebView is destroyed before the receiver is unregistered.
        compositeDisposable.dispose()
        contentWV.destroy()
        unregisterReceiver(netReceiver)
        super.onDestroy()
    }

    fun scrollToTop() {
        // Scrolls the WebView itself to its origin, not any inner element of the page.
        contentWV.scrollTo(0, 0)
    }

    fun reload() {
        contentWV.reload()
    }

    private fun fireEvent(name: String, data: String) {
        // Each kt* method ends here; throws if initWebView has not yet set jsApi.
        jsApi.fireEvent(name, data)
    }

    /**
     * 保证执行一次onBackPressed()，如果delay一段时间后未执行则强行执行
     */
    private fun ensureOnBackPressed() {
        // Fires once after 1000 ms and calls finish on the main thread, so the activity closes
        // even if the page never answers getContent. Each call adds its own timer, and two calls
        // give two finish calls.
        val disposable = Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogUtil.i(TAG, "ensureOnBackPressed -> timer ${1000L} ms, finish")
                    finish()
                }, {
                    LogUtil.w(TAG, "ensureOnBackPressed -> timer to finish throwable: $it")
                })
        disposable.addTo(compositeDisposable)
    }

    private fun playSoundBySystemApp(url: String) {
        LogUtil.i(TAG, "playSoundBySystemApp -> url = $url")
        doAsync {
            var localUrl = url
            // Paths that isIOSLocalPath accepts cannot be played on this device, so a failure
            // toast is shown and nothing else happens.
            if (localUrl.isIOSLocalPath()) {
                LogUtil.w(TAG, "playSoundBySystemApp -> is iOS local path, toast failed")
                uiThread {
                    toast(R.string.wk_play_failed)
                }
                return@doAsync
            }

            // A remote path is swapped for its downloaded copy only when the file record exists,
            // has a local_path and that file is on disk; otherwise the original url is played.
            if (!localUrl.isLocalPath()) {
                val file = Injection.provideFileDao().queryByFsPath(localUrl)
                if (file != null && file.local_path != null && FileUtils.isFileExists(file.local_path)) {
                    localUrl = file.local_path!!
                    LogUtil.i(TAG, "playSoundBySystemApp -> query local path = $localUrl")
                }
            }
            uiThread {
                // it is the activity here, so the playback intent starts from the current screen
                // with whichever path was chosen above.
                IntentUtil.playAudio(it, localUrl)
            }
        }
    }
}
