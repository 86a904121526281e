/*
 * Supplies one shared set of executors: a single thread for disk work, a pool of three threads for
 * network work, and an executor that posts to the Android main Looper.
 */
package com.sellelor.tudousdk

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

open class AppExecutors(private val diskIO: Executor, private val networkIO: Executor, private val mainThread: Executor)  {

    companion object{
        @Volatile
        private var instance: AppExecutors? = null

        fun getInstance() =
                instance ?: synchronized(this) {
                    instance ?: AppExecutors().also { instance = it }
                }
    }

    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // Posting runs the command later on the main thread, even when execute is called from
            // the main thread.
            mainThreadHandler.post(command)
        }
    }

    private constructor() : this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3), MainThreadExecutor())

    fun diskIO(): Executor {
        return diskIO
    }

    fun networkIO(): Executor {
        return networkIO
    }

    fun mainThread(): Executor {
        return mainThread
    }
}
