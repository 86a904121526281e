/*
 * Lazily creates one shared executor, using double-checked locking on the volatile field, so
 * analytics calls run off the caller's thread in submission order.
 */
package com.sellelor.calenderapp.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class AnalyticsExecutor {

    private static volatile ExecutorService executor;

    static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (AnalyticsExecutor.class) {
                if (executor == null) {
                    // Core size 0, at most one thread and an unbounded queue: tasks queue rather
                    // than being rejected, run one at a time, and the idle worker ends after 60
                    // seconds.
                    executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return executor;
    }
}
