/*
 * Fetches the default template in the background and passes the result, whatever it is, to
 * NoteDetailActivity.handleTemplateResp on the UI thread.
 */
package com.sellelor.wikisdk.ui.note

import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.core.TemplateManager
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * @Description: 模板请求
 */
class ReqTemplateAsync(private val activity: NoteDetailActivity): (AnkoAsyncContext<NoteDetailActivity>) -> Unit {
    override fun invoke(task: AnkoAsyncContext<NoteDetailActivity>) {
        val data = TemplateManager.getDefaultTemplate()
        task.uiThread {
            LogUtil.i(activity.TAG, "reqTemplate -> rd = $data")
            // No isOK check is made here, so handleTemplateResp must deal with failed responses
            // itself.
            activity.handleTemplateResp(data)
        }
    }
}
