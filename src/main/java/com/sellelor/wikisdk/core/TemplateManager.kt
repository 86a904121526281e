/*
 * Supplies the wiki's default template, keeping a volatile in-memory copy and persisting copies
 * fetched from the server through the template DAO. getDefaultTemplate's finally block always
 * runs, and its return replaces any return made inside the try. The result therefore comes from
 * the DAO's stored default, or else from an empty-content Template.
 */
package com.sellelor.wikisdk.core

import android.support.annotation.WorkerThread
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.core.base.ReturnData
import com.sellelor.wikisdk.core.base.rd
import com.sellelor.wikisdk.core.local.db.entity.Template
import com.sellelor.wikisdk.util.ErrHandler
import com.sellelor.wikisdk.util.Injection

/**
 * 模板资源管理类
 */
object TemplateManager {
  private const val TAG = "TemplateManager"

  /**
   * Volatile so a value written on one worker thread is seen by others. It is cleared by
   * clearCache and by forceRefresh.
   */
  @Volatile var defaultTemplate: Template? = null
  private val wikiService
    get() = Injection.provideWikiService()
  private val templateDao
    get() = Injection.provideTemplateDao()

  @WorkerThread
  fun getDefaultTemplate(forceRefresh: Boolean = false): ReturnData<Template> {
    try {
      if (forceRefresh) {
        defaultTemplate = null
      }
      defaultTemplate?.let {
        return it.rd()
      }

      // If handleResponse throws, the insert is skipped and the DAO keeps whatever it already
      // held.
      val resp = wikiService.templateDetailByCategoryId().execute()
      val template = ErrHandler.handleResponse(resp.body()).rd().data
      templateDao.insert(template)
    } catch (t: Throwable) {
      LogUtil.w(TAG, "getDefaultTemplate -> Throwable = $t")
    } finally {
      // 去本地查询模板，如果还是没有，就使用空模板
      templateDao.queryDefaultTemplate()?.let {
        // The stored row becomes the in-memory copy.
        defaultTemplate = it
        return it.rd()
      }

      LogUtil.w(TAG, "getDefaultTemplate -> failed")
      // The empty fallback is not cached, so the next call tries the server again.
      return Template().apply { content = "" }.rd()
    }
  }


  /**
   * 清除缓存
   */
  fun clearCache() {
    defaultTemplate = null
  }
}
