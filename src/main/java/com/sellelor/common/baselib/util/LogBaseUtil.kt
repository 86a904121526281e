/*
 * Wraps XLog. The level methods forward to it, and init sends every level both to logcat and to
 * files named by date in the directory from getLogDirPath, tagging all entries with one global
 * tag. BaselibManager calls getLogDirPath and then init.
 */
package com.sellelor.common.baselib.util

import android.app.Application
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import java.io.File

/**
 * 日志输出封装
 */
object LogBaseUtil {

    fun v(msg: Any) {
        XLog.v(msg)
    }

    fun d(msg: Any) {
        XLog.d(msg)
    }

    fun i(msg: Any) {
        XLog.i(msg)
    }

    fun w(msg: Any) {
        XLog.w(msg)
    }

    fun e(msg: Any) {
        XLog.e(msg)
    }

    /**
     * The age limit for log files in milliseconds: 1000*60*60*24*7 = 604,800,000, which is seven
     * days. Files last modified longer ago than this are removed by the clean strategy set in
     * init.
     */
    var MAX_TIME = (1000 * 60 * 60 * 24 * 7).toLong()
        private set

    val LOG_PATH = "/log/base"

    /**
     * 日志路径
     */
    fun getLogDirPath(application: Application): String {
        val filesDir = application.filesDir
        val filePath = filesDir.absolutePath + LOG_PATH
        val fileDir = File(filePath)
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        return fileDir.absolutePath
    }

    /**
     * 初始化日志工具
     */
    fun init(logDirPath: String) {

        // 日志配置
        val config = LogConfiguration.Builder()
                .logLevel(LogLevel.ALL) // 指定日志级别，低于该级别的日志将不会被打印
                .tag("TONOTE") // 指定日志全局 TAG
                .build()

        // 日志打印
        val printer = com.elvishew.xlog.printer.AndroidPrinter()

        // 文件打印的Printer
        val filePrinter = com.elvishew.xlog.printer.file.FilePrinter.Builder(logDirPath) // 指定保存日志文件的路径
                .logFlattener(FilePrinterFlattener) // 指定日志平铺器
                .fileNameGenerator(com.elvishew.xlog.printer.file.naming.DateFileNameGenerator())
                .cleanStrategy(com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy(MAX_TIME)) // 指定日志文件保存策略
                .build()

        // 日志记录池
        XLog.init(config, printer, filePrinter)
    }
}
