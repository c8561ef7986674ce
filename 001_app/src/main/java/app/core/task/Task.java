package app.core.task;

/**
 * A job run on a TaskQueue's thread. Its callback hears EVENT_START before the job runs and,
 * when the job set notifyOnFinish, EVENT_FINISH after it; both on the thread that made the queue.
 */
public abstract class Task {

    public static final int EVENT_START = 1;

    public static final int EVENT_FINISH = 2;

    public interface TaskCallback {
        int onTaskEvent(int event, Task task);
    }

    public TaskCallback callback;

    /** Whether the callback hears EVENT_FINISH once execute returns. */
    protected boolean notifyOnFinish = false;

    /**
     * This is volatile because cancel may come from another thread while the worker and the
     * callback thread read the flag.
     */
    private volatile boolean cancelled = false;

    protected abstract void execute();

    /**
     * cancel only sets the flag, and execute must check isCancelled to stop early. TaskQueue drops
     * the task's callbacks that have not run yet.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
