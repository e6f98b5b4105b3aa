/*
 * A thread pool backed by a PriorityBlockingQueue, which orders waiting entries through their
 * compareTo. submit wraps each task in a PriorityFutureTask so the queue has something to compare,
 * and returns that wrapper as the task's future.
 */
package base.common.support.kit.executor;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

    public PriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, ThreadFactory threadFactory) {
        // The priority queue is unbounded, so with equal core and maximum sizes the pool stays at
        // corePoolSize threads and further tasks wait in the queue.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue(), threadFactory);
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Because of this cast, only PrioritizedTask instances can be submitted; any other
        // Runnable throws ClassCastException before anything is queued.
        PriorityFutureTask ftask = new PriorityFutureTask((PrioritizedTask)task);
        this.execute(ftask);
        // get() on this future yields null, because the wrapper was built with a null result.
        return ftask;
    }

    /**
     * The queue casts every entry to Comparable, so a Runnable passed straight to execute without
     * this wrapper cannot be queued.
     */
    public static final class PriorityFutureTask extends FutureTask<PrioritizedTask> implements Comparable {
        public final PrioritizedTask task;

        public PriorityFutureTask(PrioritizedTask task) {
            super(task, null);
            this.task = task;
        }

        // Ordering is not implemented: every comparison throws a NullPointerException
        @Override
        public int compareTo(Object another) {
            PriorityFutureTask other = (PriorityFutureTask)another;
            if (task == null) {
                throw null;
            }
            if (other.task != null) {
                throw null;
            }
            throw null;
        }
    }
}
