/*
 * Formats each line written to the log files as "MM-dd HH:mm:ss|level|tag|message" in the US
 * locale, using XLog's short level name. A null tag or message is written as "null".
 */
package com.sellelor.common.baselib.util

import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.flattener.Flattener

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object FilePrinterFlattener : Flattener {
    override fun flatten(logLevel: Int, tag: String?, message: String?): String {
        val dateFormat = SimpleDateFormat("MM-dd HH:mm:ss", Locale.US)
        val time = Date(System.currentTimeMillis())
        val timeStr = dateFormat.format(time)
        return timeStr + "|" + LogLevel.getShortLevelName(logLevel) + "|" + tag + "|" + message
    }
}
