/*
 * Holds the process-wide Application and exposes top-level accessors, so callers need not pass a
 * context.
 */
package com.sellelor.wikisdk.util

import android.app.Application

import com.blankj.utilcode.util.Utils

/**
 * 使用前，请确保已调用过 {@link #init(Application)}
 * 未调用时，回退到 {@link Utils#getApp()} 获取。
 */
object ContextHolder {
    private var application: Application? = null

    fun init(application: Application) {
        ContextHolder.application = application
    }

    fun getApp(): Application {
        if (application == null) {
            // The fallback result is cached, so later calls skip it. If it is null, the !! below
            // throws.
            application = Utils.getApp()
        }
        return application!!
    }
}

/**
 * The JvmName keeps this getter from clashing with getAppContext() below in the generated class.
 */
val appContext: Application
    @JvmName("appContextProperty") get() = ContextHolder.getApp()

fun getAppContext(): Application = ContextHolder.getApp()
