/*
 * Creates plain threads whose body first sets the configured Android thread priority and then runs
 * the given task.
 */
package base.common.support.kit.executor;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
    public final int priority;

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Runnable wrapperRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs inside the new thread, because setThreadPriority with no thread id
                    // acts on the caller. A failure is swallowed so the task still runs at the
                    // default priority.
                    Process.setThreadPriority(priority);
                } catch (Throwable t) {
                }
                runnable.run();
            }
        };
        return new Thread(wrapperRunnable);
    }
}
