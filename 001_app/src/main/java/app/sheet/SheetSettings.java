/*
 * Holds one sheet's view state: focus cell, selection as a rectangle and as a cell range, cursor
 * point, search state, frozen flag, top-left scroll point, user scale, default row height, block
 * filter and a pending cell edit. Callers set and read these values directly; the only derived
 * answer is isInSelectRange, which maps 1-based view coordinates onto the 0-based range. clone is
 * a shallow Object.clone, so a copy shares the cursor point, search state, top-left point,
 * selection objects, filter and pending request with the original.
 */
package app.sheet;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import app.log.Log2;
import app.sheet.block.BlockFilter;
import app.sheet.modify.CellModifyRequest;

import org.apache.poi.ss.util.CellRangeAddress;

/**
 * SheetSettingProps to store sheet setting such as scroll x, y, user scale, frozen properties
 */
public class SheetSettings  implements Cloneable {

  private static final String TAG = "SheetSettingProps";
  /**
   * -1 until setFocusRowCol is called.
   */
  private int focusRow = -1;
  private int focusCol = -1;
  private RectF selectRect = null;
  private CellRangeAddress selectRange = null;
  /**
   * Set only by setSelectRange or setHasSelectRange; setSelectCell clears it while still storing a
   * one-cell range.
   */
  private boolean hasSelectRange = false;
  private PointF cursorPoint = new PointF();
  private SearchState searchState = new SearchState();
  private boolean frozen = false;
  private Point leftTopPoint = null;
  /**
   * NaN until set; every comparison with NaN is false, so test for it with Float.isNaN.
   */
  private float userScale = Float.NaN;
  private float defaultRowHeight = Float.NaN;
  private BlockFilter filter = null;
  private CellModifyRequest pendingModification;
  SheetReader sheet;

  public SheetSettings(SheetReader sheet) {
    this.sheet = sheet;
  }

  public void setUserScale(float userScale) {
    this.userScale = userScale;
    Log2.info(TAG, "setUserScale:" + userScale + " sheet:" + sheet.getColumnCount());
  }

  public void setSelectCell(int row, int col) {
    hasSelectRange = false;
    // row and col are 1-based, the range is 0-based
    selectRange = new CellRangeAddress(row - 1, row - 1, col - 1, col - 1);
  }

  public void setUserLeftTopPoint(int x, int y) {
    Log2.info(TAG, "x:" + x + " y:" + y + " sheet:" + sheet.getColumnCount());
    // The point is created once and then updated in place, so a reference taken from
    // getLeftTopPoint sees later changes.
    if (leftTopPoint == null) {
      leftTopPoint = new Point(x, y);
    } else {
      Log2.info(TAG, "setUserLeftTopPoint:" + leftTopPoint + "=> x:" + x + " y:" + y + " sheet:" + sheet.getColumnCount());
      leftTopPoint.set(x, y);
    }
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return (SheetSettings) super.clone();
  }

  public int getFocusCol() {
    return focusCol;
  }

  public int getFocusRow() {
    return focusRow;
  }

  public SearchState getSearchState() {
    return searchState;
  }

  PointF getCursorPoint() {
    return cursorPoint;
  }

  public Point getLeftTopPoint() {
    return leftTopPoint;
  }

  public float getDefaultRowHeight() {
    return defaultRowHeight;
  }

  public void setDefaultRowHeight(float defaultRowHeight) {
    this.defaultRowHeight = defaultRowHeight;
  }

  public float getUserScale() {
    return userScale;
  }

  public boolean isFrozen() {
    return frozen;
  }

  public boolean hasSelectRange() {
    return hasSelectRange;
  }

  public void setFocusRowCol(int row, int col) {
    this.focusRow = row;
    this.focusCol = col;
    Log2.info(TAG, "setFocusRowCol row:" + focusRow + " col:" + focusCol);
  }

  public void setHasSelectRange(boolean hasSelectRange) {
    this.hasSelectRange = hasSelectRange;
  }

  public BlockFilter getFilter() {
    return filter;
  }

  public void setSelectRect(RectF selectRect) {
    Log2.info(TAG, "setSelectRect: " + selectRect);
    this.selectRect = selectRect;
  }

  public void setSelectRange(CellRangeAddress range) {
    Log2.info(TAG, "setSelectRange: " + range);
    hasSelectRange = true;
    this.selectRange = range;
  }

  public RectF getSelectRect() {
    return selectRect;
  }

  /**
   * Row 0 stands for the column header strip and col 0 for the row header strip. A header cell is
   * in range when the range spans whole rows (or whole columns), or when its column (or row) lies
   * inside the range: with range columns 2–4, header col 4 maps to 3 and is inside.
   */
  public boolean isInSelectRange(int totalRows, int row, int col) {
    if (null == selectRange) {
      return false;
    }

    if (0 == row) {
      return (selectRange.isFullRowRange() ||
        (col - 1) >= selectRange.getFirstColumn() &&
          (col - 1) <= selectRange.getLastColumn());
    } else if (0 == col) {
      return (selectRange.isFullColumnRange() ||
        (row - 1) >= selectRange.getFirstRow() &&
          (row - 1) <= selectRange.getLastRow());
    } else {
      return selectRange.isInRange(row - 1, col - 1);
    }
  }

  public void setCursorPoint(float x, float y) {
    if (null != cursorPoint) {
      cursorPoint.set(x, y);
    }
  }

  public void setModification(CellModifyRequest request) {
    this.pendingModification = request;
  }

  public CellModifyRequest getModification() {
    return pendingModification;
  }

  public void setFrozen(boolean frozen) {
    this.frozen = frozen;
  }

  public void setFilter(BlockFilter filter) {
    this.filter = filter;
  }
}
