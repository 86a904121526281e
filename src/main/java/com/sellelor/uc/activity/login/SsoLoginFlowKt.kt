/*
 * Finishes an SSO login: handleLoginResult either hands a failed result to the caller's callback
 * or saves the SSO account in ConfigPrefs and then calls loadLogo. loadLogo measures the screen
 * and runs SessionLoginTask on the background executor. From the returned list it picks the image
 * whose area best matches the screen. It then opens OtherCompanyLogoActivity with a cached or
 * freshly downloaded file. Every failure or empty result along the way ends in showNextActivity
 * instead.
 */
package com.sellelor.uc.activity.login

import android.content.Intent
import android.text.TextUtils
import android.util.DisplayMetrics
import com.sellelor.uc.activity.OnFinishListener
import com.sellelor.uc.activity.login.task.SessionLoginTask
import com.sellelor.uc.base.common.SessionManager2
import com.sellelor.uc.base.common.ConfigPrefs
import com.sellelor.uc.base.common.Constants
import com.sellelor.uc.base.common.ReturnMessage2
import com.sellelor.uc.base.common.StoragePaths
import com.sellelor.uc.base.data.HistoryAccount
import com.sellelor.uc.base.log.LogUtil
import com.sellelor.uc.base.util.DaoProvider
import com.sellelor.uc.base.util.FileUtil
import com.sellelor.uc.base.util.ThreadPools
import com.sellelor.uc.biz.login.sso.SsoAccount
import com.sellelor.uc.biz.login.sso.toJson
import com.sellelor.uc.biz.settings.ServerAddress
import java.io.File

/**
 * 加载Logo
 */
fun SsoLoginActivity.loadLogo() {
    // Shared exit for the cached-file and downloaded-file paths: passes the local file path to
    // OtherCompanyLogoActivity and finishes this activity.
    val goLogoActivity = { path: String ->
        val intent = Intent(this, OtherCompanyLogoActivity::class.java)
        intent.putExtra(Constants.pathLabel, path)
        startActivity(intent)
        finish()
    }

    // Screen size comes from the session's global params when both width and height are stored; if
    // either is null, the current display metrics are read instead.
    val (screenWidth, screenHeight) = try {
        val globalParams = SessionManager2.getInstance().globalParams
        val w = globalParams.getAsInteger("global_screen_widthpx")
        val h = globalParams.getAsInteger("global_screen_heigthpx")
        if (w != null && h != null) {
            Pair(w, h)
        } else {
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)
            Pair(dm.widthPixels, dm.heightPixels)
        }
    } catch (e: Exception) {
        // Any exception while measuring the screen skips the logo and returns before the task is
        // created.
        showNextActivity()
        return
    }

    // Every branch that cannot produce a usable image URL falls back to showNextActivity. This
    // includes a null result, whose !! throws into the catch below.
    val task = SessionLoginTask(object :
        OnFinishListener<ReturnMessage2> {
        override fun onFinish(result: ReturnMessage2?) {
            try {
                val rm = result!!
                if (rm.isSuccess) {
                    if (rm.body != null) {
                        // A body that is not a list of these entries throws when cast or read, and
                        // the catch turns that into showNextActivity.
                        val list = rm.body as List<ServerAddress>
                        if (list.isNotEmpty()) {
                            // pick the image whose pixel area is closest to the screen's
                            val dmHw = screenWidth * screenHeight
                            // Example: a 1080x1920 screen has area 2,073,600; entries of 720x1280
                            // (disparity 1,152,000) and 1080x1920 (disparity 0) give index 1.
                            var minDisparityIndex = 0
                            var minDisparity =
                                Math.abs(dmHw * 1.0 - list[0].width * list[0].height)
                            var index = 1
                            val count = list.size
                            while (index < count) {
                                val disparity =
                                    Math.abs(dmHw * 1.0 - list[index].width * list[index].height)
                                // Because of <=, the later entry wins when two disparities are
                                // equal.
                                if (disparity <= minDisparity) {
                                    minDisparityIndex = index
                                    minDisparity = disparity
                                }
                                ++index
                            }

                            val url = list[minDisparityIndex].url
                            if (!TextUtils.isEmpty(url)) {
                                val dir = StoragePaths.getDownloadDir() + "welcome/"
                                FileUtil.createDir(dir)

                                val fileName: String
                                // The file name is the part after the last slash, so a/b/logo.png
                                // gives logo.png; with no slash or a trailing slash the whole URL
                                // string is the name.
                                val urlIndex = url!!.lastIndexOf("/")
                                fileName = if (urlIndex == -1 || urlIndex + 1 >= url.length) {
                                    url
                                } else {
                                    url.substring(urlIndex + 1)
                                }
                                val filePath = dir + fileName
                                val logo = File(filePath)
                                val cacheUrl = ConfigPrefs.getInstance().getString("company_logo_url")
                                // The file is reused only when it exists and the URL equals the
                                // one stored under company_logo_url. Otherwise DownloadLogoTask
                                // fetches it; its first callback opens the logo screen with the
                                // path it passes, and its second goes to showNextActivity.
                                if (logo.exists() && url == cacheUrl) {
                                    goLogoActivity(filePath)
                                } else {
                                    //download logo
                                    val downloadCompanyLogoTask = DownloadLogoTask(url, filePath, dir,
                                        { goLogoActivity(it) },
                                        { showNextActivity() })
                                    downloadCompanyLogoTask.executeOnExecutor(ThreadPools.backgroundExecutor)
                                }
                            } else {
                                showNextActivity()
                            }
                        } else {
                            showNextActivity()
                        }
                    } else {
                        showNextActivity()
                    }
                } else {
                    showNextActivity()
                }
            } catch (e: Exception) {
                showNextActivity()
            }
        }
    })
    // This function returns right away; navigation happens later from the listener.
    task.executeOnExecutor(ThreadPools.backgroundExecutor)
}

/**
 * 处理登录返回结果
 */
fun SsoLoginActivity.handleLoginResult(rm: ReturnMessage2,onLoginFailed:(ReturnMessage2)->Unit) {
    // Marks the last login as SSO: blanks the stored account and password, keeps the site URL,
    // stamps the manual login time, enables auto login and stores the account as JSON.
    val saveLastLoginInfo = { account: SsoAccount ->
        val cp = ConfigPrefs.getInstance()
        cp.putString("last_login_user_account", "")
        cp.putString("last_login_user_siteurl", account.siteUrl)
        cp.putString("last_login_user_pwd", "")
        cp.putLong("last_manual_login_time", System.currentTimeMillis())
        cp.putBoolean("auto_login_app", true)
        cp.putBoolean("login_by_company", false)
        cp.putBoolean("login_by_sso", true)
        cp.putString("login_sso_account_json", account.toJson())
        LogUtil.i("SSO", "saveLastLoginInfo -> sso login success, save account = ${account.toJson()}")

        SessionManager2.getInstance().currentUser?.let {
            // Runs only when a current user exists; the history login category is updated off the
            // calling thread.
            ThreadPools.execute(Runnable { DaoProvider.groupDao.updateLoginCategory(it.loginName, HistoryAccount.LOGIN_CATEGORY_SSO) })
        }
    }

    // A non-zero error code goes to the caller's callback without saving state or loading the
    // logo.
    if (rm.errorCode != 0) {
        onLoginFailed.invoke(rm)
    } else {
        val data = rm.data
        // If data is not an SsoAccount nothing is saved, but loadLogo still runs.
        if (data is SsoAccount) {
            saveLastLoginInfo.invoke(data)
        }
        loadLogo()
    }
}
