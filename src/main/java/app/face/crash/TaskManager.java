package app.face.crash;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One background thread for the crash browser's loads. atFront runs a task before the queued ones;
 * dropPending discards the queued ones first.
 */
public class TaskManager {
    public static TaskManager instance;
    private final LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<>();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue);

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
            instance.executor.prestartCoreThread();
        }
        return instance;
    }

    public void post(Runnable task, boolean atFront, boolean dropPending) {
        if (dropPending) {
            queue.clear();
        }
        if (atFront) {
            queue.offerFirst(task);
        } else {
            queue.offer(task);
        }
    }
}
