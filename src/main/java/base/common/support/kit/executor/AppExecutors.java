/*
 * Builds the app's thread pools once, through a holder class loaded on first use, and all of them
 * share one thread factory that gives each worker priority 10. It keeps the work pool, a
 * main-thread handler and the scheduled pool in fields. Repeating jobs go through
 * scheduleFixedRate, which counts in milliseconds.
 */
package base.common.support.kit.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppExecutors {

    public final ThreadPoolExecutor workExecutor;
    public final MainThreadHandler mainHandler;
    public final ScheduledExecutorService scheduledExecutor;
    /**
     * This is twice the processor count, for example 8 threads on a 4-core device; it serves as
     * both core and maximum size.
     */
    public static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2;

    /**
     * The nested class is initialised only on the first getInstance call, so the single instance
     * is created once under the JVM's class-init lock; no config is passed.
     */
    public static class Holder {
        public static final AppExecutors INSTANCE = new AppExecutors(null);
    }

    public static AppExecutors getInstance() {
        return Holder.INSTANCE;
    }

    public AppExecutors(ExecutorConfig config) {
        int priority;
        // Passed to Process.setThreadPriority in each worker, where 10 is Android's background
        // priority level.
        priority = 10;

        PriorityThreadFactory workFactory = new PriorityThreadFactory(priority);
        mainHandler = new MainThreadHandler();
        // Because the queue is unbounded, extra tasks wait in it rather than starting threads
        // beyond POOL_SIZE.
        workExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE,
                60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), workFactory);
        ThreadPoolExecutor ioExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE,
                60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), workFactory);
        PriorityThreadPoolExecutor priorityExecutor = new PriorityThreadPoolExecutor(POOL_SIZE, POOL_SIZE,
                60, TimeUnit.SECONDS, workFactory);
        scheduledExecutor = new ScheduledThreadPoolExecutor(POOL_SIZE, workFactory);
    }

    /**
     * Both delay and period are in milliseconds, and the returned future can cancel the
     * repetition; if one run throws, later runs are suppressed.
     */
    public ScheduledFuture scheduleFixedRate(Runnable task, long initialDelay, long period) {
        return scheduledExecutor.scheduleAtFixedRate(task, initialDelay, period, TimeUnit.MILLISECONDS);
    }




}
