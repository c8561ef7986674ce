package app.doc.section;

import android.graphics.Bitmap;
import android.util.Log;

import app.doc.loader.DocumentApiImpl;
import app.layout.table.DocumentPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs page rendering on one background thread. Callers add tasks with enqueue, and the thread
 * takes them in queue order, renders each page through its PageContent, then hands the result to
 * the BitmapCallback. stop ends the loop by clearing the queue and offering a task with a negative
 * page index, then waits for the thread to finish.
 */
public class RenderService implements Runnable {
    private static final String TAG = "DOCXRenderService";
    private DocumentApiImpl document;
    /**
     * Unbounded blocking queue shared by caller threads and the render thread. Before adding a
     * task, enqueue removes a waiting task for the same page index.
     */
    final LinkedBlockingQueue<RenderTask> taskQueue;
    Thread thread;
    /**
     * The loop checks this once per iteration. Clearing it alone does not wake a thread blocked in
     * take, which is why stop also offers a stop task.
     */
    final AtomicBoolean running = new AtomicBoolean(true);
    /**
     * Set in the render thread's finally block once the loop has ended for any reason. start
     * resets it to false.
     */
    public boolean finished = false;
    private BitmapCallback bitmapListener;
    private String threadName;

    public RenderService(DocumentApiImpl document, BitmapCallback bitmapCallback, String threadName) {
        this.document = document;
        this.taskQueue = new LinkedBlockingQueue<>();
        this.bitmapListener = bitmapCallback;
        this.threadName = threadName;
    }

    /**
     * Called for tasks that leave the queue without being rendered. It does nothing when getPage
     * finds no renderer for the index.
     */
    private void cancelPage(int pageIndex) {
        PageContent pageContent = getPage(pageIndex);
        if (pageContent != null) {
            pageContent.clearPending();
        }
    }

    /**
     * Every page lookup in this class goes through the document. The result is null when no page
     * exists at the index or when that page has no renderer.
     */
    public PageContent getPage(int pageIndex) {
        DocumentPage documentPage = document.getPage(pageIndex);
        if (documentPage != null) {
            return documentPage.renderer;
        }
        return null;
    }

    /**
     * running is set before the thread starts, so the loop's first check passes. The thread runs
     * at priority 1, the lowest Java thread priority.
     */
    public void start() {
        this.running.set(true);
        Thread thread = new Thread(this, this.threadName);
        this.thread = thread;
        thread.setPriority(1);
        this.thread.start();
        this.finished = false;
    }

    @Override
    public void run() {
        Thread currentThread = Thread.currentThread();
        // Appends the thread id to the name; for example, a name "render" with id 42 becomes
        // "render42".
        currentThread.setName(currentThread.getName() + currentThread.getId());
        try {
            while (this.running.get()) {
                // take blocks until a task arrives, so an idle thread waits here instead of
                // spinning.
                RenderTask task = this.taskQueue.take();
                // a negative page index is the stop signal
                if (task.pageIndex < 0) {
                    break;
                }
                // Each task is rendered and then delivered on this thread, one at a time.
                // deliverPage runs even when renderPage returned false, so the listener is called
                // for every task that is not a stop task.
                renderPage(task.pageIndex, task.width, task.height, task.visibleWidth, task.visibleHeight, task.deliverBitmap);
                deliverPage(task.pageIndex, task.deliverBitmap);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            this.finished = true;
            // Tasks still queued when the loop ends are dropped without cancelPage being called
            // for their pages.
            this.taskQueue.clear();
            this.finished = true;
        }
    }

    /**
     * The flag is stored here and passed to a page's renderer just before it renders, so a change
     * applies from the next task rendered.
     */
    public void setDrawFlag(boolean drawFlag) {
        this.drawFlag = Boolean.valueOf(drawFlag);
    }

    private Boolean drawFlag = false;

    /**
     * Order matters. Clearing running stops the loop after its current task, clearTasks cancels
     * the waiting pages, and the stop task (page index -1) wakes a thread blocked in take. join
     * then waits for the thread to end, so this must not be called from the render thread itself.
     */
    public void stop() {
        this.running.set(false);
        clearTasks();
        RenderTask renderTask = new RenderTask();
        renderTask.pageIndex = -1;
        this.taskQueue.offer(renderTask);
        try {
            if (this.thread != null) {
                this.thread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.thread = null;
    }

    /**
     * Example: if page 3 is waiting at 200x300 and enqueue(3, 400, 600, ...) is called, the old
     * task is removed and the new one goes to the tail, behind tasks queued after the old one.
     * Only the first matching task is removed.
     */
    public void enqueue(int pageIndex, int width, int height, int visibleWidth, int visibleHeight, boolean deliverBitmap) {
        RenderTask renderTask = new RenderTask();
        renderTask.pageIndex = pageIndex;
        renderTask.width = width;
        renderTask.height = height;
        renderTask.visibleWidth = visibleWidth;
        renderTask.visibleHeight = visibleHeight;
        renderTask.deliverBitmap = deliverBitmap;
        Iterator<RenderTask> it = this.taskQueue.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (it.next().pageIndex == pageIndex) {
                it.remove();
                break;
            }
        }
        this.taskQueue.offer(renderTask);
    }

    /**
     * Returns false when the page has no renderer or when rendering throws; otherwise it returns
     * the renderer's own result. Every throwable is caught here, so a failing page does not stop
     * the render thread.
     */
    public boolean renderPage(int pageIndex, int width, int height, int visibleWidth, int visibleHeight, boolean deliverBitmap) {
        PageContent pageContent = getPage(pageIndex);
        if (pageContent == null) {
            return false;
        }
        try {
            pageContent.setDrawFlag(this.drawFlag.booleanValue());
            return pageContent.render(width, height, visibleWidth, visibleHeight, deliverBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("renderPage Exception:");
            sb.append(e.toString());
            String sb2 = sb.toString();
            return false;
        } catch (OutOfMemoryError e2) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append("renderPage  OutOfMemoryError :");
            sb3.append(e2.toString());
            String sb4 = sb3.toString();
            return false;
        } catch (Throwable th) {
            Log.e(TAG, "renderPage  Throwable :", th);
            return false;
        }
    }

    /**
     * Drains the whole queue and puts back the tasks to keep in their original order. A task
     * outside [firstPage, lastPage] is cancelled only when it does not deliver a bitmap, so tasks
     * that deliver a bitmap are always put back.
     */
    private void removeTasksOutside(int firstPage, int lastPage) {
        ArrayList<RenderTask> kept = new ArrayList<>();
        ArrayList<RenderTask> drained = new ArrayList<>();
        // Tasks enqueued by another thread between this drain and the re-offer below end up ahead
        // of the kept tasks.
        this.taskQueue.drainTo(drained);
        Iterator it = drained.iterator();
        while (true) {
            int outside = 0;
            if (!it.hasNext()) {
                break;
            }
            RenderTask renderTask = (RenderTask) it.next();
            if (renderTask.pageIndex < firstPage || renderTask.pageIndex > lastPage) {
                outside = 1;
            }
            if (outside != 0 && !renderTask.deliverBitmap) {
                cancelPage(renderTask.pageIndex);
            } else {
                kept.add(renderTask);
            }
        }
        Iterator it2 = kept.iterator();
        while (it2.hasNext()) {
            this.taskQueue.offer((RenderTask) it2.next());
        }
    }

    /**
     * Page sizes are scaled so that the content width maps to visibleWidth * zoom pixels. For
     * example, with visibleWidth = 1000, zoom = 0.5 and content width 500 the scale is 1.0. The
     * loop stops at the first page whose renderer reports isStopped(), leaving the later pages
     * unrequested.
     */
    public void renderPages(int firstPage, int lastPage, float zoom, int visibleWidth, int visibleHeight) {
        this.document.updateRange(firstPage, lastPage);
        this.document.finishEditing();
        float scaledWidth = ((float) visibleWidth) * zoom;
        for (int pageIndex = firstPage; pageIndex <= lastPage; pageIndex++) {
            DocumentPage page = this.document.getPage(pageIndex);
            if (page != null) {
                PageContent pageContent = page.renderer;
                if (pageContent != null) {
                    if (pageContent.isStopped()) {
                        return;
                    }
                    // Height and width are multiplied by the same scale, so the requested size
                    // keeps the page's aspect ratio.
                    float pageHeight = this.document.getPageHeight(page.getPageIndex());
                    float pageWidth = this.document.getPageWidth(page.getPageIndex());
                    float scale = scaledWidth / this.document.getContentWidth();
                    pageContent.requestRender(this, Math.round(pageHeight * scale), Math.round(pageWidth * scale), visibleWidth, visibleHeight, pageIndex, false);
                }
            }
        }
    }

    /**
     * Only the renderer is recycled here. Any queued task for this page stays in the queue and
     * still runs later.
     */
    public void recyclePage(int pageIndex) {
        DocumentPage page = this.document.getPage(pageIndex);
        if (page != null) {
            PageContent pageContentimpl = page.renderer;
            if (pageContentimpl != null) {
                pageContentimpl.recycle();
            }
        }
    }

    /**
     * Renders the page at a fixed height and derives the width from the page's aspect ratio. For
     * example, a page 600 wide and 800 high with height = 400 gives 300. The visible width is
     * capped at maxVisibleWidth.
     */
    public void renderPageWidth(int pageIndex, int height, int maxVisibleWidth, boolean deliverBitmap) {
        PageContent pageContent = getPage(pageIndex);
        if (pageContent != null) {
            float pageHeight = this.document.getPageHeight(pageIndex);
            float pageWidth = this.document.getPageWidth(pageIndex);
            int renderHeight = Math.round((float) height);
            // With a page height of 0 and a positive page width, the division gives infinity, and
            // Math.round turns it into Integer.MAX_VALUE.
            int renderWidth = Math.round(pageWidth * ((float) height) / pageHeight);
            pageContent.requestRender(this, renderHeight, renderWidth, height, renderWidth <= maxVisibleWidth ? renderWidth : maxVisibleWidth, pageIndex, deliverBitmap);
        }
    }

    /**
     * Renders count pages starting at firstPage, clamped to [0, page count). For example, with 10
     * pages, firstPage = 8 and count = 5, only pages 8 and 9 are requested. A count below 1 does
     * nothing.
     */
    public void prerenderRange(int firstPage, int count, int height, int maxVisibleWidth) {
        if (count >= 1) {
            int start = Math.max(0, firstPage);
            int available = Math.min(this.document.getPageCount() - start, count);
            if (available >= 1) {
                int end = available + start;
                if (end <= this.document.getPageCount()) {
                    int pageIndex = start;
                    while (pageIndex < end) {
                        // Every prerendered page is requested with deliverBitmap set to true, so
                        // removeTasksOutside keeps these tasks even when they fall outside the
                        // visible range.
                        renderPageWidth(pageIndex, height, maxVisibleWidth, true);
                        pageIndex++;
                    }
                }
            }
        }
    }

    /**
     * Called by the render thread after each task. The bitmap is read before the callback and
     * releaseBitmap is called after it returns, so the callback runs while the page still holds
     * its bitmap.
     */
    public void deliverPage(int pageIndex, boolean deliverBitmap) {
        PageContent page = getPage(pageIndex);
        if (page != null) {
            page.clearPending();
        }
        // When the page is null the listener still gets the call, with a null bitmap.
        Bitmap bitmap = (deliverBitmap && page != null) ? page.getBitmap() : null;
        this.bitmapListener.onBitmapReady(pageIndex, bitmap);
        if (deliverBitmap && page != null) {
            page.releaseBitmap();
        }
    }

    /**
     * Empties the queue and cancels the page of each removed task. Unlike removeTasksOutside, it
     * also drops tasks that deliver a bitmap.
     */
    public void clearTasks() {
        ArrayList arrayList = new ArrayList();
        this.taskQueue.drainTo(arrayList);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            cancelPage(((RenderTask) it.next()).pageIndex);
        }
    }

    /**
     * Tasks outside the range are trimmed first, then every page outside [firstPage, lastPage]
     * releases its resources, including pages with no queued task.
     */
    public void trimPages(int firstPage, int lastPage) {
        removeTasksOutside(firstPage, lastPage);
        // Loops over every page in the document, so the cost grows with the page count rather than
        // with the size of the kept range.
        for (int pageIndex = 0; pageIndex < this.document.getPageCount(); pageIndex++) {
            if (pageIndex < firstPage || pageIndex > lastPage) {
                PageContent page = getPage(pageIndex);
                if (page != null) {
                    page.releaseResources();
                }
            }
        }
    }
}
