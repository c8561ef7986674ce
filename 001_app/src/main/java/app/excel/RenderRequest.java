package app.excel;

/**
 * One queued render of a sheet's tile: the sheet index, the tile's row and column, its size in
 * pixels and the zoom it is drawn at. Instances are reused through the thread's pool.
 */
public class RenderRequest {
  /**
   * Pooled: every field keeps its last value until it is set again.
   */
  public int sheet;
  public float scale;
  public int width;
  public int height;
  public int row;
  public int column;
}
