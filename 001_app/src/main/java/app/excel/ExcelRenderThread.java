/*
 * Runs cell render requests on one low-priority background thread. Work flows through a pending
 * queue that holds up to 20 requests, and request objects are recycled through a free pool that
 * the constructor fills with 20 of them. enqueue fills a pooled request, and the worker loop takes
 * one at a time, asks the LayoutPass whether to render it, renders it, and returns it to the pool.
 * Each cancel method drains the pending queue, passes dropped requests to the renderer's discard
 * and back to the pool, and submits the kept ones again. The cancel methods share the drainedList
 * and matchedList scratch lists without any locking.
 */
package app.excel;

import app.log.Log2;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExcelRenderThread
  implements Runnable
{
  Thread thread;
  /**
   * Both queues hold at most 20; offer on a full queue returns false without blocking, so a
   * request past that limit is not kept.
   */
  final ArrayBlockingQueue<RenderRequest> pendingQueue = new ArrayBlockingQueue(20);
  final ArrayBlockingQueue<RenderRequest> freeQueue = new ArrayBlockingQueue(20);
  final AtomicBoolean running = new AtomicBoolean(true);
  public boolean finished = false;
  private LayoutPass renderer = null;
  /**
   * Scratch lists reused by the cancel methods: drainedList receives every pending request, and
   * matchedList collects the ones to put back.
   */
  ArrayList<RenderRequest> matchedList = new ArrayList();
  ArrayList<RenderRequest> drainedList = new ArrayList();

  public ExcelRenderThread(LayoutPass renderer)
  {
    for (int i = 0; i < 20; i++)
      this.freeQueue.offer(new RenderRequest());
    this.renderer = renderer;
  }

  public void setRenderer(LayoutPass renderer)
  {
    this.renderer = renderer;
  }

  public void start()
  {
    // run sets renderer to null when it exits, so after a stop, setRenderer must be called again
    // before a restarted thread renders anything.
    this.running.set(true);
    this.thread = new Thread(this, "ExcelRender");
    // 1 is Thread.MIN_PRIORITY, the lowest Java thread priority.
    this.thread.setPriority(1);
    this.thread.start();
    this.finished = false;
  }

  @Deprecated
  public void stop()
  {
    this.running.set(false);
    // Pending requests are discarded before the join, so the worker only finishes its current
    // render and then leaves on its next poll.
    cancelAll();
    try
    {
      if (this.thread != null)
        this.thread.join();
      return;
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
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
        // The 100 ms timeout lets the loop notice running turning false even when nothing is
        // queued.
        RenderRequest request = this.pendingQueue.poll(100L, TimeUnit.MILLISECONDS);
        if ((request != null) && (this.renderer != null))
        {
          if (this.renderer.shouldRender(request))
            this.renderer.render(request);
          // The request goes back to the pool whether or not shouldRender accepted it.
          this.freeQueue.offer(request);
        }
      }
    }
    catch (Throwable e)
    {
      try
      {
        Log2.error("xls2Local", "RenderService Crash:" + e.toString());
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

  public void enqueue(int sheet, float scale, int width, int height, int row, int column)
  {
    RenderRequest request;
    // When the pool is empty a new request is allocated, so the pool limits reuse but does not
    // limit how many requests are created.
    if (this.freeQueue.size() != 0)
      request = this.freeQueue.poll();
    else
      request = new RenderRequest();
    request.sheet = sheet;
    request.scale = scale;
    request.height = height;
    request.width = width;
    request.row = row;
    request.column = column;
    this.pendingQueue.offer(request);
  }

  public void submit(RenderRequest request)
  {
    this.pendingQueue.offer(request);
  }

  public void cancelTasks(int sheet, int row, int column)
  {
    this.drainedList.clear();
    this.matchedList.clear();
    // drainTo empties the pending queue in one pass; a request equal in sheet, row and column is
    // discarded and pooled, and the rest are resubmitted in their original order.
    this.pendingQueue.drainTo(this.drainedList);
    for (RenderRequest request : this.drainedList)
    {
      if ((request.sheet == sheet) && (request.row == row) && (request.column == column))
      {
        LayoutPass renderer = this.renderer;
        if (renderer != null)
          renderer.discard(request);
        this.freeQueue.offer(request);
        continue;
      }
      this.matchedList.add(request);
    }
    for (RenderRequest request : this.matchedList)
      submit(request);
  }

  public void cancelOutsideRange(int sheet, int firstRow, int firstColumn, int lastRow, int lastColumn)
  {
    this.drainedList.clear();
    this.matchedList.clear();
    this.pendingQueue.drainTo(this.drainedList);
    for (RenderRequest request : this.drainedList)
    {
      if (request.sheet == sheet)
      {
        int row = request.row;
        // Bounds are inclusive: with rows 10..20 and columns 0..5, a request on the same sheet at
        // row 20, column 5 is kept, while one at row 21 or on another sheet is discarded.
        if ((firstRow <= row) && (lastRow >= row))
        {
          int column = request.column;
          if ((firstColumn <= column) && (lastColumn >= column))
          {
            this.matchedList.add(request);
            continue;
          }
        }
      }
      LayoutPass renderer = this.renderer;
      if (renderer != null)
        renderer.discard(request);
      this.freeQueue.offer(request);
    }
    for (RenderRequest request : this.matchedList)
      submit(request);
  }

  public void cancelAll()
  {
    this.drainedList.clear();
    this.pendingQueue.drainTo(this.drainedList);
    for (RenderRequest request : this.drainedList)
    {
      LayoutPass renderer = this.renderer;
      if (renderer != null)
        renderer.discard(request);
      this.freeQueue.offer(request);
    }
  }
}
