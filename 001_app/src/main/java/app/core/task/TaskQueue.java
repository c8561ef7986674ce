package app.core.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs posted tasks one after another on its own thread; task callbacks are handed to the
 * thread that made the queue (the main thread when it has no looper). stop() drops the tasks
 * still waiting and cancels the running one.
 */
public class TaskQueue {

    private final LinkedBlockingQueue<Task> tasks = new LinkedBlockingQueue<>();

    private final Handler callbackHandler;

    private Thread worker;

    private volatile boolean stopped = false;

    private volatile Task current;

    public TaskQueue() {
        Looper looper = Looper.myLooper();
        // Callbacks run on the creating thread's looper, or on the main looper when that thread
        // has none.
        callbackHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public synchronized void post(Task task) {
        if (stopped) {
            return;
        }
        tasks.add(task);
        // The worker starts on the first post. stop sets stopped for good, so a stopped queue
        // ignores later posts and never restarts.
        if (worker == null) {
            worker = new Thread(this::runTasks, "TaskQueue");
            // The worker is a daemon, so a queue left running does not keep the process alive.
            worker.setDaemon(true);
            worker.start();
        }
    }

    public synchronized void stop() {
        stopped = true;
        tasks.clear();
        Task running = current;
        if (running != null) {
            running.cancel();
        }
        if (worker != null) {
            // The interrupt ends the worker while it waits in take. A task already running goes on
            // until it checks isCancelled.
            worker.interrupt();
            worker = null;
        }
        // Callbacks already posted but not yet run are dropped.
        callbackHandler.removeCallbacksAndMessages(null);
    }

    private void runTasks() {
        while (!stopped) {
            Task task;
            try {
                task = tasks.take();
            } catch (InterruptedException e) {
                return;
            }
            current = task;
            // START is only posted here, so its callback may run during or after execute.
            notify(task, Task.EVENT_START);
            try {
                task.execute();
            } catch (RuntimeException e) {
                // A task that throws is marked cancelled, so its pending callbacks never run, and
                // the loop moves on to the next task.
                task.cancel();
            }
            current = null;
            if (task.notifyOnFinish) {
                notify(task, Task.EVENT_FINISH);
            }
        }
    }

    private void notify(final Task task, final int event) {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                Task.TaskCallback callback = task.callback;
                // These checks happen when the callback runs, not when it is posted. A stop or
                // cancel in between still silences it.
                if (!stopped && !task.isCancelled() && callback != null) {
                    callback.onTaskEvent(event, task);
                }
            }
        });
    }
}
