package app.sheet.block;

import android.graphics.Bitmap;

import app.graphics.PageCanvas;
import app.log.Log2;
import app.sheet.RowLayout;

/**
 * A unit of work for the render thread: a block drawn into a pooled bitmap, an export, or an
 * event handed to the painter on that thread.
 */
public class RenderTask {

    public enum TaskType {
        RENDER_BLOCK, RENDER_FOR_EXPORT, EVENT
    }

    private static final String TAG = "RenderTask";
    protected final RowLayout painter;
    protected final TaskType type;
    protected final Object data;
    private volatile Bitmap result = null;
    private volatile boolean done = false;

    public RenderTask(RowLayout painter, CellEvent event) {
        this(painter, TaskType.EVENT, event);
    }

    public RenderTask(RowLayout painter, TaskType type, Object data) {
        this.painter = painter;
        this.type = type;
        this.data = data;
    }

    public boolean isType(TaskType type) {
        return this.type == type;
    }

    public Object getData() {
        return data;
    }

    public String getTaskName() {
        return getClass().getSimpleName() + ":" + type;
    }

    /** Draws the task into the renderer's bitmap; false when there was nothing to draw. */
    public boolean render(PageCanvas renderer) {
        return painter != null && painter.renderTask(this, renderer);
    }

    public void complete(Bitmap bitmap) {
        result = bitmap;
        done = true;
    }

    public void fail(String reason) {
        Log2.warn(TAG, getTaskName() + " failed: " + reason);
        done = true;
    }

    /** Tasks the render thread does not draw (events) run here. */
    public void skip() {
        if (painter != null && type == TaskType.EVENT) {
            painter.handleEvent(this);
        }
        done = true;
    }

    public void release() {
        if (result != null) {
            RenderService.recycleBitmap(result);
            result = null;
        }
    }

    public Bitmap getResult() {
        return result;
    }

    public boolean isDone() {
        return done;
    }
}
