package text.table;

import app.graphics.PageCanvas;
import breaking.DocumentContext;
import com.hfdocument.pptxreader.txtext.TextBody;

import android.graphics.RectF;

/**
 * A cell of a TextTableShape: a text shape with its row and column span; a cell covered by a
 * merge (hMerged, vMerged) is neither measured nor drawn. The table gives it its width, its
 * style's fill and outline, and its bounds.
 */
public class TableCell extends TxSlideSpShape {
    public int rowSpan = 1;
    public int colSpan = 1;
    public boolean hMerged;
    public boolean vMerged;

    public TableCell(DocumentContext context) {
        super(false, context);
    }

    public void setWidth(float width) {
        geometry.width = width;
    }

    /** The height the cell's text needs when laid out at width (0 without text). */
    public float computeHeight(float width) {
        TextBody body = getTextBody();
        if (body == null) {
            return 0f;
        }
        body.layout(new RectF(0f, 0f, width, 0f), textMode);
        return body.getBottom() - body.getTop();
    }

    /** Places the cell in the table; its text is laid out in the whole cell. */
    public void setBounds(RectF rect) {
        geometry.x = rect.left;
        geometry.y = rect.top;
        geometry.width = rect.width();
        geometry.height = rect.height();
        textRect.set(0f, 0f, rect.width(), rect.height());
    }

    public void drawTo(PageCanvas canvas) {
        draw(canvas);
    }

    public boolean hasLabel() {
        return hasText();
    }

    @Override
    public String getLabel() {
        return getTextContent();
    }

    /** After the table is drawn: the next draw paints the text again. */
    public void reset() {
        setRefreshStatus(REFRESH_UNSET);
    }
}
