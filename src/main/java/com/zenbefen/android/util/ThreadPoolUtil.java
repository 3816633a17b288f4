/*
 * Keeps two shared executors, made on first use: an unbounded cached pool for one-off work and a
 * two-thread scheduler for delayed work. Their synchronized getters rebuild either one if it has
 * been shut down. A repeating task gets its own single-thread scheduler instead, which the caller
 * owns and must pass to releaseThreadPool(ScheduledExecutorService) to stop. Delayed tasks are
 * stopped through their Future.
 */
package com.zenbefen.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Background work: a shared cached pool for one-off tasks and a shared scheduler for delayed
 * tasks; a repeating task gets its own scheduler, which the caller stops with releaseThreadPool.
 * Times are milliseconds.
 */
public class ThreadPoolUtil {

    private static ExecutorService cachedThreadPool;
    private static ScheduledExecutorService scheduledThreadPool;

    private static synchronized ExecutorService getCachedThreadPool() {
        if (cachedThreadPool == null || cachedThreadPool.isShutdown()) {
            // The cached pool adds a thread whenever none is idle, so a burst of long tasks
            // creates as many threads.
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        return cachedThreadPool;
    }

    private static synchronized ScheduledExecutorService getScheduledThreadPool() {
        if (scheduledThreadPool == null || scheduledThreadPool.isShutdown()) {
            // Two threads serve every delayed task, so two long-running ones hold up the rest
            // until they finish.
            scheduledThreadPool = Executors.newScheduledThreadPool(2);
        }
        return scheduledThreadPool;
    }

    public static void executeCachedThread(Runnable runnable) {
        getCachedThreadPool().execute(runnable);
    }

    /**
     * Runs the task once after the delay; cancel it with releaseThreadPool(Future).
     */
    @SuppressWarnings("unchecked")
    public static <T> Future<T> executeScheduledThread(Runnable runnable, long delay) {
        // The cast is unchecked; because a Runnable is scheduled, get() on the Future returns null
        // once it has run.
        return (Future<T>) getScheduledThreadPool().schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the task after initialDelay and then every period, on a scheduler of its own.
     */
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable runnable, long initialDelay, long period) {
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        // Runs never overlap: a run longer than the period makes the next one start late, and if a
        // run throws, no later runs happen.
        service.scheduleAtFixedRate(runnable, initialDelay, period, TimeUnit.MILLISECONDS);
        return service;
    }

    /**
     * Runs the task now and then every period.
     */
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable runnable, long period) {
        return executeScheduleAtFixedRate(runnable, 0, period);
    }

    public static void releaseThreadPool(ScheduledExecutorService service) {
        if (service != null && !service.isShutdown()) {
            // shutdownNow interrupts the running task and drops pending runs; a task that ignores
            // interrupts still runs to its end.
            service.shutdownNow();
        }
    }

    public static void releaseThreadPool(Future<?> future) {
        if (future != null && !future.isDone()) {
            // cancel(true) interrupts a task that has already started; a task not yet started
            // never runs.
            future.cancel(true);
        }
    }
}
