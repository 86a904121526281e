/*
 * Entry point of the wiki SDK. init hands the Application to the shared utility and context
 * holders. login stores the session, resets the managers' caches and registers this object with
 * IMSdk for AppWiki. syncData runs a full refresh across the other managers and then starts
 * SyncProxy. The object also implements both IM listener interfaces. A Connected status fires a
 * reconnected event, and messages carrying WikiContent are forwarded to NotifyProcessor and then
 * ExtManager.
 */
package com.sellelor.wikisdk.core

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.imlib.IMSdk
import com.sellelor.imlib.mgr.listener.ImListener
import com.sellelor.imlib.mgr.listener.NetStatus
import com.sellelor.imlib.mgr.listener.ReceiveListener
import com.sellelor.imlib.msg.IMMessage
import com.sellelor.imlib.thrift.AppId
import com.sellelor.imlib.thrift.WikiContent
import com.sellelor.wikisdk.core.base.rd
import com.sellelor.wikisdk.core.base.sendEvent
import com.sellelor.wikisdk.core.base.sendUcasReconnectedEvent
import com.sellelor.wikisdk.core.entity.Session
import com.sellelor.wikisdk.core.local.pref.SessionManager
import com.sellelor.wikisdk.core.local.pref.UserPrefManager
import com.sellelor.wikisdk.core.remote.ucas.NotifyProcessor
import com.sellelor.wikisdk.core.sync.SyncProxy
import com.sellelor.wikisdk.util.ContextHolder
import com.sellelor.wikisdk.util.Injection

/**
 * Wiki 控制器类
 */
object WikiManager : ImListener, ReceiveListener {
  private const val TAG = "WikiManager"

  fun init(application: Application) {
    LogUtil.i(TAG, "init -> ")
    Utils.init(application)
    ContextHolder.init(application)
    SessionManager.init(application)
  }

  fun setNotesLimitCount(count: Int) {
    LogUtil.i(TAG, "setNotesLimitCount -> count = $count")
    NoteManager.noteMaxCount = count
  }

  fun login(session: Session) {
    LogUtil.i(TAG, "login -> session = $session")
    SessionManager.setSession(session)
    UserPrefManager.init(session.userId)
    clearCache()
    Injection.updateCache()
    // The casts pick which interface the object is registered under, since it implements both.
    IMSdk.addImListener(AppId.AppWiki, this as ImListener)
    IMSdk.addPresenceListener(AppId.AppWiki, this as ReceiveListener)
  }

  /**
   * Locks on the object monitor, so overlapping syncData calls run one after another.
   */
  @Synchronized
  fun syncData() {
    clearCache()
    // getUnreadCount only queues its request and returns. getDefaultTemplate runs its request on
    // this thread.
    NoticeManager.getUnreadCount()
    ExtManager.getTaskTrackerUnreadCount()
    TemplateManager.getDefaultTemplate()
    val rdFolder = FolderManager.pullFolders()
    val rdNote = NoteManager.pullNotes()
    NoteManager.queryUltralimitTime()
    // Reports true only when both the folder pull and the note pull succeed. Template and unread
    // counts do not affect the event, and SyncProxy.sync runs either way.
    when {
      rdFolder.isOK && rdNote.isOK -> {
        sendEvent("com.sellelor.wiki.syncDataEvent", true.rd())
      }
      else -> {
        LogUtil.i(TAG, "syncData -> not all sync success")
        sendEvent("com.sellelor.wiki.syncDataEvent", false.rd())
      }
    }
    LogUtil.i(TAG, "syncData -> SyncProxy.sync")
    SyncProxy.sync()
    // 启动处理 tudou 的未完成同步
    SyncProxy.startSyncPendingTudouTask()
  }

  // 连接状态监听
  override fun onReceive(status: NetStatus) {
    when (status) {
      NetStatus.Connected -> {
        LogUtil.i(TAG, "sendUcasReconnectedEvent ->")
        sendUcasReconnectedEvent()
      }
      else -> {}
    }
  }

  // IM消息监听
  override fun onReceive(message: IMMessage?) {
    // A null message also returns here, so message is non-null below. The content still needs an
    // explicit cast.
    if (message?.content !is WikiContent) {
      return
    }
    NotifyProcessor.process(
      message.seq,
      message.protocolId.toInt(),
      (message.content as WikiContent).content,
      message.isFromLocalUser,
      message.from?.userID)
    // 处理任务通知
    ExtManager.processNotification(message)
  }

  /**
   * 清除缓存
   */
  private fun clearCache() {
    // Called by both login and syncData before fresh data is loaded.
    FolderManager.clearCache()
    NoteManager.clearCache()
    TemplateManager.clearCache()
  }
}
