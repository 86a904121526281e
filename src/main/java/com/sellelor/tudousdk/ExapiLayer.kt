package com.sellelor.tudousdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.support.annotation.WorkerThread

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.sellelor.common.baselib.util.LogBaseUtil
import com.sellelor.imlib.IMSdk
import com.sellelor.imlib.mgr.listener.ImListener
import com.sellelor.imlib.msg.IMMessage
import com.sellelor.imlib.thrift.AppId
import com.sellelor.imlib.thrift.MessageType
import com.sellelor.imlib.thrift.TodoContent
import com.sellelor.tudousdk.api.JsonUtil
import com.sellelor.tudousdk.repository.ModelException
import com.sellelor.tudousdk.repository.Session
import com.sellelor.tudousdk.ui.common.CalendarDialog
import com.sellelor.tudousdk.ui.taskDetail.TaskDetailActivity
import com.sellelor.tudousdk.ui.taskTrackDetail.TaskTrackDetailActivity
import com.sellelor.tudousdk.util.toBoolean
import com.sellelor.tudousdk.vo.TaskTrack
import com.sellelor.tudouservice.TudouRouter
import com.sellelor.tudouservice.bean.BaseResource
import com.sellelor.tudouservice.bean.ResultCallback
import com.sellelor.tudouservice.bean.TaskExBean
import com.sellelor.tudouservice.bean.TaskExecutorBean
import com.sellelor.tudouservice.bean.TaskFromWikiBean
import com.sellelor.tudouservice.bean.TaskNotification
import com.sellelor.tudouservice.bean.TaskNotificationActionType
import com.sellelor.tudouservice.bean.TaskTrackNotificationActionType
import com.sellelor.tudouservice.bean.TaskTrackNotify
import com.sellelor.tudouservice.bean.TaskWithIdExBean
import com.sellelor.tudouservice.bean.TaskWithIdFromWikiBean
import com.sellelor.tudouservice.bean.TaskWithStateExBean
import com.sellelor.tudouservice.bean.UserPropertiesResponse
import com.sellelor.workspaceservice.HostRouter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The route annotation lets ARouter find this class by its path, and other modules reach it
 * through the TudouRouter interface it implements.
 */
@Route(path = "/tudou/service", name = "土豆服务")
class ExapiLayer : TudouRouter, ImListener {

    /**
     * Each callback-style call adds its subscription here; onViewDestroy clears the whole set.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Code passed to onFail when the error is not a ModelException and so carries no code of its
     * own.
     */
    private val COMMON_ERROR = 10000

    /**
     * Does nothing; the Application overload below is the one that sets anything up.
     */
    override fun init(context: Context?) {
    }

    override fun init(app: Application) {
        // Sets up Utils, which every later Utils.getApp() call in this class depends on for
        // repositories, strings and intents.
        Utils.init(app)
    }

    /**
     * Stores the session through the session repository, then registers for AppTodoTask IM
     * messages. logout removes only the listener and leaves the stored session in place.
     */
    override fun login(context: Context, serverIp: String, sessionId: String, userId: Long, userResId: Long) {
        LogBaseUtil.i("login serverIp: $serverIp, userId: $userId, userResId: $userResId")
        Injector.getSessionRepository(context)
                .setSession(Session(sessionId, userId, userResId, serverIp))
        IMSdk.addImListener(AppId.AppTodoTask, this)
    }

    override fun onReceive(msg: IMMessage?) {
        if (msg == null) {
            return
        }

        msgNotification(msg) // 弹出一个系统通知
        val todoContent = msg.content
        if (todoContent is TodoContent) {
            val notifyId = msg.seq
            val content = todoContent.content
            val resId = msg.from.resID
            onNotifyReceived(notifyId, content, resId.toLong()) // 处理其他业务
        }
    }

    private fun msgNotification(msg: IMMessage) {
        val todoContent = msg.content

        if (todoContent !is TodoContent) {
            return
        }

        if (msg.isFromSelf) {
            return
        }

        val hostService = ARouter.getInstance().navigation(HostRouter::class.java)
        if (hostService == null) {
            LogBaseUtil.i("onReceive HostRouter接口调用失败")
            return
        }

        val json = todoContent.content
        val notify = JsonUtil.json2Notify(json)
        // The task JSON sits inside the notify's dataContent. A missing notify or empty data
        // becomes an empty string, and the null check below then ends the method if no task is
        // parsed from it.
        val dataStr = notify?.dataContent ?: ""
        val task = JsonUtil.json2Task(dataStr)
        if (task == null) {
            return
        }

        val taskNotification = TaskNotification(task.task_id, task.task_name)
        if (msg.from != null) {
            // Protocol ids that map to NOT_SUPPORT only log, so those messages get no push.
            val actionType = getTaskNotificationActionType(msg.protocolId)
            if (actionType != TaskNotificationActionType.NOT_SUPPORT) {
                val userId = msg.from.userID
                val contacter = hostService.getContacter(userId)
                val userName = contacter?.name
                val intent = Intent()
                intent.setClass(Utils.getApp(), TaskDetailActivity::class.java)
                intent.putExtra("TASK_ID_ARG", taskNotification.id)
                // If the contact or its name is missing, an empty name is formatted into the
                // title.
                val title = this.getTaskNotifyTitle(actionType, userName ?: "")
                val content = taskNotification.name
                hostService.processExtendPushMsg(title, content, intent)
                LogBaseUtil.i("msgNotification -> title: $title， content: $content")
            } else {
                LogBaseUtil.d("msgNotification -> $actionType not support")
            }
        } else {
            LogBaseUtil.i("msgNotification -> msg.from == null")
        }
    }

    override fun logout() {
        IMSdk.removeImListener(AppId.AppTodoTask, this)
    }

    private fun onNotifyReceived(notifyId: Long, notifyJson: String, resourceId: Long) {
        LogBaseUtil.i("onNotifyReceived notifyJson: $notifyJson, resourceId: $resourceId")
        Injector.getNotifyRepository(Utils.getApp())
                .processNotify(notifyJson, resourceId)
    }

    /**
     * Track notifications go to a separate repository and keep the protocol id, which that
     * repository receives along with the JSON and resource id.
     */
    override fun onExNotifyReceived(seqId: Long, protocolId: Int, notifyJson: String, resourceId: Long) {
        LogBaseUtil.i("onExNotifyReceived notifyJson: $notifyJson, protocolId: $protocolId, resourceId: $resourceId")
        Injector.getTaskTrackNotifyRepository(Utils.getApp())
                .processNotify(protocolId, notifyJson, resourceId)
    }

    override fun onNotifyAcked(notifyId: Long) {
        LogBaseUtil.i("onNotifyAcked: $notifyId")
        Injector.getNotifyRepository(Utils.getApp())
                .ackNotify(notifyId)
    }

    /**
     * Uses the same two-step parse as msgNotification: the outer notify, then its dataContent as a
     * task. Returns null if either step yields nothing.
     */
    override fun getTaskByNotify(json: String): TaskNotification? {
        LogBaseUtil.i("json: $json")
        val notify = JsonUtil.json2Notify(json)
        val dataStr = notify?.dataContent ?: ""
        val task = JsonUtil.json2Task(dataStr)
        return if (task != null) TaskNotification(task.task_id, task.task_name) else null
    }

    /**
     * The user name is formatted into the string resource. The three change types share the update
     * text, EXECUTOR_CHANGE and DELETE share the delete text, and any other type gives an empty
     * title.
     */
    override fun getTaskNotifyTitle(actionType: TaskNotificationActionType, userName: String): String {
        LogBaseUtil.i("actionType: $actionType, userName: $userName")
        return when(actionType) {
            TaskNotificationActionType.NEW -> {
                Utils.getApp().getString(R.string.td_notify_task_new, userName)
            }
            TaskNotificationActionType.NAME_CHANGE,
            TaskNotificationActionType.DEADLINE_CHANGE,
            TaskNotificationActionType.MULTI_CHANGE -> {
                Utils.getApp().getString(R.string.td_notify_task_update, userName)
            }
            TaskNotificationActionType.EXECUTOR_CHANGE,
            TaskNotificationActionType.DELETE -> {
                Utils.getApp().getString(R.string.td_notify_task_delete, userName)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Only SHARE_CREATE and SHARE_DELETE have texts; every other action type yields an empty
     * title.
     */
    private fun getTaskTrackNotifyTitle(actionType: TaskTrackNotificationActionType, userName: String?): String {
        LogBaseUtil.i("actionType: $actionType, userName: $userName")
        return when(actionType) {
            TaskTrackNotificationActionType.SHARE_CREATE -> {
                Utils.getApp().getString(R.string.td_task_tracker_share_create_tip, userName)
            }
            TaskTrackNotificationActionType.SHARE_DELETE -> {
                Utils.getApp().getString(R.string.td_task_tracker_share_delete_tip, userName)
            }
            else -> {
                ""
            }
        }
    }

    private fun getTaskNotificationActionType(protocolId: Short): TaskNotificationActionType {
        if (protocolId.toInt() == MessageType.TodoTaskCreate.value || protocolId.toInt() == MessageType.TodoTaskAssignExecutor.value) {
            return TaskNotificationActionType.NEW
        } else if (protocolId.toInt() == MessageType.TodoTaskUpName.value) {
            return TaskNotificationActionType.NAME_CHANGE
        } else if (protocolId.toInt() == MessageType.TodoTaskUpDeadline.value) {
            return TaskNotificationActionType.DEADLINE_CHANGE
        } else if (protocolId.toInt() == MessageType.TodoTaskUpdate.value) {
            return TaskNotificationActionType.MULTI_CHANGE
        } else if (protocolId.toInt() == MessageType.TodoTaskUpExecutor.value) {
            return TaskNotificationActionType.EXECUTOR_CHANGE
        } else if (protocolId.toInt() == MessageType.TodoTaskDel.value) {
            return TaskNotificationActionType.DELETE
        } else {
            return TaskNotificationActionType.NOT_SUPPORT
        }
    }

    /**
     * Returns nothing itself; whatever happens with the count happens inside the notify
     * repository.
     */
    override fun getNotifyUnreadCount() {
        LogBaseUtil.i("getNotifyUnreadCount")
        Injector.getNotifyRepository(Utils.getApp())
                .getUnreadNotifyCount()
    }

    // region 任务管理
    override fun createTask(taskExBean: TaskExBean, resultCallback: ResultCallback<TaskWithIdExBean>) {
        LogBaseUtil.i("createTask taskExBean: $taskExBean")
        // The repository call runs on the IO scheduler and the callback runs on the main thread. A
        // ModelException reports its own code and any other error reports COMMON_ERROR.
        val disposable = Injector.getTaskRepository(Utils.getApp())
                .createTaskRx(taskExBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { taskWithIdExBean ->
                            resultCallback.onSuccess(taskWithIdExBean)
                        }
                ) { t ->
                    if (t is ModelException) {
                        resultCallback.onFail(t.code)
                    } else {
                        resultCallback.onFail(COMMON_ERROR)
                    }

                }
        // Kept in the shared set so onViewDestroy can dispose it, after which neither callback
        // fires.
        disposable.addTo(compositeDisposable)
    }

    /**
     * Blocking variant: runs on the caller's thread, returns the repository result unchanged and
     * registers nothing with compositeDisposable.
     */
    override fun createTask(taskExBean: TaskExBean): BaseResource<TaskWithIdExBean> {
        LogBaseUtil.i("createTask taskExBean: $taskExBean")
        return Injector.getTaskRepository(Utils.getApp())
                .createTaskSync(taskExBean)
    }

    override fun createTaskFromWiki(taskFromWikiBean: TaskFromWikiBean): BaseResource<TaskWithIdFromWikiBean> {
        LogBaseUtil.i("createTaskFromWiki taskFromWikiBean: $taskFromWikiBean")
        return Injector.getTaskRepository(Utils.getApp())
                .createTaskFromWikiSync(taskFromWikiBean)
    }

    override fun deleteTask(taskWithIdExBean: TaskWithIdExBean, resultCallback: ResultCallback<Unit>) {
        LogBaseUtil.i("deleteTask taskWithIdExBean: $taskWithIdExBean")
        Injector.getTaskRepository(Utils.getApp())
                .deleteTaskRx(taskWithIdExBean.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The result type is Unit, so success carries null rather than a value.
                    resultCallback.onSuccess(null)
                }) { t ->
                    if (t is ModelException) {
                        resultCallback.onFail(t.code)
                    } else {
                        resultCallback.onFail(COMMON_ERROR)
                    }

                }
                .addTo(compositeDisposable)
    }

    override fun deleteTask(taskWithIdExBean: TaskWithIdExBean): BaseResource<Unit> {
        LogBaseUtil.i("deleteTask taskExBean: $taskWithIdExBean")
        return Injector.getTaskRepository(Utils.getApp())
                .deleteTaskSync(taskWithIdExBean.id)
    }

    /**
     * Wiki tasks are deleted through the same deleteTaskSync call, using only the bean's id.
     */
    override fun deleteTaskFromWiki(taskWithIdFromWikiBean: TaskWithIdFromWikiBean): BaseResource<Unit> {
        LogBaseUtil.i("deleteTask taskWithIdFromWikiBean: $taskWithIdFromWikiBean")
        return Injector.getTaskRepository(Utils.getApp())
                .deleteTaskSync(taskWithIdFromWikiBean.id)
    }

    override fun updateTask(taskWithIdExBean: TaskWithIdExBean, resultCallback: ResultCallback<TaskWithIdExBean>) {
        LogBaseUtil.i("updateTask taskExBean: $taskWithIdExBean")
        Injector.getTaskRepository(Utils.getApp())
                .updateTaskRx(taskWithIdExBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Success reports the bean that was passed in, not anything emitted by
                    // updateTaskRx.
                    resultCallback.onSuccess(taskWithIdExBean)
                }) { t ->
                    if (t is ModelException) {
                        resultCallback.onFail(t.code)
                    } else {
                        resultCallback.onFail(COMMON_ERROR)
                    }
                }
                .addTo(compositeDisposable)
    }

    override fun updateTask(taskWithIdExBean: TaskWithIdExBean): BaseResource<TaskWithIdExBean> {
        LogBaseUtil.i("updateTask taskExBean: $taskWithIdExBean")
        return Injector.getTaskRepository(Utils.getApp())
                .updateTaskSync(taskWithIdExBean)
    }

    override fun updateTaskFromWiki(taskWithIdFromWikiBean: TaskWithIdFromWikiBean): BaseResource<TaskWithIdFromWikiBean> {
        LogBaseUtil.i("updateTask taskWithIdFromWikiBean: $taskWithIdFromWikiBean")
        // The wiki bean goes to updateTaskSync, the same repository method used for the plain
        // update.
        return Injector.getTaskRepository(Utils.getApp())
                .updateTaskSync(taskWithIdFromWikiBean)
    }

    /**
     * Maps each loaded task to a TaskWithStateExBean that reads only the first executor. A missing
     * encode id becomes "", and missing from or executor ids become 0L.
     */
    override fun getTaskState(taskIds: List<Long>, resultCallback: ResultCallback<List<TaskWithStateExBean>>) {
        LogBaseUtil.i("getTaskState taskExBean: $taskIds")
        Injector.getTaskRepository(Utils.getApp())
                .loadTasksRx(taskIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tasks ->
                    var tasksWithStateExBean = tasks.map { task ->
                        val actualExecutor = task.executors?.firstOrNull()
                        val encodeId = task.task_encode_id ?: ""
                        // A task with no executors, or with no is_complete value, counts as not
                        // completed.
                        val isCompleted = actualExecutor?.is_complete?.toBoolean() ?: false

                        val fromId = task.from_id ?: 0L
                        val executorId = actualExecutor?.executor_id ?: 0L
                        val taskExBean = TaskExBean(fromId, executorId, task.task_name, task.end_time)
                        TaskWithStateExBean(task.task_id, encodeId, isCompleted, taskExBean)
                    }
                    resultCallback.onSuccess(tasksWithStateExBean)
                }) { t ->
                    if (t is ModelException) {
                        resultCallback.onFail(t.code)
                    } else {
                        resultCallback.onFail(COMMON_ERROR)
                    }
                }
                .addTo(compositeDisposable)
    }

    override fun getTaskState(taskIds: List<Long>): BaseResource<List<TaskWithStateExBean>> {
        LogBaseUtil.i("getTaskState taskExBean: $taskIds")
        return Injector.getTaskRepository(Utils.getApp())
                .loadTasksSync(taskIds)
    }

    /**
     * Unlike getTaskState, every executor is kept, each with its own completion flag. A null
     * executor list becomes an empty list.
     */
    override fun getTaskStateFromWiki(taskIds: List<Long>, resultCallback: ResultCallback<List<TaskWithIdFromWikiBean>>) {
        LogBaseUtil.i("getTaskStateFromWiki taskIds: $taskIds")
        Injector.getTaskRepository(Utils.getApp())
                .loadTasksRx(taskIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tasks ->
                    var tasksFromWiki = tasks.map { task ->
                        val encodeId = task.task_encode_id ?: ""
                        val fromId = task.from_id ?: 0L
                        val executors = (task.executors?.map { TaskExecutorBean(it.executor_id, it.is_complete.toBoolean()) }
                                ?: emptyList())
                        val taskFromWikiBean = TaskFromWikiBean(fromId, executors, task.task_name, task.end_time)
                        TaskWithIdFromWikiBean(task.task_id, encodeId, taskFromWikiBean)
                    }
                    resultCallback.onSuccess(tasksFromWiki)
                }) { t ->
                    if (t is ModelException) {
                        resultCallback.onFail(t.code)
                    } else {
                        resultCallback.onFail(COMMON_ERROR)
                    }
                }
                .addTo(compositeDisposable)
    }

    /**
     * The callback only ever succeeds. A picked date reports its time, and clearing the date
     * reports 0, so callers see 0 as "no date".
     */
    override fun selectDate(activity: Activity, current: Long, resultCallback: ResultCallback<Long>) {
        LogBaseUtil.i("current: $current")
        CalendarDialog(activity, current, false, object : CalendarDialog.OnDateSelectListener {
            override fun onDateSelect(time: Long) {
                resultCallback.onSuccess(time)
            }

            override fun onDateClear() {
                resultCallback.onSuccess(0)
            }
        }).show()
    }

    // endregion

    override fun shareTrackTo(userId: Long, trackId: Long) {
        LogBaseUtil.i("shareTrackTo trackId: $trackId, userId: $userId")
        // Runs on anko's background executor. The sync result is discarded and the caller is never
        // told the outcome.
        doAsync {
            Injector.getTaskTrackRepository(Utils.getApp()).shareTrackSync(trackId, userId)
        }
    }

    /**
     * Calls the blocking repository method on the caller's thread, so it has to be called off the
     * main thread.
     */
    @WorkerThread
    override fun getTaskTrackUnread(): BaseResource<Int> {
        LogBaseUtil.i("getTaskTrackUnread")
        return Injector.getTaskTrackRepository(Utils.getApp()).loadTaskTrackUnreadSync()
    }

    override fun getTaskTrackNotify(content: String): TaskTrackNotify? {
        LogBaseUtil.i("getTaskTrackNotify content:$content")
        // Returns null when the JSON can't be parsed. The last flag is true only when trackType
        // equals TaskTrack.TrackType.TIME.value.
        return JsonUtil.json2TrackNotify(content)?.let {
            TaskTrackNotify(it.trackId, it.trackName, it.createUser, it.trackType == TaskTrack.TrackType.TIME.value)
        }
    }

    @WorkerThread
    override fun getTaskTrackStatus(trackId: Long): BaseResource<Boolean> {
        LogBaseUtil.i("getTaskTrackStatus trackId:$trackId")
        return Injector.getTaskTrackRepository(Utils.getApp()).loadTaskTrackSync(trackId)
    }

    @WorkerThread
    override fun getUserProperties(result: (BaseResource<UserPropertiesResponse>) -> Unit) {
        // The repository call runs in the background, and uiThread then delivers the response to
        // the result lambda on the main thread.
        doAsync {
            LogBaseUtil.i("getUserProperties====================")
            val response = Injector.getSessionRepository(Utils.getApp()).getUserProperties()
            uiThread {
                result(response)
            }
        }
    }

    /**
     * Only forwards to the activity's launch helper; no repository work happens here.
     */
    override fun showTaskTrackDetail(context: Context, trackId: Long, isTimeTrack: Boolean) {
        LogBaseUtil.i("showTaskTrackDetail trackId:$trackId")
        TaskTrackDetailActivity.launch(context, trackId, isTimeTrack)
    }

    /**
     * Track counterpart of msgNotification. It looks up the sender by the from id, parses the
     * track JSON, treats null content as an empty string, and shows a push that opens
     * TaskTrackDetailActivity with the track id and time-track flag.
     */
    override fun showTaskTrackPushMessage(from: Int, actionType: TaskTrackNotificationActionType, content: String?) {
        LogBaseUtil.i("showTaskTrackPushMessage content:$content")
        val hostService = ARouter.getInstance().navigation(HostRouter::class.java)
        if (hostService == null) {
            LogBaseUtil.d("onReceive HostRouter接口调用失败")
            return
        }
        val notify = JsonUtil.json2TrackNotify(content ?: "")
        if (notify == null) {
            LogBaseUtil.d("notify error")
            return
        }
        val contacter = hostService.getContacter(from)
        val userName = contacter?.name
        val intent = Intent()
        intent.setClass(Utils.getApp(), TaskTrackDetailActivity::class.java)
        intent.putExtra("TASK_TRACK_ID_ARG", notify.trackId)
        intent.putExtra("IS_TIME_TRACK_ARG", notify.isTimeTrack())
        // An unknown contact gives an empty name, and action types other than share create or
        // delete give an empty title.
        val title = this.getTaskTrackNotifyTitle(actionType, userName ?: "")
        val messageTitle = notify.trackName
        hostService.processExtendPushMsg(title, messageTitle, intent)
        LogBaseUtil.i("msgNotification -> title: $title， content: $messageTitle")
    }

    override fun onViewDestroy() {
        LogBaseUtil.i("onViewDestroy")
        // clear disposes every pending callback subscription but leaves the container usable, so
        // callback calls made after this still register and run.
        compositeDisposable.clear()
    }
}
