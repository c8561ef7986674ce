/*
 * Wraps an optional table as a content element, handing counting, writing, measuring, layout,
 * drawing and run updates to it. Without a table it falls back to neutral values: empty counts,
 * zero width, a null run root, one line of text height in fit. The table can be set only once, and
 * the layout node is built lazily after a table exists.
 */
package app.layout.table;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.List;

import app.graphics.PageCanvas;
import docx.model.io.xml.XmlWriter;
import app.doc.section.Limits;
import app.editor.layout.ElementNode;
import app.doc.layout.editor.TableElementNode;
import app.text.layout.ParagraphProperties;

public class TableWrapper extends ContentElement {
  private TableShape table;
  private TableElementNode layoutNode;
  protected String tagName2 = "tbl";

  /**
   * Adds each paragraph's per-slot counts across every cell of every row; for example, two
   * paragraphs with 3 and 4 in slot 0 give 7. A missing table yields all zeros.
   */
  @Override
  public int[] computeCounts() {
    int[] language = new int[Limits.SLOT_COUNT];
    if (this.table == null) {
      return language;
    }

    List<TableRow> rows = table.rows.rows;
    for(int i = 0; i < rows.size(); i++) {
      TableRow row = rows.get(i);
      List<TxCellShape> cells = row.getCells();
      for(int j = 0; j < cells.size(); j++) {
        TxCellShape cell = cells.get(j);
        List<ContentElement> paragraphs = cell.paragraphs;
        for(int k = 0; k < paragraphs.size(); k++) {
          ContentElement paragraph = paragraphs.get(k);
          int[] langs = paragraph.computeCounts();
          for(int w = 0; w < Limits.SLOT_COUNT; w++) {
            language[w] = language[w] + langs[w];
          }
        }
      }
    }
    return language;
  }

  @Override
  public ElementNode getLayoutState() {
    // A null return while the table is missing does not stick: the node is built on the first call
    // after a table is set.
    if (layoutNode == null && table !=  null) { 
      layoutNode = new TableElementNode(this.table.getTableHelper(), this);
    }
    return layoutNode;
  }

  /**
   * This table-less form keeps the paragraph properties that fit uses to size a one-line
   * placeholder.
   */
  public TableWrapper(ParagraphProperties properties) {
    this.table = null;
    this.pageContext = properties;
  }


  @Override
  public StyledRun getRunRoot() {
    if (this.table != null)
      return this.table.getExtras();
    else
      return null;
  }

  public TableShape getTable() {
    return this.table;
  }

  public void setTable(TableShape tableShape) {
    // Only the first table sticks; later calls are ignored.
    if (this.table == null) {
      this.table = tableShape;
    }
  }

  @Override
  public void write(XmlWriter writer) {
    if (table != null) {
      table.write(writer); 
    }
  }


  @Override
  public float getOffset(int index) {
    if (this.table != null) {
      // Every index reports the same value, the table's computed width.
      return this.table.computeWidth(null);
    } else {
      return 0;
    }   
  }
  
  @Override
  public void draw(PageCanvas canvas) {
    canvas.save();
    if (this.table != null) {
      // The table is drawn only when its row height for the page's current state and position is
      // positive; save and restore bracket it either way.
      float rowHeight = table.getRowHeight(canvas.page.getState(), canvas.page.getPosition());
      if (rowHeight > 0) {
        this.table.draw(canvas);
      }
    }
    canvas.restore();
  }

  public TableWrapper(TableShape tableShape) {
    this.table = tableShape;
  }

  @Override
  public float measureRun(DocumentPage page, int index) {
    if (this.table != null) {
      return this.table.getRowHeight(index, page.getPosition());
    } else {
      return super.measureRun(page, index);
    }
  }


  @Override
  public float offsetBy(int index, float value) {
    if (this.table != null) {
      return this.table.getRowBottom(index, value);
    } else {
      return value;
    }
  }

  @Override
  public boolean fit(DocumentPage page, RectF rect,
      ContentElement element, int pageId) {

    // Because layoutPage works on a copy, the caller's rectangle is left as it was.
    RectF rectF = new RectF(rect);
    boolean bool = true;
    if (this.table != null) {
      this.table.canDrag(page);

      // The owner and fixed scale must be set before layoutPage runs, since layout happens there.
      table.parentShape = getOwner();
      table.fixedScale = true;
      bool = table.layoutPage(page, rectF, pageId);
      remainingHeight = this.table.getRowHeight(pageId, page.getPosition());
    } else {
      // no table yet: reserve the height of one line of text
      TextPaint paint = new TextPaint();
      Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
      paint.setTextSize(pageContext.runFormat.fontSize);
      paint.setTypeface(typeface);
      Paint.FontMetrics metrics = paint.getFontMetrics();
      float fontHeight = metrics.descent - metrics.ascent;
      // For example, a font size of 16 and a lineHeight of 1.2 give the font's ascent-to-descent
      // height plus 1.2.
      float height =
          fontHeight
              + (16.0F / this.pageContext.runFormat.fontSize)
              * this.pageContext.lineHeight;
      remainingHeight = height;
    }
    
    // Layout is invalidated only for a page that is its own tag, is invisible and still has
    // positive height to place.
    if (page.getTag() == page && page.isInvisible()
        && remainingHeight > 0) {
      page.invalidateLayout();
    }
    return bool;
  }

  @Override
  public void updateRun(DocumentPage page, boolean force, int pageIndex) {
    // Without a table, there is nothing to update.
    if (this.table != null)
      this.table.updateRun(page, force, pageIndex);
  }

}
