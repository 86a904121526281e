/*
 * Holds one shared formatter rendering time as 14 digits, year to second.
 */
package com.sellelor.wikisdk.core.base

import java.text.SimpleDateFormat
import java.util.Locale

object Constant {
    /**
     * 录音文件名中的时间格式
     */
    val DATE_FORMAT_4_AUDIO_NAME = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
}
