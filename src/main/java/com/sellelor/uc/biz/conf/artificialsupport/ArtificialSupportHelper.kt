/*
 * Decides whether to open the artificial support page after a conference is added. A worker-thread
 * check POSTs the user id to firstConferenceUrl. If the server reports a first conference, it
 * builds a page URL with user details and stores it in ArtificialSupportPrefs.supportUrl.
 * showSupportPageIfNeeded runs that check in the background and starts ArtificialSupportActivity
 * on the UI thread. ArtificialSupportPrefs.hasShownSupportPage stops further requests once the
 * server has answered successfully.
 */
@file:JvmName("ArtificialSupportHelper")

package com.sellelor.uc.biz.conf.artificialsupport

import android.content.Intent
import android.support.annotation.WorkerThread
import com.sellelor.uc.MyApplication
import com.sellelor.uc.activity.conf.AddConferenceActivity
import com.sellelor.uc.activity.conf.ArtificialSupportActivity
import com.sellelor.uc.api.JsonRequest
import com.sellelor.uc.api.UcConnection
import com.sellelor.uc.base.common.DaoFactory
import com.sellelor.uc.base.common.SessionManager2
import com.sellelor.uc.base.log.LogUtil
import com.sellelor.uc.base.util.DeviceUtil2
import org.json.JSONObject
import java.net.URLEncoder
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

@WorkerThread
private fun checkIfIsFirstConference(): Boolean {
    val pageUrl = ArtificialSupportPrefs.supportPageUrl
    if (pageUrl == null) {
        LogUtil.warn("ArtificialSupportHelper", "checkIfIsFirstConference -> pageUrl == null")
        return false
    } else {
        // Once the flag is set, the function returns false at once and sends no request.
        if (ArtificialSupportPrefs.hasShownSupportPage) {
            return false
        }
        val firstConferenceUrl = ArtificialSupportPrefs.firstConferenceUrl
        run {
            try {
                val param = JSONObject()
                param.put("userId", SessionManager2.getInstance().userId)
                val request = JsonRequest(firstConferenceUrl, param, "POST")
                request.resendTimes = 3
                val jsonResult = UcConnection.getInstance().sendCommonRequest(request)
                // The flag is set on any status-0 reply, whether isFirstConference is 1 or not. A
                // non-zero status or an exception leaves it unset, so a later call asks again.
                // Both of those cases fall through to the final return false.
                if (jsonResult.getInt("status") == 0) {
                    ArtificialSupportPrefs.hasShownSupportPage = true
                    val result = jsonResult.getJSONObject("result")
                    if (result.getInt("isFirstConference") == 1) {
                        val url = buildSupportPageUrl(ArtificialSupportPrefs.supportPageUrl)
                        ArtificialSupportPrefs.supportUrl = url
                        LogUtil.info("ArtificialSupportHelper", "checkIfIsFirstConference -> true, url = $url")
                        return true
                    } else {
                        LogUtil.info("ArtificialSupportHelper", "checkIfIsFirstConference -> false")
                        return false
                    }
                }
            } catch (e: Exception) {
                // Network and JSON errors, such as a missing "result" key, are only logged and end
                // as false.
                LogUtil.info("ArtificialSupportHelper", "checkIfIsFirstConference ->", e)
            }

        }
    }
    return false
}

@WorkerThread
private fun buildSupportPageUrl(url: String?): String {
    val numberKey = "local_number"
    // The phone parameter is the stored setting under "local_number".
    val number: String = DaoFactory.getSettings().getStringSetting(numberKey)
    val isEnglish = DeviceUtil2.isEnglish(MyApplication.getAppContext())
    val lang = if (isEnglish) "en-US" else "zh-CN"
    val sessionManager = SessionManager2.getInstance()
    val userId = sessionManager.userId
    val name = sessionManager.userName ?: ""
    val applyfrom = 1
    val appId = "tb"
    // A null base URL gives a string that starts directly with "?userId=".
    val sb = StringBuilder(url ?: "")
    // Values are URL-encoded before they are appended, for example
    // "…/survey/apply.html?userId=42&name=&phone=123&lang=zh-CN&applyFrom=1&appId=tb".
    sb.append("?userId=")
            .append(URLEncoder.encode(userId.toString(), "UTF-8"))
            .append("&name=")
            .append(URLEncoder.encode(name, "UTF-8"))
            .append("&phone=")
            .append(URLEncoder.encode(number, "UTF-8"))
            .append("&lang=")
            .append(lang)
            .append("&applyFrom=")
            .append(applyfrom)
            .append("&appId=")
            .append(appId)
    return sb.toString()
}

fun shouldShowSupportPage(): Boolean {
    return checkIfIsFirstConference()

}


/**
 * When shouldShow is false, onTaskFinish runs synchronously on the caller's thread and no
 * background work starts.
 */
fun AddConferenceActivity.showSupportPageIfNeeded(shouldShow: Boolean, onTaskFinish: () -> Unit) {
    if (!shouldShow) {
        onTaskFinish()
        return
    }
    doAsync {
        // This local shadows the parameter; from here on it holds the server check's result.
        val shouldShow = shouldShowSupportPage()
        uiThread {
            if (shouldShow) {
                // The activity is reached through Anko's weak reference. If it is gone, no page
                // starts, but onTaskFinish below still runs in this block.
                weakRef.get()?.apply{
                    startActivity(Intent(this, ArtificialSupportActivity::class.java))
                }
            }
            onTaskFinish()
        }
    }
}
