package app.layout.table;

import android.graphics.PointF;

import app.doc.section.SectionProperties;

/**
 * Where a floating table stands (w:tblpPr): what its position is relative to horizontally
 * ("margin", "page"; otherwise the text column) and vertically ("margin", "page", "text"), an
 * alignment there ("left", "center", "right", "inside", "outside"; "top", "center", "bottom",
 * "inside", "outside", "inline") or else an offset (xPosition, yPosition, px), and the distance
 * kept between the table and the text around it. Positions are page coordinates.
 */
public class FloatingTablePosition {
    public String horizontalAnchor;
    public String verticalAnchor;
    public String horizontalAlign;
    public String verticalAlign;
    public float xPosition;
    public float yPosition;
    public float distanceLeft;
    public float distanceRight;
    public float distanceTop;
    public float distanceBottom;

    /**
     * Moves point (the top left of the text column where the table is anchored) to where a table
     * of this width stands on the page; a vertical alignment is left to resolveAlignedTop, which
     * knows the table's height.
     */
    public void placeTable(DocumentPage page, PointF point, float width, int pageIndex, SectionProperties section) {
        if (section == null) {
            return;
        }
        float left;
        float right;
        if ("page".equals(horizontalAnchor)) {
            left = 0;
            right = section.getPageWidth();
        } else {
            left = section.getMarginLeft();
            right = section.getContentRight();
        }
        if ("left".equals(horizontalAlign) || "inside".equals(horizontalAlign)) {
            point.x = left;
        } else if ("right".equals(horizontalAlign) || "outside".equals(horizontalAlign)) {
            point.x = right - width;
        } else if ("center".equals(horizontalAlign)) {
            point.x = left + (right - left - width) / 2;
        } else {
            point.x = left + xPosition;
        }
        if (verticalAlign == null) {
            if ("page".equals(verticalAnchor)) {
                point.y = yPosition;
            } else if ("margin".equals(verticalAnchor)) {
                point.y = section.getMarginTop() + yPosition;
            } else {
                point.y += yPosition;
            }
        }
    }

    /**
     * The top of a table of this height aligned vertically on the page; null when the table is
     * not aligned (it keeps its offset) or goes with the text ("inline").
     */
    public Float resolveAlignedTop(DocumentPage page, float height) {
        if (verticalAlign == null || "inline".equals(verticalAlign)) {
            return null;
        }
        SectionProperties section = page.getParagraphLayout(page.startIndex);
        if (section == null) {
            return null;
        }
        float top;
        float bottom;
        if ("page".equals(verticalAnchor)) {
            top = 0;
            bottom = section.getPageHeight();
        } else {
            top = section.getMarginTop();
            bottom = section.getPageHeight() - section.getMarginBottom();
        }
        if ("bottom".equals(verticalAlign) || "outside".equals(verticalAlign)) {
            return bottom - height;
        }
        if ("center".equals(verticalAlign)) {
            return top + (bottom - top - height) / 2;
        }
        return top;
    }
}
