/*
 * Downloads a file from url to savePath on an AsyncTask background thread, then calls
 * successCallback with savePath or failedCallback on the main thread.
 */
package com.sellelor.uc.activity.login

import android.os.AsyncTask
import com.sellelor.uc.api.UcRequestApi
import com.sellelor.uc.base.common.ConfigPrefs
import com.sellelor.uc.base.common.ReturnMessage2
import com.sellelor.uc.base.util.FileUtil

class DownloadLogoTask(
        private var url: String,
        private var savePath: String,
        private var dir: String,
        private val successCallback: ((path: String) -> Unit),
        private val failedCallback: (() -> Unit)
) : AsyncTask<Void, Void, ReturnMessage2>() {

    override fun doInBackground(vararg params: Void?): ReturnMessage2 {
        return try {
            FileUtil.makeDirs(dir)
            // The URL is stored before the download starts, so it is recorded even when the
            // download fails.
            ConfigPrefs.getInstance().putString("company_logo_url", url)

            val rm = UcRequestApi.getInstance().downloadFileNoProgress(url, savePath)

            rm
        } catch (e: Exception) {
            // Any exception becomes a ReturnMessage2 with errorCode -1 instead of escaping
            // doInBackground.
            ReturnMessage2().apply { errorCode = -1 }
        }
    }

    override fun onPostExecute(returnMessage: ReturnMessage2) {
        if (returnMessage.isSuccess) {
            successCallback(savePath)
        } else {
            failedCallback()
        }
    }
}
