package app.layout.table;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.List;

import app.graphics.Canvas2;
import docx.model.io.xml.XmlWriter;
import app.doc.section.Limits;
import app.editor.layout.ElementNode;
import app.doc.layout.editor.TableElementNode;
import app.text.layout.ParagraphProperties;

/**
 * Paragraph-level element that holds one table; when no table is set, it measures as a single
 * empty line.
 */
public class TableWrapper extends ContentElement {
  private TableShape table;
  private TableElementNode renderer2;
  protected String tagName2 = "tbl";

  @Override
  public int[] computeCounts() {
    // Sums the per-slot counts of every paragraph in every cell of every row.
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
    // The node is built lazily once a table exists and is then reused.
    if (renderer2 == null && table !=  null) { 
      renderer2 = new TableElementNode(this.table.getTableHelper(), this);
    }
    return renderer2;
  }

  public TableWrapper(ParagraphProperties paramParagraphProperties) {
    this.table = null;
    this.pageContext = paramParagraphProperties;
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
    // Only the first table is kept; later calls are ignored.
    if (this.table == null) {
      this.table = tableShape;
    }
  }

  @Override
  public void write(XmlWriter paramTagWriter) {
    if (table != null) {
      table.write(paramTagWriter); 
    }
  }


  @Override
  public float getOffset(int paramInt) {
    if (this.table != null) {
      return this.table.computeWidth(null);
    } else {
      return 0;
    }   
  }
  
  @Override
  public void draw(Canvas2 paramCanvas2) {
    paramCanvas2.save();
    if (this.table != null) {
      float paramFloat = table.getRowHeight(paramCanvas2.page.getState(), paramCanvas2.page.getPosition());
      // Nothing is drawn when no row bottom is reached at the page's current position.
      if (paramFloat > 0) {
        this.table.draw(paramCanvas2);
      }
    }
    paramCanvas2.restore();
  }

  public TableWrapper(TableShape tableShape) {
    this.table = tableShape;
  }

  @Override
  public float measureRun(DocumentPage paramDocumentPage, int paramInt) {
    if (this.table != null) {
      return this.table.getRowHeight(paramInt, paramDocumentPage.getPosition());
    } else {
      return super.measureRun(paramDocumentPage, paramInt);
    }
  }


  @Override
  public float offsetBy(int paramInt, float paramFloat) {
    if (this.table != null) {
      return this.table.getRowBottom(paramInt, paramFloat);
    } else {
      return paramFloat;
    }
  }

  @Override
  public boolean fit(DocumentPage paramDocumentPage, RectF paramRectF,
      ContentElement paramContentElement, int paramInt) {

    RectF rectF = new RectF(paramRectF);
    boolean bool = true;
    if (this.table != null) {
      this.table.canDrag(paramDocumentPage);

      // Owner and fixed scale are set before layoutPage so the table lays out inside this element.
      table.parentShape = getOwner();
      table.fixedScale = true;
      bool = table.layoutPage(paramDocumentPage, rectF, paramInt);
      remainingHeight = this.table.getRowHeight(paramInt, paramDocumentPage.getPosition());
    } else {
      // no table yet: reserve the height of one line of text
      TextPaint localTextPaint = new TextPaint();
      Typeface localTypeface = Typeface.defaultFromStyle(0);
      localTextPaint.setTextSize(pageContext.runFormat.fontSize);
      localTextPaint.setTypeface(localTypeface);
      Paint.FontMetrics localFontMetrics = localTextPaint.getFontMetrics();
      float f1 = localFontMetrics.descent - localFontMetrics.ascent;
      // One line height of the default font plus lineHeight scaled by 16 over the font size, e.g.
      // with font size 16 this adds lineHeight itself.
      float f2 =
          f1
              + (16.0F / this.pageContext.runFormat.fontSize)
              * this.pageContext.lineHeight;
      remainingHeight = f2;
    }
    
    // A page that is its own tag and invisible is relaid out once this element takes up height.
    if (paramDocumentPage.getTag() == paramDocumentPage && paramDocumentPage.isInvisible()
        && remainingHeight > 0) {
      paramDocumentPage.invalidateLayout();
    }
    return bool;
  }

  @Override
  public void updateRun(DocumentPage paramDocumentPage, boolean paramBoolean, int paramInt) {
    if (this.table != null)
      this.table.updateRun(paramDocumentPage, paramBoolean, paramInt);
  }

}
