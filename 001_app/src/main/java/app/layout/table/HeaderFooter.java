/*
 * Lays out and draws a section's header or footer band, placed by the section's margins and page
 * size. The constructor fixes the band's bounds; the two draw methods re-run layout only when the
 * band is dirty or the host page's section differs from the cached one. They then draw the columns
 * through a washed-out color filter, offset to the band's position. Layout records a per-page
 * start height in a sparse map that storeFloat writes and reads. All of these methods synchronize
 * on the instance because they share pageCount, currentLayout and that map.
 */
package app.layout.table;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.SparseArray;

import app.graphics.PageCanvas;
import app.doc.section.ReaderContext;
import app.doc.section.SectionProperties;
import app.doc.loader.PagedLayout;

public class HeaderFooter extends DocumentPage {
  private SectionProperties currentLayout;
  String label;
  public float layoutHeight = 0;
  /**
   * Keyed by page index (pageCount or startIndex); reads fall back to 0 for a key never stored.
   */
  private SparseArray<Float> layoutPosList = new SparseArray<Float>();


  public HeaderFooter(ReaderContext context, PagedLayout layout,
      SectionProperties section, String labelText, boolean isHeader) {
    super(context, layout);
    currentLayout = null;
    label = null;
    currentLayout = section;
    label = labelText;
    // Horizontal start comes from the left margin, but width and height span the whole page.
    this.pageBounds.x = section.getMarginLeft();
    this.pageBounds.width = section.getPageWidth();
    this.pageBounds.height = section.getPageHeight();
    this.startIndex = 0;
    this.pageIndex = 0;
    // 1 marks a header, 2 a footer
    if (isHeader) {
      this.chapterIndex = 1;
    } else {
      this.chapterIndex = 2;
    }
    this.pageCount = 0;
    // A footer starts below the body: for example, a body height of 700 and a top margin of 72
    // give y = 772. A header instead starts at gutterWidth.
    if (this.chapterIndex == 2) {
      this.pageBounds.y =
          (section.getBodyHeightFor(context.isVertical()) + section
              .getMarginTop());
    } else {
      if (this.chapterIndex == 1)
        this.pageBounds.y = section.gutterWidth;
    }
  }


  @Override
  public String getSource() {
    return this.label;
  }



  @Override
  public void layoutNow(SectionProperties section) {
    synchronized (this) {
      super.layoutNow(section);
      // The band's height is whatever offsetY the base layout leaves after laying out this
      // section.
      layoutHeight = offsetY;
      float footerdrawStartHeight = 0;
      if (chapterIndex == 2) {
        // For example, page 842, top margin 72, footerDistance 36 and layout 50 give 684, so the
        // footer's y becomes 72 + 684 = 756.
        footerdrawStartHeight = section.getPageHeight()
            - section.getMarginTop() - section.footerDistance
            - layoutHeight;
        this.pageBounds.y = section.getMarginTop() + footerdrawStartHeight;
 
      } else {
        if (chapterIndex == 1) {
          // This is how far the header reaches past the top margin, never below zero: gutter 36,
          // layout 50 and margin 72 give 14, while a layout of 20 gives 0.
          footerdrawStartHeight =
              Math.max(0.0F, section.gutterWidth + layoutHeight
                  - section.getMarginTop());
        }
      }
      // The result is stored under the current pageCount as a plain write, not copied from the
      // last entry.
      storeFloat(pageCount, footerdrawStartHeight, false, true);
    }
  }

  public synchronized void drawHeader(PageCanvas canvas, int pageIndex) {
    int i = 0;
    try {
      i = canvas.save();
      DocumentPage layout = (DocumentPage) canvas.page;
      SectionProperties section =
          layout.getParagraphLayout(layout.startIndex);
      // pageCount is set to the page being drawn so that layoutNow files its height under that
      // page, and the band is unlocked before resuming layout.
      if (this.dirty || this.currentLayout.differsFrom(section)) {
        this.pageCount = pageIndex;
        setLocked(false);
        resume();
        layoutNow(section);
        this.currentLayout = section;
      }
      canvas.page = this;
      // halve every color channel and lift it toward white to wash out the content
      float[] values = {0.5f, 0.0f, 0.0f, 0.0f, 128.0f, 0.0f, 0.5f, 0.0f, 0.0f, 128.0f,
          0.0f, 0.0f, 0.5f, 0.0f, 128.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
      ColorMatrix matrix = new ColorMatrix(values);
      ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);
      canvas.colorFilter = cf;
      canvas.translate(this.pageBounds.x, this.pageBounds.y);
      drawColumns(canvas);
    } catch (Exception e) {
    } finally {
      // The filter is cleared in finally so that later drawing on this canvas is not washed out,
      // even when layout or drawing throws.
      canvas.colorFilter = null;
      canvas.restoreToCount(i);

    }
    
    pageCount = 0;
  }


  public String getDrawer() {
    return this.label;
  }

  @Override
  public synchronized void notifyChange(SectionProperties pageStart,
      SectionProperties pageEnd, int startIndex) {
    // When the page starts and ends in differing sections, the band is re-laid out, locked, with
    // the starting section. Otherwise the last stored height is carried over to startIndex.
    if (pageStart.differsFrom(pageEnd)) {
      this.pageCount = startIndex;
      setLocked(true);
      resume();
      layoutNow(pageStart);
    } else {
      storeFloat(startIndex, 0.0F, true, true);
    }
  }

  public synchronized void drawFooter(PageCanvas canvas, int pageIndex) {
    int i = 0;
    try {
      i = canvas.save();
      DocumentPage layout = (DocumentPage) canvas.page;
      SectionProperties section =
          layout.getParagraphLayout(layout.startIndex);
      if (this.dirty || this.currentLayout.differsFrom(section)) {
        this.pageCount = pageIndex;
        setLocked(false);
        resume();
        layoutNow(section);
        this.currentLayout = section;
      }
      // halve every color channel and lift it toward white to wash out the content
      float[] values = {0.5f, 0.0f, 0.0f, 0.0f, 128.0f, 0.0f, 0.5f, 0.0f, 0.0f, 128.0f,
          0.0f, 0.0f, 0.5f, 0.0f, 128.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
      ColorMatrix matrix = new ColorMatrix(values);
      ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);
      canvas.colorFilter = cf;
      canvas.page = this;
      canvas.translate(this.pageBounds.x, this.pageBounds.y);
      drawColumns(canvas);
    } catch (Exception e) {
    } finally {
      canvas.colorFilter = null;
      canvas.restoreToCount(i);
    }

  }

  /**
   * With storeOrGet false, this only reads (0 when absent). Otherwise it writes, and forInsert
   * replaces height with the value at the largest key: with {0:14, 3:20}, storeFloat(5, 0, true,
   * true) stores and returns 20. On an empty map, the given height is kept.
   */
  public float storeFloat(int index, float height, boolean forInsert, boolean storeOrGet) {

    synchronized (this) {
      if (!storeOrGet) {
        return layoutPosList.get(index, 0f);
      }

      if (forInsert) {
        if (layoutPosList.size() > 0) {
          height = layoutPosList.valueAt(layoutPosList.size() - 1);
        }

      }
      layoutPosList.put(index, height);
      return height;

    }

  }

}
