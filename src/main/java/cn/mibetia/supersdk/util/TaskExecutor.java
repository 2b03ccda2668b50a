/*
 * Runs background work on a fixed-size pool of daemon threads, each named with a running counter
 * and given a clamped priority; shutdown interrupts running tasks. Two static helpers are also
 * provided: one sleeps the calling thread for a number of seconds, and one posts work to the main
 * looper.
 */
package cn.mibetia.supersdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务执行器: 固定线程数, 线程优先级可指定
 */
public class TaskExecutor {

    private final ExecutorService executor;

    /**
     * @param threadCount 线程数
     * @param priority    线程优先级 (Thread.MIN_PRIORITY..Thread.MAX_PRIORITY)
     */
    public TaskExecutor(int threadCount, final int priority) {
        // The counter belongs to each executor, so thread names start again at 1 in every pool.
        final AtomicInteger count = new AtomicInteger();
        // A threadCount of 0 or less still gives one thread.
        executor = Executors.newFixedThreadPool(Math.max(threadCount, 1), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "supersdk-task-" + count.incrementAndGet());
                // Out-of-range priorities are clamped: 20 becomes 10 and 0 becomes 1.
                thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(priority, Thread.MAX_PRIORITY)));
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public boolean isShutdown() {
        return executor.isShutdown();
    }

    public void shutdown() {
        // shutdownNow interrupts running tasks and drops queued ones; afterwards isShutdown is
        // true and execute rejects new tasks.
        executor.shutdownNow();
    }

    /**
     * 在心跳线程上等待下一次心跳, 单位秒; 线程被中断时提前返回
     */
    public static void scheduleHeartbeat(long seconds) {
        try {
            // A negative number of seconds sleeps for 0 ms.
            Thread.sleep(Math.max(seconds, 0L) * 1000L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can see it and stop.
            Thread.currentThread().interrupt();
        }
    }

    /** 延时在主线程执行 */
    public static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
