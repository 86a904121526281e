/*
 * Sets up the base library from the Application: XLog logging into the app's files directory, then
 * the Utils library, then the context that BaseContextHolder hands out.
 */
package com.sellelor.common.baselib

import android.app.Application

import com.blankj.utilcode.util.Utils
import com.sellelor.common.baselib.util.BaseContextHolder
import com.sellelor.common.baselib.util.LogBaseUtil

/**
 * App基础库初始化
 */
object BaselibManager {
    fun init(app: Application) {
        LogBaseUtil.init(LogBaseUtil.getLogDirPath(app))   // Log
        Utils.init(app)
        BaseContextHolder.initContext(app)                 // Context 及 Handle
    }
}
