/*
 * Runs reader work items, which are chapter splits, page renders and cleanups, one at a time on a
 * single background thread fed by a bounded queue of 20 tasks. Callers enqueue through the add
 * methods, which skip work already requested: split tasks are keyed by chapter id and render tasks
 * by page position, and those keys stay recorded until clearSplitTask, clearRenderTask or
 * clearTaskKeys removes them. Split tasks come from a pool of reusable objects that the worker
 * hands back after each run. The worker holds taskLock while a task executes, so other threads use
 * tryLock and releaseLock to keep tasks from running.
 */
package com.tencent.mttreader.f0;

import com.tencent.mttreader.Chapter;
import com.tencent.mttreader.ReaderImplementor;
import com.tencent.mttreader.Page;
import com.tencent.mttreader.Position;
import com.tencent.mttreader.ReaderController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class PageSplitService implements Runnable {
    private static final String LOG_TAG = "PSS";
    /**
     * The worker holds this for the whole of each execute call.
     */
    final ReentrantLock taskLock = new ReentrantLock();
    final AtomicBoolean running = new AtomicBoolean(true);
    Thread thread;
    private boolean started = false;
    private ReaderController reader;
    private String threadName;
    /**
     * Written by the worker thread and read by other threads in isBusy, cancelCurrent and
     * addCleanupTask.
     */
    private Task currentTask;
    private HashSet<Position> renderTaskKeys = new HashSet<>();
    private HashSet<Integer> splitChapterIds = new HashSet<>();
    /**
     * offer on a full queue returns false without blocking, so the add methods drop tasks once 20
     * are waiting.
     */
    final ArrayBlockingQueue<Task> taskQueue = new ArrayBlockingQueue<>(20);
    /**
     * Filled with 20 objects by the constructor. offer drops returned tasks beyond that capacity,
     * so extra tasks made while the pool was empty are not kept.
     */
    private ArrayBlockingQueue<SplitTask> splitTaskPool = new ArrayBlockingQueue<>(20);

    public PageSplitService(ReaderController reader, String threadName) {
        for (int i = 0; i < 20; ++i) {
            this.splitTaskPool.offer(new SplitTask());
        }
        this.reader = reader;
        this.threadName = threadName;
    }

    private void log(String tag, String content) {
        ReaderController reader = this.reader;
        if (reader != null) {
            ReaderImplementor callback = reader.callback;
            if (callback != null) {
                callback.logMessage(tag, content);
            }
        }
    }

    /**
     * Discards every waiting task and returns the split tasks among them to the pool. Chapter ids
     * and positions stay recorded, so the same work is refused again until clearTaskKeys runs.
     */
    public void cancelQueue() {
        this.log("PSS", "cancleQueue");
        ArrayList<Task> tasks = new ArrayList<>();
        this.taskQueue.drainTo(tasks);
        for (Task task : tasks) {
            if (!(task instanceof SplitTask)) continue;
            this.splitTaskPool.offer((SplitTask) task);
        }
    }

    /** A task runs or waits. */
    public boolean isBusy() {
        return currentTask != null || !taskQueue.isEmpty();
    }

    /**
     * Returns true without locking again when this thread already holds the lock. Otherwise it
     * does not wait, and it returns false while the worker is executing a task. A true result from
     * a new acquisition must be matched by releaseLock.
     */
    public boolean tryLock() {
        if (this.taskLock.isHeldByCurrentThread()) {
            return true;
        }
        boolean held = false;
        if (this.taskLock.tryLock()) {
            held = true;
        }
        return held;
    }

    public void clearTaskKeys() {
        this.splitChapterIds.clear();
        this.renderTaskKeys.clear();
    }

    /**
     * Unlocks once and only if the caller holds the lock, so calling it without a successful
     * tryLock does nothing.
     */
    public void releaseLock() {
        if (this.taskLock.isHeldByCurrentThread()) {
            this.taskLock.unlock();
        }
    }

    /**
     * The started flag is never cleared, so later calls, even after stop, do nothing. Priority 2
     * is below Thread.NORM_PRIORITY.
     */
    public void start() {
        if (!this.started) {
            this.started = true;
            this.running.set(true);
            this.thread = new Thread(this, this.threadName);
            this.thread.setPriority(2);
            this.thread.start();
            this.log("PSS", "ReaderService started");
        }
    }

    /**
     * The queued StopTask wakes a worker blocked in take. Clearing reader makes the worker skip
     * any task it takes before the StopTask.
     */
    public void stop() {
        this.log("PSS", "PageSplitService stop");
        this.running.set(false);
        this.taskQueue.add(new StopTask());
        this.reader = null;
    }

    public void cancelCurrent() {
        Task currentTask = this.currentTask;
        if (currentTask != null) {
            currentTask.cancel();
        }
    }

    @Override
    public void run() {
        try {
            while (this.running.get()) {
                this.currentTask = this.taskQueue.take();
                // With no reader the task is skipped, without being executed or returned to the
                // pool.
                if (this.reader == null) continue;
                if (this.currentTask == null) continue;
                if (this.currentTask instanceof StopTask) break;
                try {
                    this.taskLock.lock();
                    this.currentTask.execute();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // Return pooled split tasks once they are done
                    if (this.currentTask != null) {
                        // Even after a failed run, the task is released and a split task goes back
                        // to the pool before the lock is freed.
                        this.currentTask.release();
                        if (this.currentTask instanceof SplitTask) {
                            this.splitTaskPool.offer((SplitTask) this.currentTask);
                        }
                    }
                    this.currentTask = null;
                    this.taskLock.unlock();
                }
            }
        } catch (Throwable e) {
            // Any error outside a task's own execution ends the loop.
            this.log("PSS", Thread.currentThread().getName() + ": ReaderService service executor failed: " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Tasks still waiting when the worker exits are dropped.
            this.taskQueue.clear();
        }
    }

    /**
     * Lets this chapter id be queued again by addSplitTask.
     */
    public void clearSplitTask(int id) {
        this.log("PSS", "clear SplitTask id:" + id);
        this.splitChapterIds.remove(id);
    }

    public void addSplitTask(int pageId, Position startPos) {
        int total;
        ReaderController reader = this.reader;
        if (reader == null) {
            return;
        }
        // Accepts ids from 1 to total minus 1. With 10 chapters, ids 1 to 9 pass, while 0 and 10
        // return early.
        if (pageId < 1 || pageId > (total = reader.getTotalChapterNum()) - 1) {
            return;
        }
        Chapter chapter = this.reader.getChapter(pageId);
        // A chapter that is already cached needs no split.
        if (chapter != null && chapter.cached) {
            return;
        }
        // Takes a pooled task, or makes a new one when the pool is empty.
        SplitTask t = this.splitTaskPool.poll();
        if (t == null) {
            t = new SplitTask();
        }
        t.setReader(this.reader);
        t.setChapterId(pageId);
        t.setPosition(startPos);
        this.log("PSS", "add Splited Task chapterId:" + pageId + ", t:" + t);
        try {
            // Only the first request for a chapter id is queued, and the id is recorded before the
            // offer.
            if (!this.splitChapterIds.contains(pageId)) {
                this.log("PSS", "real addTask chapterId:" + pageId);
                this.splitChapterIds.add(pageId);
                this.taskQueue.offer(t);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void clearRenderTask(Position startPos) {
        this.log("PSS", "clear RenderTask pos:" + startPos);
        this.renderTaskKeys.remove(startPos);
    }

    /**
     * Deduplicates by the page's position through Position's equals and hashCode. A repeated
     * position is not queued until clearRenderTask removes it.
     */
    public void addRenderTask(Page page) {
        RenderTask t = new RenderTask();
        t.setReader(this.reader);
        t.setPage(page);
        this.log("PSS", "addRenderTask startPos:" + page.getPosition() + ", pageId:" + page.pageId);
        try {
            if (!this.renderTaskKeys.contains(page.getPosition())) {
                this.renderTaskKeys.add(page.getPosition());
                this.log("PSS", "real addRenderTask startPos:" + page.getPosition() + ", pageId:" + page.pageId);
                this.taskQueue.offer(t);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when an equal CleanupTask, as judged by its equals method, is waiting or running. No
     * key set is kept for cleanups.
     */
    public void addCleanupTask() {
        CleanupTask t = new CleanupTask();
        t.setReader(this.reader);
        try {
            if (!(this.taskQueue.contains(t) || this.currentTask != null && this.currentTask.equals(t))) {
                this.taskQueue.offer(t);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
