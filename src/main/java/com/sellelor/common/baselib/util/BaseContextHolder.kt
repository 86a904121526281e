/*
 * Holds the Application given to initContext and hands it out as a Context. Reading context before
 * that call throws, because the field is lateinit.
 */
package com.sellelor.common.baselib.util

import android.app.Application
import android.content.Context
import android.os.Handler

object BaseContextHolder {
    // 不能使用 lateinit 修饰基础类型，如 String、Boolean
    private lateinit var application: Application

    @JvmStatic
    val context: Context
    get() = application

    @JvmStatic
    val handler : Handler = Handler()

    fun initContext(application: Application) {
        this.application = application
    }
}
