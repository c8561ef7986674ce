package app.sheet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.InputStream;

import app.error.SheetException;
import app.log.Log2;

/**
 * One anchored object of a sheet's drawing part (DrawingLoader): a picture (its image part) or a
 * plain shape (preset geometry, fill, line). process lays it over its cells: a two-cell anchor from
 * its from cell to its to cell, a one-cell anchor from its from cell by its extent, an absolute one
 * at its position (offsets in EMU, 9525 to a sheet pixel). The painter draws it: the picture as its
 * decoded bitmap, the shape as its fill and outline.
 */
public class SheetDrawing implements SheetListener {
    /**
     * 9525 EMU to a pixel: a 952500 EMU extent spans 100 pixels.
     */
    private static final float EMU_PER_PIXEL = 9525f;

    private final ExcelReaderContext context;
    /** The anchor's from and to markers: column, column offset, row, row offset (0-based cells). */
    final int[] from = new int[4];
    final int[] to = new int[4];
    /** twoCellAnchor, oneCellAnchor or absoluteAnchor. */
    String anchor;
    long x, y, cx, cy;
    boolean picture;
    String imagePath;
    String geometry;
    Integer fillColor;
    Integer lineColor = Color.BLACK;
    /**
     * One pixel of outline by default; draw never strokes thinner than 1 pixel.
     */
    long lineWidth = 9525;
    private SheetReader sheet;
    private volatile RectF bounds;

    public SheetDrawing(ExcelReaderContext context) {
        this.context = context;
    }

    @Override
    public void attach(SheetReader sheet) {
        this.sheet = sheet;
    }

    @Override
    public void process() {
        if (sheet == null) {
            return;
        }
        try {
            RectF box = new RectF();
            // Any anchor that is neither absolute nor two-cell, including a missing one, is placed
            // as one-cell.
            boolean twoCell = "twoCellAnchor".equals(anchor);
            if ("absoluteAnchor".equals(anchor)) {
                box.set(px(x), px(y), px(x + cx), px(y + cy));
            } else {
                // Markers are 0-based and offsets are in EMU: column 2 with offset 95250 lies 10
                // pixels into the third column.
                box.left = columnLeft(from[0]) + px(from[1]);
                box.top = rowTop(from[2]) + px(from[3]);
                if (twoCell) {
                    box.right = columnLeft(to[0]) + px(to[1]);
                    box.bottom = rowTop(to[2]) + px(to[3]);
                } else {
                    box.right = box.left + px(cx);
                    box.bottom = box.top + px(cy);
                }
            }
            // The box is filled in locally and then set whole, so draw never sees a half-set box.
            bounds = box;
        } catch (SheetException e) {
            // On failure bounds keep what they held, which is null when process never succeeded.
            Log2.error("SheetDrawing", "process:" + e.code);
        }
    }

    /** Where the object lies in sheet coordinates (null before process). */
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public void draw(Canvas canvas) {
        // Read once, so a process running meanwhile cannot swap the box mid-draw.
        RectF box = bounds;
        if (box == null) {
            return;
        }
        if (picture) {
            Bitmap bitmap = bitmap();
            // A picture whose image is missing or will not decode draws nothing.
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, box, new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Pass 0 fills and pass 1 outlines, so the outline lies over the fill. A null color skips
        // its pass, so with no fill color set only the outline shows.
        for (int pass = 0; pass < 2; pass++) {
            Integer color = pass == 0 ? fillColor : lineColor;
            if (color == null) {
                continue;
            }
            paint.setColor(color);
            paint.setStyle(pass == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1f, px(lineWidth)));
            if ("ellipse".equals(geometry)) {
                canvas.drawOval(box, paint);
            } else if ("roundRect".equals(geometry)) {
                // A sixth of the shorter side: 120 by 60 gives a radius of 10.
                float r = Math.min(box.width(), box.height()) / 6f;
                canvas.drawRoundRect(box, r, r, paint);
            } else if ("line".equals(geometry) || (geometry != null && geometry.contains("Connector"))) {
                // Lines and connectors are only stroked, corner to corner from top left to bottom
                // right.
                if (pass == 1) {
                    canvas.drawLine(box.left, box.top, box.right, box.bottom, paint);
                }
            } else {
                canvas.drawRect(box, paint);
            }
        }
    }

    /** The picture's image part, decoded once and kept in the context's bitmap cache. */
    private Bitmap bitmap() {
        if (imagePath == null) {
            return null;
        }
        Bitmap bitmap = context.getCachedBitmap(imagePath);
        // A failed decode is not cached, so it is tried again on the next draw.
        if (bitmap == null) {
            InputStream in = context.openStream(imagePath);
            if (in != null) {
                bitmap = BitmapFactory.decodeStream(in);
                try {
                    in.close();
                } catch (java.io.IOException ignored) {
                }
            }
            if (bitmap != null) {
                context.cacheBitmap(imagePath, bitmap);
            }
        }
        return bitmap;
    }

    private static float px(long emu) {
        return emu / EMU_PER_PIXEL;
    }

    private float columnLeft(int col) {
        // Column ranges are 1-based. Without one, the default width steps from 0: column 3 at 64
        // gives 192.
        LayoutNode.Range range = sheet.getRange(col + 1);
        return range != null ? range.left : col * context.getColumnWidth();
    }

    /** The top of the 0-based row; past the rows read, the default height on from the last one. */
    private float rowTop(int row) throws SheetException {
        RowElement element = sheet.getRowAt(row + 1);
        if (element != null) {
            return element.getTop();
        }
        int last = sheet.getLastRowNum();
        // With no rows read, counting starts from 0.
        RowElement lastRow = last > 0 ? sheet.getRowAt(last) : null;
        float bottom = lastRow != null ? lastRow.getBottom() : 0;
        // The 0-based row equal to last is the first one past the rows read, so it starts at the
        // last bottom. With last row 5 ending at 90 and an 18-pixel default, row 7 starts at 90 +
        // 2 * 18 = 126.
        return bottom + (row - Math.max(last, 0)) * context.getRowHeight();
    }
}
