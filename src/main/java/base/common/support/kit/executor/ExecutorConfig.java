package base.common.support.kit.executor;

/**
 * Settings handed to AppExecutors; the shared instance is built without one.
 */
public class ExecutorConfig {
}
