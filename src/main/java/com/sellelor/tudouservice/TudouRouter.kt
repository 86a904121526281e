/*
 * Declares the task service that ARouter provides as an IProvider. It covers init and session
 * calls, task-center create, state, update and delete, task-track screens and unread counts, and
 * parsing push attach strings into TaskNotification or TaskTrackNotify. Results are wrapped in
 * BaseResource, whose status separates success from error. getTaskState, createTask, deleteTask
 * and updateTask each have two forms: one returns BaseResource and one hands the same payload type
 * to a ResultCallback. The wiki variants use the FromWiki beans, with only a callback form for
 * state and only returning forms for the rest.
 */
package com.sellelor.tudouservice

import android.app.Activity
import android.app.Application
import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.sellelor.tudouservice.bean.BaseResource
import com.sellelor.tudouservice.bean.ResultCallback
import com.sellelor.tudouservice.bean.TaskExBean
import com.sellelor.tudouservice.bean.TaskFromWikiBean
import com.sellelor.tudouservice.bean.TaskNotification
import com.sellelor.tudouservice.bean.TaskNotificationActionType
import com.sellelor.tudouservice.bean.TaskTrackNotificationActionType
import com.sellelor.tudouservice.bean.TaskTrackNotify
import com.sellelor.tudouservice.bean.TaskWithIdExBean
import com.sellelor.tudouservice.bean.TaskWithIdFromWikiBean
import com.sellelor.tudouservice.bean.TaskWithStateExBean
import com.sellelor.tudouservice.bean.UserPropertiesResponse

/**
 * Tudou服务接口
 */
interface TudouRouter : IProvider {

    /**
     * 初始化
     */
    fun init(application: Application)

    /**
     * 登录
     */
    fun login(context: Context, userToken: String, hostname: String, userId: Long, tenantId: Long)

    /**
     * 登出
     */
    fun logout()

    /**
     * 收到了外部任务系统的通知
     * @param wikiId wikiId
     * @param code 错误码
     * @param msg 错误信息
     * @param taskId 任务id
     */
    fun onExNotifyReceived(wikiId: Long, code: Int, msg: String, taskId: Long)

    /**
     * 显示任务轨迹详情
     * @param taskId 任务id
     */
    fun showTaskTrackDetail(context: Context, taskId: Long, fromWiki: Boolean)

    /**
     * 对话框选择日期
     */
    fun selectDate(activity: Activity, date: Long, listener: ResultCallback<Long>)
    
    /**
     * 任务轨迹未读数
     */
    fun getTaskTrackUnread(): BaseResource<Int>

    /**
     * 获取任务轨迹状态
     */
    fun getTaskTrackStatus(taskId: Long): BaseResource<Boolean>

    /**
     * 显示任务轨迹推送消息
     */
    fun showTaskTrackPushMessage(type: Int, action: TaskTrackNotificationActionType, attach: String?)

    /**
     * 根据标题获取通知标签
     */
    fun getTaskNotifyTitle(action: TaskNotificationActionType, title: String): String

    /**
     * 根据推送标题获取相关任务Id
     */
    fun getTaskByNotify(attach: String): TaskNotification?

    /**
     * 根据推送标题获取相关任务轨迹Id
     */
    fun getTaskTrackNotify(attach: String): TaskTrackNotify?

    /**
     * 从任务中心获取任务状态
     * @param taskIds 要获取状态的任务Id数组
     * @return 任务状态数组
     */
    fun getTaskState(taskIds: List<Long>): BaseResource<List<TaskWithStateExBean>>

    /**
     * Callback form of getTaskState: the caller gets the state list through the listener instead
     * of a returned BaseResource.
     */
    fun getTaskState(taskIds: List<Long>, listener: ResultCallback<List<TaskWithStateExBean>>)

    /**
     * 从任务中心新增一个任务
     * @param task 任务实体
     * @return 已创建的任务
     */
    fun createTask(task: TaskExBean): BaseResource<TaskWithIdExBean>

    /**
     * Callback form of createTask; the listener receives the created TaskWithIdExBean with its id
     * and encodeId.
     */
    fun createTask(task: TaskExBean, listener: ResultCallback<TaskWithIdExBean>)

    /**
     * 从任务中心删除一个任务
     * @param task 任务实体
     */
    fun deleteTask(task: TaskWithIdExBean): BaseResource<Unit>

    /**
     * Callback form of deleteTask; the Unit payload carries no data.
     */
    fun deleteTask(task: TaskWithIdExBean, listener: ResultCallback<Unit>)

    /**
     * 从任务中心更新一个任务
     * @param task 任务实体
     * @return 修改后的任务
     */
    fun updateTask(task: TaskWithIdExBean): BaseResource<TaskWithIdExBean>

    /**
     * Callback form of updateTask; the listener receives the task as changed.
     */
    fun updateTask(task: TaskWithIdExBean, listener: ResultCallback<TaskWithIdExBean>)

    /**
     * 分享任务轨迹
     */
    fun shareTrackTo(userId: Long, taskTrackId: Long)

    /**
     * 页面退出/切换后台时调用
     */
    fun onViewDestroy()

    /**
     * 获取多维表相关的任务状态
     */
    fun getTaskStateFromWiki(taskIds: List<Long>, listener: ResultCallback<List<TaskWithIdFromWikiBean>>)

    /**
     * 从任务中心新增一个多维表相关的任务
     * @param task 任务实体
     * @return 已创建的任务
     */
    fun createTaskFromWiki(task: TaskFromWikiBean): BaseResource<TaskWithIdFromWikiBean>

    /**
     * 从任务中心删除一个多维表相关的任务
     * @param task 任务实体
     */
    fun deleteTaskFromWiki(task: TaskWithIdFromWikiBean): BaseResource<Unit>

    /**
     * 从任务中心更新一个多维表相关的任务
     * @param task 任务实体
     * @return 修改后的任务
     */
    fun updateTaskFromWiki(task: TaskWithIdFromWikiBean): BaseResource<TaskWithIdFromWikiBean>

    /**
     * Takes a plain Kotlin function instead of ResultCallback, and that function receives the
     * whole BaseResource, so the listener gets status and message too.
     */
    fun getUserProperties(listener: (BaseResource<UserPropertiesResponse>) -> Unit)

    /**
     * Takes the ackId of an acknowledged notification; no result is returned.
     */
    fun onNotifyAcked(ackId: Long)

    /**
     * Returns nothing, unlike getTaskTrackUnread, which returns its count as BaseResource<Int>.
     */
    fun getNotifyUnreadCount()

}
