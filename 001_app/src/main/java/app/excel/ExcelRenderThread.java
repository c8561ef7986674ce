package app.excel;

import app.log.Log2;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One background worker renders queued requests. RenderRequest objects are recycled through
 * freeQueue, which holds at most 20.
 */
public class ExcelRenderThread
  implements Runnable
{
  Thread thread;
  /**
   * Capacity 20: when full, offer drops the request silently.
   */
  final ArrayBlockingQueue<RenderRequest> pendingQueue = new ArrayBlockingQueue(20);
  final ArrayBlockingQueue<RenderRequest> freeQueue = new ArrayBlockingQueue(20);
  final AtomicBoolean running = new AtomicBoolean(true);
  public boolean finished = false;
  private LayoutPass renderer = null;
  ArrayList<RenderRequest> matchedList = new ArrayList();
  ArrayList<RenderRequest> drainedList = new ArrayList();

  public ExcelRenderThread(LayoutPass paramLayoutPass)
  {
    // The pool is filled up front. enqueue allocates only when it is empty.
    for (int i = 0; i < 20; i++)
      this.freeQueue.offer(new RenderRequest());
    this.renderer = paramLayoutPass;
  }

  public void setRenderer(LayoutPass paramLayoutPass)
  {
    this.renderer = paramLayoutPass;
  }

  public void start()
  {
    this.running.set(true);
    this.thread = new Thread(this, "ExcelRender");
    // Lowest thread priority, so rendering yields to the UI thread.
    this.thread.setPriority(1);
    this.thread.start();
    this.finished = false;
  }

  /**
   * Joins the worker, so this blocks until run exits. That takes up to one poll timeout plus any
   * render in progress.
   */
  @Deprecated
  public void stop()
  {
    this.running.set(false);
    cancelAll();
    try
    {
      if (this.thread != null)
        this.thread.join();
      return;
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
  }

  @Override
  public void run()
  {
    this.thread.setName(this.thread.getName() + this.thread.getId());
    try
    {
      while (this.running.get())
      {
        // Timed poll so a cleared running flag is seen within about 100 ms.
        RenderRequest localRenderRequest = this.pendingQueue.poll(100L, TimeUnit.MILLISECONDS);
        if ((localRenderRequest != null) && (this.renderer != null))
        {
          if (this.renderer.shouldRender(localRenderRequest))
            this.renderer.render(localRenderRequest);
          // Request returns to the pool whether or not it was rendered. A full pool drops it.
          this.freeQueue.offer(localRenderRequest);
        }
      }
    }
    catch (Throwable localThrowable)
    {
      try
      {
        Log2.error("xls2Local", "RenderService Crash:" + localThrowable.toString());
      }
      finally
      {
        this.finished = true;
        this.pendingQueue.clear();
        this.finished = true;
        this.renderer = null;
      }
      return;
    }
    this.finished = true;
    this.pendingQueue.clear();
    this.finished = true;
    this.renderer = null;
  }

  public void enqueue(int paramInt1, float paramFloat, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    RenderRequest localRenderRequest;
    if (this.freeQueue.size() != 0)
      localRenderRequest = this.freeQueue.poll();
    else
      localRenderRequest = new RenderRequest();
    localRenderRequest.sheet = paramInt1;
    localRenderRequest.scale = paramFloat;
    localRenderRequest.height = paramInt3;
    localRenderRequest.width = paramInt2;
    localRenderRequest.row = paramInt4;
    localRenderRequest.column = paramInt5;
    this.pendingQueue.offer(localRenderRequest);
  }

  public void submit(RenderRequest paramRenderRequest)
  {
    this.pendingQueue.offer(paramRenderRequest);
  }

  /**
   * Removes queued requests matching sheet, row and column and requeues the rest. Drain and
   * resubmit are not atomic against concurrent enqueue, and the shared lists mean only one caller
   * at a time.
   */
  public void cancelTasks(int paramInt1, int paramInt2, int paramInt3)
  {
    this.drainedList.clear();
    this.matchedList.clear();
    this.pendingQueue.drainTo(this.drainedList);
    for (RenderRequest localRenderRequest : this.drainedList)
    {
      if ((localRenderRequest.sheet == paramInt1) && (localRenderRequest.row == paramInt2) && (localRenderRequest.column == paramInt3))
      {
        LayoutPass localLayoutPass = this.renderer;
        if (localLayoutPass != null)
          localLayoutPass.discard(localRenderRequest);
        this.freeQueue.offer(localRenderRequest);
        continue;
      }
      this.matchedList.add(localRenderRequest);
    }
    for (RenderRequest localRenderRequest : this.matchedList)
      submit(localRenderRequest);
  }

  /**
   * Keeps only requests on the given sheet inside the inclusive row and column bounds. For
   * example, rows 2..5 keep rows 2 and 5.
   */
  public void cancelOutsideRange(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    this.drainedList.clear();
    this.matchedList.clear();
    this.pendingQueue.drainTo(this.drainedList);
    for (RenderRequest localRenderRequest : this.drainedList)
    {
      if (localRenderRequest.sheet == paramInt1)
      {
        int k = localRenderRequest.row;
        if ((paramInt2 <= k) && (paramInt4 >= k))
        {
          int m = localRenderRequest.column;
          if ((paramInt3 <= m) && (paramInt5 >= m))
          {
            this.matchedList.add(localRenderRequest);
            continue;
          }
        }
      }
      LayoutPass localLayoutPass = this.renderer;
      if (localLayoutPass != null)
        localLayoutPass.discard(localRenderRequest);
      this.freeQueue.offer(localRenderRequest);
    }
    for (RenderRequest localRenderRequest : this.matchedList)
      submit(localRenderRequest);
  }

  public void cancelAll()
  {
    this.drainedList.clear();
    this.pendingQueue.drainTo(this.drainedList);
    for (RenderRequest localRenderRequest : this.drainedList)
    {
      LayoutPass localLayoutPass = this.renderer;
      if (localLayoutPass != null)
        localLayoutPass.discard(localRenderRequest);
      this.freeQueue.offer(localRenderRequest);
    }
  }
}
