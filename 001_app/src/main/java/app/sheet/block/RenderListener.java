package app.sheet.block;

/**
 * Told when the render thread has finished a task.
 */
public interface RenderListener {
    /**
     * Called with the finished task. After fail or skip its result is null.
     */
    void onRenderDone(RenderTask task);
}
