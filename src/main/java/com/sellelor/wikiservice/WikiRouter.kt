/*
 * Contract the host app calls to drive the wiki module, looked up by ARouter as an IProvider. It
 * covers setup (init, login, note limit), sharing and read acknowledgement, unread counts and
 * sync, opening note screens and minutes, and file upload progress. getUnreadCount and
 * getTaskTrackerUnreadCount return Unit, so an implementation can deliver counts only by side
 * effect.
 */
package com.sellelor.wikiservice

import android.app.Activity
import android.app.Application
import com.alibaba.android.arouter.facade.template.IProvider
import com.sellelor.wikiservice.bean.MinutesCreatedSource
import com.sellelor.wikiservice.bean.UserBean

/**
 * 维基模块对外提供的服务接口, 由ARouter按路径 /wiki/service 找到实现
 */
interface WikiRouter : IProvider {
    fun init(application: Application)

    fun setNotesLimitCount(count: Int)

    fun login(serverIp: String, sessionId: String, uid: Long, tid: Long, avatar: String, name: String)

    fun shareNote(noteId: Long, noteFrom: Int, permissionType: Int, toMemberIds: MutableList<Long>?)

    fun onBatchAckRead()

    fun getUnreadCount()

    fun getTaskTrackerUnreadCount()

    fun syncData()

    fun sendUserSelectedEvent(users: MutableList<UserBean>)

    fun showNoteDetailUI(activity: Activity, noteId: Long, from: String?, folderId: Long)

    fun sendFsUploadEvent(success: Boolean, filePath: String, percent: Int, fileName: String?)

    fun addFsUploadTaskId(taskId: Long)

    fun removeFsUploadTaskId(taskId: Long)

    fun writeNoteFromConfDetail(createdSource: MinutesCreatedSource, activity: Activity, eventId: Long, eventName: String?, startTime: Long)
}
