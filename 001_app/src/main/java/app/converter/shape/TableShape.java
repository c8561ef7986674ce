package app.converter.shape;

import android.graphics.PointF;
import android.graphics.RectF;

import app.docx.render.shape.Anchor;
import app.docx.render.shape.Background;
import app.docx.render.shape.Bounds;
import app.docx.render.shape.Shape2;
import app.graphics.PageCanvas;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet drawing's table (graphicFrame tbl): column widths and row heights (pixels), its rows of
 * cells and its properties (fill, style parts).
 */
public class TableShape extends Shape2 {
    public final List<Float> columnWidths = new ArrayList<Float>();
    public final List<Float> rowHeights = new ArrayList<Float>();
    public final List<List<TableParagraph>> rows = new ArrayList<List<TableParagraph>>();
    public int rowCount;
    public int columnCount;
    public CellStyle properties;

    public TableShape() {
    }

    @Override
    public Background createHandler(Anchor anchor) {
        return properties != null ? properties.fill : null;
    }

    /** the table's fill, then each cell's fill and border lines, row by row in the grid */
    @Override
    public void draw(PageCanvas canvas) {
        if (hidden) {
            return;
        }
        Bounds bounds = getCurrentGeometry();
        canvas.save();
        bounds.applyTo(canvas);
        if (properties != null && properties.fill != null) {
            properties.fill.draw(canvas, new RectF(0, 0, bounds.width, bounds.height));
        }
        float y = 0;
        for (int r = 0; r < rows.size() && r < rowHeights.size(); r++) {
            float h = rowHeights.get(r);
            float x = 0;
            List<TableParagraph> cells = rows.get(r);
            for (int c = 0; c < cells.size() && c < columnWidths.size(); c++) {
                float w = columnWidths.get(c);
                TableParagraph cell = cells.get(c);
                CellBorders format = cell != null ? cell.format : null;
                if (format != null && !cell.hMerge && !cell.vMerge) {
                    float cw = w;
                    for (int k = c + 1; k < cells.size() && k < columnWidths.size() && cells.get(k) != null && cells.get(k).hMerge; k++) {
                        cw += columnWidths.get(k);
                    }
                    float ch = h;
                    for (int k = r + 1; k < rows.size() && k < rowHeights.size() && c < rows.get(k).size() && rows.get(k).get(c) != null && rows.get(k).get(c).vMerge; k++) {
                        ch += rowHeights.get(k);
                    }
                    RectF box = new RectF(x, y, x + cw, y + ch);
                    if (format.fill != null) {
                        format.fill.draw(canvas, box);
                    }
                    if (format.left != null) {
                        format.left.draw(canvas, new PointF(x, y), new PointF(x, y + ch));
                    }
                    if (format.top != null) {
                        format.top.draw(canvas, new PointF(x, y), new PointF(x + cw, y));
                    }
                    if (format.right != null) {
                        format.right.draw(canvas, new PointF(x + cw, y), new PointF(x + cw, y + ch));
                    }
                    if (format.bottom != null) {
                        format.bottom.draw(canvas, new PointF(x, y + ch), new PointF(x + cw, y + ch));
                    }
                }
                x += w;
            }
            y += h;
        }
        canvas.restore();
    }
}
