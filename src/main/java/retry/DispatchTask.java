package retry;

/**
 * Hands a task on to the background executor, so that a retry posted on the main handler starts its
 * request off the main thread.
 */
public final class DispatchTask implements Runnable {
    private final AppExecutors executors;
    private final Runnable task;

    public DispatchTask(AppExecutors executors, Runnable task) {
        this.executors = executors;
        this.task = task;
    }

    @Override
    public void run() {
        executors.backgroundExecutor.execute(task);
    }
}
