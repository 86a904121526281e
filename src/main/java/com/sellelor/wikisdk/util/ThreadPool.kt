/*
 * Runs a task on the host router's thread pool when one is provided, and otherwise on AsyncTask's
 * shared executor.
 */
package com.sellelor.wikisdk.util

import android.os.AsyncTask

object ThreadPool {

    fun execute(f: () -> Unit) {
        val threadPool = Injection.provideHostRouter()?.threadPool
        if (threadPool != null) {
            threadPool.execute { f.invoke() }
        } else {
            AsyncTask.THREAD_POOL_EXECUTOR.execute { f.invoke() }
        }
    }
}
