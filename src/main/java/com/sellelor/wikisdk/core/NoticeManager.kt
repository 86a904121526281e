/*
 * Wraps the wiki service's notice-center calls: acknowledging read notices, pulling a notice list
 * and fetching the unread count. ackReadNotice and getUnreadCount run their requests on ThreadPool
 * and return at once. Their failures are only logged, and the unread count reaches other
 * components only as a broadcast. getNoticeList blocks on the caller's thread and reports both
 * success and failure through ReturnData.
 */
package com.sellelor.wikisdk.core

import android.content.Intent
import android.support.annotation.WorkerThread
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.core.base.ReturnData
import com.sellelor.wikisdk.core.base.code
import com.sellelor.wikisdk.core.base.rd
import com.sellelor.wikisdk.core.entity.Notice
import com.sellelor.wikisdk.util.BroadcastUtil
import com.sellelor.wikisdk.util.ErrHandler
import com.sellelor.wikisdk.util.Injection
import com.sellelor.wikisdk.util.ThreadPool

/**
 * 消息中心管理类
 */
object NoticeManager {
  private const val TAG = "NoticeManager"

  /**
   * Computed on each access rather than stored, so every request asks Injection for the service
   * anew.
   */
  private val wikiService
    get() = Injection.provideWikiService()

  /**
   * 确认已读
   */
  fun ackReadNotice() {
    ThreadPool.execute {
      try {
        // The response is only logged, never checked.
        val resp = wikiService.ackreadNotice().execute().body()
        LogUtil.i(TAG, "ackReadNotice -> $resp")
      } catch (t: Throwable) {
        LogUtil.w(TAG, "ackReadNotice -> Throwable = $t")
      }
    }
  }

  /**
   * 拉取消息列表
   */
  @WorkerThread
  fun getNoticeList(pullFromType: Int, sinceUpdateTime: Long): ReturnData<List<Notice>> {
    try {
      val resp = wikiService.messageList(sinceUpdateTime, pullFromType).execute().body()
      // Any error raised while unwrapping the body falls into the catch below. On success each
      // item is converted with Notice.getInstance.
      return ErrHandler.handleResponse(resp).map { Notice.getInstance(it) }.rd()
    } catch (t: Throwable) {
      LogUtil.w(TAG, "getNoticeList -> Throwable = $t")
      // Failure is returned as a ReturnData holding a code derived from the throwable, not
      // rethrown.
      return ReturnData(t.code())
    }
  }

  /**
   * 获取消息中心未读消息数量
   */
  @WorkerThread
  fun getUnreadCount() {
    ThreadPool.execute {
      try {
        val resp = wikiService.unreadCount().execute().body()
        val r = ErrHandler.handleResponse(resp)
        // Nothing is broadcast if the request or handleResponse throws.
        BroadcastUtil.sendBroadcast(Intent().apply {
          action = "com.sellelor.uc.action.wiki_unread_count"
          putExtra("extra_wiki_unread_count", r.unread_count)
        })
      } catch (t: Throwable) {
        LogUtil.w(TAG, "getUnreadCount -> Throwable = $t")
      }
    }
  }
}
