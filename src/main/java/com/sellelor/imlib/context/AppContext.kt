/*
 * Holds the Application passed to init as the SDK's shared Context; getContext throws if
 * setApplication has not yet run.
 */
package com.sellelor.imlib.context

import android.app.Application
import android.content.Context
import android.os.Handler

/**
 * description: 持有 Application 作为全局上下文
 */
object AppContext {
    private lateinit var context: Application
    private val handler = Handler()
    fun setApplication(application: Application) {
        context = application
    }

    @JvmStatic
    fun getContext(): Context = context
}
