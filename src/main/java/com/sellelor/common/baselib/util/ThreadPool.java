/*
 * Holds app-wide static executors, each created when the class loads and set aside for one kind of
 * work. The helper methods submit a Runnable to a chosen executor or to AsyncTask's shared pool.
 * recycle empties the waiting queues of the message pool and the app-center pool.
 */
package com.sellelor.common.baselib.util;

import android.os.AsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    // 最大同时获取页面图片缩略图线程数量
    public static final int BITMAP_THREAD_MAX = 3;

    /**
     * Pool sizes follow the core count: with 4 cores, CORE_POOL_SIZE is 5 and MAXIMUM_POOL_SIZE is
     * 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    public static final Executor LOG_THREAD_POOL = Executors.newSingleThreadExecutor(); // 专门用于收集和发送日志的线程
    /**
     * With zero core threads and a large queue, ThreadPoolExecutor starts one worker for queued
     * tasks and adds more only once the queue is full. With a maximum of 1, tasks run one at a
     * time in order, and the thread ends after 10 idle seconds. This field is not final and can be
     * replaced.
     */
    public static Executor CHANNEL_THREAD_POOL = new ThreadPoolExecutor(0, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10000)); // 频道成员变更处理线程
    public final static Executor CALENDAR_THREAD_POOL = new ThreadPoolExecutor(0, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10000)); // 用于执行更新日历event表的线程
    public final static Executor MQ_THREAD_POOL = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10000));
    /**
     * One core thread; threads beyond it, up to 5, start only after 10000 tasks are waiting.
     * Further submissions are then rejected with RejectedExecutionException under the default
     * policy.
     */
    public final static Executor MSG_THREAD_POOL = new ThreadPoolExecutor(1, 5, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10000));
    public final static Executor COMMON_THREAD_POOL = AsyncTask.THREAD_POOL_EXECUTOR;
    /**
     * Runs CORE_POOL_SIZE tasks in parallel; extra threads up to the maximum start only when the
     * queue is full.
     */
    public final static Executor DB_THREAD_POOL = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 20L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10000)); // 用于数据库操作
    public final static Executor AVATAR_THREAD_POOL = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10000)); // 头像下载
    public static final Executor YUNKU_THREAD_POOL = new ThreadPoolExecutor(0, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10000));
    public final static Executor EXCHANGE_SYNC_THREAD_POOL = new ThreadPoolExecutor(0, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10000));
    /**
     * Smaller queue: after 100 waiting tasks the pool grows to 3 threads, and then submissions are
     * rejected.
     */
    public static final Executor APPCENTER_THREAD_POOL = new ThreadPoolExecutor(1, 3, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(100)); // 用于应用中心下载任务
    public static final Executor CACHED_THREAD_POOL = Executors.newCachedThreadPool();

    public static void executeAsyncTask(Runnable task) {
        COMMON_THREAD_POOL.execute(task);
    }

    /**
     * A null executor falls back to the AsyncTask pool.
     */
    public static void executeAsyncTask(Runnable task, Executor executor) {
        if (executor != null) {
            executor.execute(task);
        } else {
            COMMON_THREAD_POOL.execute(task);
        }
    }

    /**
     * 清除线程池中的任务队列(消息队列、应用中心的任务队列)
     */
    public static void recycle() {
        // Both casts require these fields to be ThreadPoolExecutor instances; clearing removes
        // waiting tasks only, and running ones finish.
        BlockingQueue<Runnable> msgThreadPoolQueue = ((ThreadPoolExecutor) MSG_THREAD_POOL).getQueue();
        if (null != msgThreadPoolQueue) {
            msgThreadPoolQueue.clear();
        }
        BlockingQueue<Runnable> appCenterThreadPoolQueue = ((ThreadPoolExecutor) APPCENTER_THREAD_POOL).getQueue();
        if (null != appCenterThreadPoolQueue) {
            appCenterThreadPoolQueue.clear();
        }
    }
}
