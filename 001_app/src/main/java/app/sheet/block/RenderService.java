/*
 * Runs sheet render tasks on one background thread. Callers queue tasks with addTask; run polls
 * the bounded queue, draws each block or export task into a bitmap through one shared PageCanvas,
 * then hands the bitmap to the task or fails it. Block bitmaps come from a static pool and return
 * to it through recycleBitmap, while export bitmaps are made at the requested size. init must run
 * before block tasks so bitmaps get a non-zero size, and stop ends the loop within one poll
 * timeout.
 */
package app.sheet.block;

import app.sheet.ExcelReaderContext;
import app.sheet.RenderTarget;
import app.sheet.block.RenderTask.TaskType;

import app.log.Log2;
import app.error.ErrorCode;
import app.error.SheetException;
import app.graphics.PageCanvas;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RenderService implements Runnable {
    private static String TAG = "SheetRenderService";
    private Thread thread = null;
    /**
     * Read at the top of every loop pass; stop clears it, and start sets it again before launching
     * a new thread.
     */
    final AtomicBoolean running = new AtomicBoolean(true);
    /**
     * Holds at most 100 pending tasks; the fair flag serves waiting threads in arrival order.
     */
    final ArrayBlockingQueue<RenderTask> taskQueue = new ArrayBlockingQueue<RenderTask>(100, true /*fair*/);
    /**
     * Static pool shared by all instances, holding up to 9 spare bitmaps; releasePool frees and
     * empties it, and it stays usable afterwards.
     */
    private static ArrayBlockingQueue<Bitmap> bitmapPool = new ArrayBlockingQueue<Bitmap>(9);
    private int viewWidth = 0;
    private int viewHeight = 0;
    private PageCanvas renderer = new PageCanvas(new RenderTarget());
    private ExcelReaderContext workbook = null;

    public RenderService(ExcelReaderContext workbook) {
        this.workbook = workbook;
    }

    public void init(int screenWidth, int viewHeight) {
        Log2.log(TAG, "Init, viewWidth:" +
            screenWidth + " viewHeight:" + viewHeight);
        this.viewWidth = screenWidth;
        // Integer division truncates first: a width of 1000 gives 333 * 4 = 1332, not 1333. The
        // viewHeight argument is only logged.
        this.viewHeight = (viewWidth / 3) * 4; // height derived from width at a 3:4 ratio
    }

    /**
     * The pool is static, so this frees the spare bitmaps of every instance; bitmaps already
     * handed to tasks are not touched.
     */
    public void releasePool() {
        if (bitmapPool != null) {
            for (Bitmap bmp : bitmapPool) {
                bmp.recycle();
            }
            bitmapPool.clear();
        }
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public Bitmap getRenderBitmap() {
        Bitmap bmp = null;
        try {
            // poll returns null at once on an empty pool, so a new bitmap of the current view size
            // is made instead of waiting.
            bmp = bitmapPool.poll();
            if (bmp == null) {
                bmp = Bitmap.createBitmap(getViewWidth(), getViewHeight(), Bitmap.Config.ARGB_8888);
                Log2.log(TAG, "getRenderBitmap, create:" + getViewWidth() + "," + getViewHeight());
            } else {
                Log2.log(TAG, "getRenderBitmap, re-use:" + getViewWidth() + "," + getViewHeight());
            }
        } catch (OutOfMemoryError e) {
            // Rethrown so run reports it as OUT_OF_MEMORY; any other failure, such as a zero width
            // before init, yields null and the caller fails the task.
            throw e;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return bmp;
    }

    public void start() {
        running.set(true);
        // Each call makes a new thread around this same object; run appends the thread id to its
        // name, so id 42 shows as SheetRenderService42.
        thread = new Thread(this, TAG);
        thread.start();
    }

    public void stop() {
        running.set(false);
    }

    @Override
    public void run() {
        thread.setName(thread.getName() + thread.getId());
        while (running.get()) {
            try { // get task from queue
                // The 100 ms timeout lets the loop notice stop even when the queue stays empty.
                RenderTask task = taskQueue.poll(100, TimeUnit.MILLISECONDS);
                if (task == null) continue;
                Log2.log(TAG, "Task execute ..." + task.getTaskName());
                // Checked before any bitmap is taken, so a SheetException here drops the task with
                // nothing to give back and goes to the handler below.
                workbook.checkState();
                if (task.isType(TaskType.RENDER_BLOCK)) {
                    Bitmap bmp = getRenderBitmap();
                    if (bmp == null) {
                        task.fail("getRenderBitmap null");
                        continue;
                    }
                    renderer.setBitmap(bmp);
                    if (task.render(renderer)) {
                        // On success the bitmap belongs to the task; on failure it goes back to
                        // the pool for the next block.
                        task.complete(bmp);
                    } else {
                        task.fail("executeRender failed");
                        recycleBitmap(bmp);
                        continue;
                    }
                } else if (task.isType(TaskType.RENDER_FOR_EXPORT)) {
                    Bitmap bmp = null;
                    try {
                        ExportRequest req = (ExportRequest) task.getData();
                        // Export bitmaps use the requested size instead of the pool, and a failed
                        // one is freed rather than put in the pool.
                        bmp = Bitmap.createBitmap(req.width, req.height, Bitmap.Config.ARGB_8888);
                        renderer.setBitmap(bmp);
                        if (task.render(renderer)) {
                            task.complete(bmp);
                        } else {
                            task.fail("executeRender failed");
                            bmp.recycle();
                            continue;
                        }
                    } catch (OutOfMemoryError e) {
                        // The outer handler reports OUT_OF_MEMORY; other failures, including task
                        // data that is not an ExportRequest, fail the task and free any bitmap
                        // made.
                        throw e;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        task.fail("executeRender failed");
                        if (bmp != null) {
                            bmp.recycle();
                        }
                    }
                } else { // other task types are skipped
                    task.skip();
                }
                Log2.log(TAG, "Task execute done! ..." + task.getClass().getSimpleName());
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (SheetException e) {
                ErrorCode code = e.code;
                // A code of NONE is ignored; any other code is reported to the workbook.
                if (code != ErrorCode.NONE) {
                    workbook.reportException(code, TAG + "|run", e);
                }
            } catch (OutOfMemoryError e) {
                Log2.log(TAG, "Catched OutOfMemoryError ...");
                e.printStackTrace();
                workbook.reportException(ErrorCode.OUT_OF_MEMORY, TAG + "|run", e);
            } catch (Throwable e) {
                e.printStackTrace();
                workbook.reportException(ErrorCode.UNKNOWN_ERROR, TAG + "|run", e);
            }
        }
    }

    public static void recycleBitmap(Bitmap bmp) {
        Log2.log(TAG, "recycleBitmap ...");
        if (bmp == null) return;
        try { // try to put the bitmap back into the pool for re-use
            // Cleared before pooling so the next render starts on a transparent bitmap.
            bmp.eraseColor(Color.TRANSPARENT);
            // add throws IllegalStateException once 9 bitmaps are pooled, which falls through to
            // recycle below.
            if (bitmapPool.add(bmp)) {
                return;
            }
        } catch (IllegalStateException e) {
            //pool full, just recycle it
        }
        bmp.recycle();
    }

    public void clearTasks() {
        Log2.log(TAG, "clear all ...");
        ArrayList<RenderTask> tasks = new ArrayList<RenderTask>();
        // The queued tasks are moved out and each is released; a task added after the drain stays
        // queued.
        taskQueue.drainTo(tasks);
        for (RenderTask task : tasks) {
            task.release();
        }
    }

    public boolean addTask(RenderTask task) {
        Log2.log(TAG, "addServiceTask " + taskQueue.size() +
                " type:" + task.getTaskName());
        try {
            // add throws instead of waiting when the queue is full, which gives the false result
            // below.
            taskQueue.add(task);
            return true;
        } catch (IllegalStateException e) { //queue full
            e.printStackTrace();
        }
        return false;
    }
}
