/*
 * Describes an audio recording for the web view.
 */
package com.sellelor.wikisdk.core.local.js

import com.blankj.utilcode.util.TimeUtils
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.core.base.Constant
import com.sellelor.wikisdk.util.getAppContext
import com.sellelor.wikisdk.util.VoiceUtil
import java.text.DateFormat

/**
 * Description: WebViewJS需要的录音属性数据
 *
 */
data class ISoundRecord(var name: String?, var duration: Any?, var url: String?, var size: Any?) {
    companion object {
        /**
         * The name is a localized prefix plus the time formatted with the audio-name date format;
         * VoiceUtil reads duration and size from the file at filePath, which also serves as the
         * url.
         */
        fun getInstance(time: Long, filePath: String): ISoundRecord {
            return ISoundRecord(
                    getAppContext().getString(R.string.wk_audio_name_prefix) + TimeUtils.millis2String(time, Constant.DATE_FORMAT_4_AUDIO_NAME as DateFormat),
                    VoiceUtil.getVoiceDuration(filePath),
                    filePath,
                    VoiceUtil.getSize(filePath)
            )
        }
    }
}
