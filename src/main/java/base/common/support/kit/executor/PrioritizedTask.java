/*
 * The Runnable type that PriorityThreadPoolExecutor.submit requires; its run body is empty.
 */
package base.common.support.kit.executor;

public class PrioritizedTask implements Runnable {

    public PrioritizedTask() {

    }

    @Override
    public void run() {

    }
}
