package app.excel;

/**
 * The renderer an {@link ExcelRenderThread} hands its queued requests to: each request is
 * rendered on the worker when shouldRender accepts it, and discard is told of every request
 * dropped from the queue unrendered.
 */
public interface LayoutPass {

  boolean shouldRender(RenderRequest request);

  /**
   * Requests are pooled and reused, so a reference kept past this call may later describe another
   * tile.
   */
  void render(RenderRequest request);

  void discard(RenderRequest request);
}
