package com.sellelor.uc.base.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's shared executors. Callers name them under several names: each name is one of the pools below.
 */
public class ThreadPools {
    /** Short background work: AsyncTasks, database and HTTP requests. */
    public static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool();
    public static final ExecutorService EXECUTOR = DEFAULT_EXECUTOR;
    public static final ExecutorService executor = DEFAULT_EXECUTOR;
    public static final ExecutorService defaultExecutor = DEFAULT_EXECUTOR;
    public static final ExecutorService THREAD_POOL = DEFAULT_EXECUTOR;
    public static final ExecutorService COMMON_POOL = DEFAULT_EXECUTOR;
    public static final ExecutorService FULL_TASK_POOL = DEFAULT_EXECUTOR;
    public static final ExecutorService REQUEST_EXECUTOR = DEFAULT_EXECUTOR;
    public static final ExecutorService sharedExecutor = DEFAULT_EXECUTOR;

    /** Tasks that load or sync data. */
    public static final ExecutorService TASK_EXECUTOR = Executors.newFixedThreadPool(4);
    public static final ExecutorService taskExecutor = TASK_EXECUTOR;
    public static final ExecutorService COMMON_EXECUTOR = TASK_EXECUTOR;
    public static final ExecutorService commonExecutor = TASK_EXECUTOR;
    public static final ExecutorService FIX_POOL = TASK_EXECUTOR;
    public static final ExecutorService LOAD_EXECUTOR = TASK_EXECUTOR;
    public static final ExecutorService contacterPool = TASK_EXECUTOR;
    public static final ExecutorService contactExecutor = TASK_EXECUTOR;
    public static final ExecutorService SECONDARY_EXECUTOR = TASK_EXECUTOR;

    /** Work the user does not wait for: logs, searches, batches. */
    public static final ExecutorService BACKGROUND_EXECUTOR = Executors.newFixedThreadPool(2);
    public static final ExecutorService backgroundExecutor = BACKGROUND_EXECUTOR;
    public static final ExecutorService TRANSLATE_EXECUTOR = BACKGROUND_EXECUTOR;

    /** Work that must run in order, one task at a time. */
    public static final ExecutorService SINGLE_EXECUTOR = Executors.newFixedThreadPool(1);
    public static final ExecutorService calendarExecutor = Executors.newFixedThreadPool(1);
    public static final ExecutorService confExecutor = Executors.newFixedThreadPool(1);
    public static final ExecutorService conferenceSyncExecutor = confExecutor;

    public static void execute(Runnable runnable) {
        DEFAULT_EXECUTOR.execute(runnable);
    }

    public static void execute(Runnable runnable, Executor executor) {
        executor.execute(runnable);
    }

    public static void post(Runnable runnable) {
        BACKGROUND_EXECUTOR.execute(runnable);
    }

    public static void runTask(Runnable runnable) {
        TASK_EXECUTOR.execute(runnable);
    }

    /** Drops the tasks still queued (on logout), so that none of them runs for the next user. */
    public static void reset() {
        for (ExecutorService pool : new ExecutorService[]{DEFAULT_EXECUTOR, TASK_EXECUTOR, BACKGROUND_EXECUTOR,
                SINGLE_EXECUTOR, calendarExecutor, confExecutor}) {
            ((ThreadPoolExecutor) pool).getQueue().clear();
        }
    }
}
