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
 * Single background worker that renders pages from a queue, one task at a time. Callers post work
 * with enqueue, and stop() ends the loop by clearing the queue, posting a negative-index task and
 * joining the thread.
 */
public class RenderService implements Runnable {
    private static final String TAG = "DOCXRenderService";
    private DocumentApiImpl document;
    final LinkedBlockingQueue<RenderTask> taskQueue;
    Thread thread;
    final AtomicBoolean running = new AtomicBoolean(true);
    public boolean finished = false;
    private BitmapCallback bitmapListener;
    private String threadName;

    public RenderService(DocumentApiImpl document, BitmapCallback bitmapCallback, String str) {
        this.document = document;
        this.taskQueue = new LinkedBlockingQueue<>();
        this.bitmapListener = bitmapCallback;
        this.threadName = str;
    }

    private void cancelPage(int pageIndex) {
        PageContent pageContent = getPage(pageIndex);
        if (pageContent != null) {
            pageContent.clearPending();
        }
    }

    public PageContent getPage(int i) {
        DocumentPage documentPage = document.getPage(i);
        if (documentPage != null) {
            return documentPage.renderer;
        }
        return null;
    }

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
        currentThread.setName(currentThread.getName() + currentThread.getId());
        try {
            // The running flag alone cannot wake a thread blocked in take(), which is why stop()
            // also posts a sentinel task.
            while (this.running.get()) {
                RenderTask take = this.taskQueue.take();
                // a negative page index is the stop signal
                if (take.pageIndex < 0) {
                    break;
                }
                renderPage(take.pageIndex, take.width, take.height, take.visibleWidth, take.visibleHeight, take.deliverBitmap);
                // Delivery runs even when renderPage returned false, so the listener is called
                // once for every dequeued task.
                deliverPage(take.pageIndex, take.deliverBitmap);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            this.finished = true;
            // Tasks still queued when the loop ends are dropped without cancelPage, so their pages
            // keep whatever pending state they had.
            this.taskQueue.clear();
            this.finished = true;
        }
    }

    public void setDrawFlag(boolean z) {
        this.drawFlag = Boolean.valueOf(z);
    }

    private Boolean drawFlag = false;

    /**
     * Order matters here. The flag is cleared first, the backlog is drained and cancelled, and
     * only then is the sentinel offered, so it is the only task left for take(). This blocks the
     * caller until the worker exits.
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
     * Keeps at most one queued task per page: an older task for the same index is removed and the
     * new one goes to the tail. Only the first match is removed, which is enough while this is the
     * only path that adds normal tasks.
     */
    public void enqueue(int pageIndex, int i2, int i3, int i4, int i5, boolean z) {
        RenderTask renderTask = new RenderTask();
        renderTask.pageIndex = pageIndex;
        renderTask.width = i2;
        renderTask.height = i3;
        renderTask.visibleWidth = i4;
        renderTask.visibleHeight = i5;
        renderTask.deliverBitmap = z;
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

    public boolean renderPage(int pageIndex, int i2, int i3, int i4, int i5, boolean z) {
        PageContent pageContent = getPage(pageIndex);
        if (pageContent == null) {
            return false;
        }
        try {
            pageContent.setDrawFlag(this.drawFlag.booleanValue());
            return pageContent.render(i2, i3, i4, i5, z);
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
     * outside [i, i2] is cancelled only when it does not deliver a bitmap, so tasks that deliver a
     * bitmap are always put back.
     */
    private void removeTasksOutside(int i, int i2) {
        ArrayList<RenderTask> arrayList = new ArrayList<>();
        ArrayList<RenderTask> arrayList2 = new ArrayList<>();
        this.taskQueue.drainTo(arrayList2);
        Iterator it = arrayList2.iterator();
        while (true) {
            int i3 = 0;
            if (!it.hasNext()) {
                break;
            }
            RenderTask renderTask = (RenderTask) it.next();
            if (renderTask.pageIndex < i || renderTask.pageIndex > i2) {
                i3 = 1;
            }
            if (i3 != 0 && !renderTask.deliverBitmap) {
                cancelPage(renderTask.pageIndex);
            } else {
                arrayList.add(renderTask);
            }
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            this.taskQueue.offer((RenderTask) it2.next());
        }
    }

    /**
     * Page sizes are scaled so that the content width maps to i3 * f pixels. For example, with i3
     * = 1000, f = 0.5 and content width 500 the scale is 1.0. The loop stops at the first page
     * whose renderer reports isStopped(), leaving the later pages unrequested.
     */
    public void renderPages(int i, int i2, float f, int i3, int i4) {
        this.document.updateRange(i, i2);
        this.document.finishEditing();
        float scaledWidth = ((float) i3) * f;
        for (int i5 = i; i5 <= i2; i5++) {
            DocumentPage page = this.document.getPage(i5);
            if (page != null) {
                PageContent pageContent = page.renderer;
                if (pageContent != null) {
                    if (pageContent.isStopped()) {
                        return;
                    }
                    float pageHeight = this.document.getPageHeight(page.getPageIndex());
                    float pageWidth = this.document.getPageWidth(page.getPageIndex());
                    float scale = scaledWidth / this.document.getContentWidth();
                    // Height comes before width here, in the same order as the width and height
                    // parameters of render() would suggest swapped, so keep this argument order as
                    // it is.
                    pageContent.requestRender(this, Math.round(pageHeight * scale), Math.round(pageWidth * scale), i3, i4, i5, false);
                }
            }
        }
    }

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
     * Renders the page at a fixed height of i2 and derives the width from the page's aspect ratio.
     * For example, a page 600 wide and 800 high with i2 = 400 gives 300. The visible width is
     * capped at i3.
     */
    public void renderPageWidth(int pageIndex, int i2, int i3, boolean z) {
        PageContent pageContent = getPage(pageIndex);
        if (pageContent != null) {
            float pageHeight = this.document.getPageHeight(pageIndex);
            float pageWidth = this.document.getPageWidth(pageIndex);
            int round = Math.round((float) i2);
            int round2 = Math.round(pageWidth * ((float) i2) / pageHeight);
            pageContent.requestRender(this, round, round2, i2, round2 <= i3 ? round2 : i3, pageIndex, z);
        }
    }

    /**
     * Renders i2 pages starting at i, clamped to [0, page count). For example, with 10 pages, i =
     * 8 and i2 = 5, only pages 8 and 9 are requested. A count below 1 does nothing.
     */
    public void prerenderRange(int i, int i2, int i3, int i4) {
        if (i2 >= 1) {
            int max = Math.max(0, i);
            int min = Math.min(this.document.getPageCount() - max, i2);
            if (min >= 1) {
                int i5 = min + max;
                if (i5 <= this.document.getPageCount()) {
                    int i6 = max;
                    while (i6 < i5) {
                        renderPageWidth(i6, i3, i4, true);
                        i6++;
                    }
                }
            }
        }
    }

    public void deliverPage(int i, boolean z) {
        PageContent page = getPage(i);
        if (page != null) {
            page.clearPending();
        }
        // When the page is null the listener still gets the call, with a null bitmap.
        Bitmap bitmap = (z && page != null) ? page.getBitmap() : null;
        this.bitmapListener.onBitmapReady(i, bitmap);
        if (z && page != null) {
            // The bitmap is released straight after the callback, so the listener must copy or
            // finish using it synchronously.
            page.releaseBitmap();
        }
    }

    public void clearTasks() {
        ArrayList arrayList = new ArrayList();
        this.taskQueue.drainTo(arrayList);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            cancelPage(((RenderTask) it.next()).pageIndex);
        }
    }

    /**
     * Tasks outside the range are trimmed first, then every page outside [i, i2] releases its
     * resources, including pages with no queued task.
     */
    public void trimPages(int i, int i2) {
        removeTasksOutside(i, i2);
        for (int i3 = 0; i3 < this.document.getPageCount(); i3++) {
            if (i3 < i || i3 > i2) {
                PageContent page = getPage(i3);
                if (page != null) {
                    page.releaseResources();
                }
            }
        }
    }
}
