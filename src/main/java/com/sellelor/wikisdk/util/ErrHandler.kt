/*
 * Turns server result codes into exceptions and user-facing toasts. handleResponse returns the
 * payload on code 0 and otherwise throws ApiException. It keeps the message for the listed codes
 * and collapses a null response or any other code to -1. handle shows a specific toast for four
 * codes and a generic one for the rest, including 15101 and -1.
 */
package com.sellelor.wikisdk.util

import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.base.ApiException
import com.sellelor.wikisdk.core.base.ReturnData

object ErrHandler {

    private const val TAG = "ErrHandler"

    fun handle(code: Int) {
        LogUtil.w(TAG, "handle -> $code")
        // Code 0 means success, so nothing is shown.
        if (code == 0) {
            return
        }

        when (code) {
            15106 -> {
                ViewUtil.toast(R.string.wk_error_note_not_found)
            }

            15120 -> {
                ViewUtil.toast(R.string.wk_error_folder_has_notes_cannot_del)
            }

            15113 -> {
                ViewUtil.toast(R.string.wk_error_note_has_shared_to_cur_event)
            }

            15114 -> {
                ViewUtil.toast(R.string.wk_error_conf_cancelled_cannot_share_note)
            }

            else -> ViewUtil.toast(R.string.wk_error_message)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> handleResponse(data: ReturnData<T>?): T {
        if (data == null) {
            throw ApiException(-1, null)
        }
        when (data.code) {
            0 -> {
                // The cast is unchecked because T is erased, so a mismatched payload only fails
                // later, where the caller uses it.
                return data.data as T
            }

            15101 -> {
                throw ApiException(15101, data.msg)
            }

            15106 -> {
                throw ApiException(15106, data.msg)
            }

            15120 -> {
                throw ApiException(15120, data.msg)
            }

            15113 -> {
                throw ApiException(15113, data.msg)
            }

            15114 -> {
                throw ApiException(15114, data.msg)
            }

            else -> throw ApiException(-1, null)
        }
    }

}
