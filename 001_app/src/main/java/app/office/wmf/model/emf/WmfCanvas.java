package app.office.wmf.model.emf;

import app.office.wmf.model.PointF2;
import app.office.wmf.model.RecordHeader;
import app.office.wmf.model.RenderTarget;
import app.office.wmf.model.Size;
import app.office.wmf.model.gdi.Brush;
import app.office.wmf.model.gdi.Font;
import app.office.wmf.model.gdi.PatternBrush;
import app.office.wmf.model.gdi.Pen;
import app.office.wmf.model.record.SmallTextOutRecord;
import app.office.wmf.model.record.TextOutRecord;

import breaking.DocumentContext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays an enhanced metafile's drawing records onto a bitmap: the GDI state (pen, brush, font,
 * colours, modes, current position, a path bracket, saved states) and the mapping of logical
 * points to the bitmap (getTransform).
 */
public class WmfCanvas extends RenderTarget {
    /**
     * Values of the EMF fields they are compared with: poly fill mode, background mode, a text
     * alignment bit and an ExtTextOut option.
     */
    private static final int ALTERNATE = 1;
    private static final int OPAQUE = 2;
    private static final int TA_UPDATECP = 1;
    private static final int ETO_OPAQUE = 2;

    /**
     * Logical to output coordinates: the world transform, then window and viewport in the map
     * mode's units, then the picture frame (reference device pixels) fitted into the output.
     */
    public static class Transform {
        /** The frame, hundredths of a millimetre. */
        private Rect frame = new Rect();
        /** The bounds, reference device pixels. */
        private Rect bounds = new Rect();
        /**
         * 96 dpi until setDevice gives the reference device's own ratio.
         */
        private float pxPerMmX = 96f / 25.4f;
        private float pxPerMmY = 96f / 25.4f;
        /**
         * 1 is MM_TEXT: one page unit per device pixel, with y running down.
         */
        private int mapMode = 1;
        /**
         * Extents start at 1, so isotropic and anisotropic ratios are 1:1 until a record sets
         * them.
         */
        private int winOrgX, winOrgY, winExtX = 1, winExtY = 1;
        private int vpOrgX, vpOrgY, vpExtX = 1, vpExtY = 1;
        private Matrix world = new Matrix();
        private Rect output = new Rect();

        /**
         * Deep copy with new rectangles and matrix, so later edits to this transform leave a saved
         * state alone.
         */
        Transform copy() {
            Transform t = new Transform();
            t.frame = new Rect(frame);
            t.bounds = new Rect(bounds);
            t.pxPerMmX = pxPerMmX;
            t.pxPerMmY = pxPerMmY;
            t.mapMode = mapMode;
            t.winOrgX = winOrgX;
            t.winOrgY = winOrgY;
            t.winExtX = winExtX;
            t.winExtY = winExtY;
            t.vpOrgX = vpOrgX;
            t.vpOrgY = vpOrgY;
            t.vpExtX = vpExtX;
            t.vpExtY = vpExtY;
            t.world = new Matrix(world);
            t.output = new Rect(output);
            return t;
        }

        void setOutput(Rect output) {
            this.output = new Rect(output);
        }

        /**
         * Frame, bounds, device ratio and output are kept: they describe the picture and the
         * target, not the drawing state.
         */
        void reset() {
            mapMode = 1;
            winOrgX = winOrgY = vpOrgX = vpOrgY = 0;
            winExtX = winExtY = vpExtX = vpExtY = 1;
            world.reset();
        }

        /** The header's first rectangle: the picture's bounds in reference device pixels. */
        public void setFrame(Rect frame) {
            // Stored as bounds; reference() falls back to it only when the frame is empty.
            this.bounds = new Rect(frame);
        }

        /** The header's second rectangle: the picture's frame in hundredths of a millimetre. */
        public void setBounds(Rect bounds) {
            // Stored as frame; reference() turns it into pixels with the device ratio.
            this.frame = new Rect(bounds);
        }

        /** The reference device: its size in pixels and in millimetres. */
        public void setDevice(int pixelsX, int pixelsY, int millimetresX, int millimetresY) {
            // A zero or negative size keeps the earlier ratio. E.g. 1920 px over 508 mm gives 3.78
            // px/mm.
            if (pixelsX > 0 && millimetresX > 0) {
                pxPerMmX = pixelsX / (float) millimetresX;
            }
            if (pixelsY > 0 && millimetresY > 0) {
                pxPerMmY = pixelsY / (float) millimetresY;
            }
        }

        public void setMapMode(int mode) {
            mapMode = mode;
        }

        void setWindowExt(int width, int height, Size old) {
            // old, when given, receives the extent as it was before the change.
            if (old != null) {
                old.width = winExtX;
                old.height = winExtY;
            }
            winExtX = width;
            winExtY = height;
        }

        void setWindowOrg(int x, int y, PointF2 old) {
            if (old != null) {
                old.x = winOrgX;
                old.y = winOrgY;
            }
            winOrgX = x;
            winOrgY = y;
        }

        void setViewportExt(int width, int height, Size old) {
            if (old != null) {
                old.width = vpExtX;
                old.height = vpExtY;
            }
            vpExtX = width;
            vpExtY = height;
        }

        void setViewportOrg(int x, int y, PointF2 old) {
            if (old != null) {
                old.x = vpOrgX;
                old.y = vpOrgY;
            }
            vpOrgX = x;
            vpOrgY = y;
        }

        public void scaleViewportExt(int xNum, int xDenom, int yNum, int yDenom, Size old) {
            // A zero denominator makes the call do nothing. Integer division truncates: 100 scaled
            // by 2/3 gives 66.
            if (xDenom != 0 && yDenom != 0) {
                setViewportExt(vpExtX * xNum / xDenom, vpExtY * yNum / yDenom, old);
            }
        }

        public void scaleWindowExt(int xNum, int xDenom, int yNum, int yDenom, Size old) {
            if (xDenom != 0 && yDenom != 0) {
                setWindowExt(winExtX * xNum / xDenom, winExtY * yNum / yDenom, old);
            }
        }

        public void setWorldTransform(Matrix matrix) {
            world = new Matrix(matrix);
        }

        /** mode 1 identity, 2 matrix applied before the current one, 3 after it, 4 set. */
        public void modifyWorldTransform(Matrix matrix, int mode) {
            // preConcat maps points through matrix before the current transform, postConcat after
            // it. Other modes change nothing.
            switch (mode) {
            case 1:
                world.reset();
                break;
            case 2:
                world.preConcat(matrix);
                break;
            case 3:
                world.postConcat(matrix);
                break;
            case 4:
                world = new Matrix(matrix);
                break;
            default:
                break;
            }
        }

        /** Device pixels per page unit, x then y (y negative where the page's y runs up). */
        private float[] pageScale() {
            float mm;
            // Millimetres per unit: 2 LOMETRIC 0.1, 3 HIMETRIC 0.01, 4 LOENGLISH 0.01 in, 5
            // HIENGLISH 0.001 in, 6 TWIPS 1/1440 in.
            switch (mapMode) {
            case 2:
                mm = 0.1f;
                break;
            case 3:
                mm = 0.01f;
                break;
            case 4:
                mm = 0.254f;
                break;
            case 5:
                mm = 0.0254f;
                break;
            case 6:
                mm = 25.4f / 1440f;
                break;
            case 7:
            case 8: {
                // Modes 7 (isotropic) and 8 (anisotropic) scale by viewport over window extent. A
                // zero window extent gives scale 1.
                float sx = winExtX == 0 ? 1f : vpExtX / (float) winExtX;
                float sy = winExtY == 0 ? 1f : vpExtY / (float) winExtY;
                if (mapMode == 7) {
                    // Both axes take the smaller magnitude but keep their signs: ratios 2 and -3
                    // give 2 and -2, so circles stay round and flips stay.
                    float s = Math.min(Math.abs(sx), Math.abs(sy));
                    sx = Math.signum(sx) * s;
                    sy = Math.signum(sy) * s;
                }
                return new float[] {sx, sy};
            }
            default:
                // MM_TEXT and unknown modes: one unit per pixel.
                return new float[] {1f, 1f};
            }
            // y is negated because these modes' y runs up. E.g. HIMETRIC at 96 dpi gives 0.01 *
            // 3.78 ≈ 0.0378 px per unit.
            return new float[] {mm * pxPerMmX, -mm * pxPerMmY};
        }

        /** The frame in reference device pixels (the bounds when the frame is empty). */
        private RectF reference() {
            // Hundredths of a mm to px: 2540 is 25.4 mm, which is 96 px at 96 dpi.
            if (frame.width() > 0 && frame.height() > 0) {
                return new RectF(frame.left / 100f * pxPerMmX, frame.top / 100f * pxPerMmY,
                        frame.right / 100f * pxPerMmX, frame.bottom / 100f * pxPerMmY);
            }
            // Bounds are inclusive, so right and bottom grow by one: 0..99 is 100 px wide.
            return new RectF(bounds.left, bounds.top, bounds.right + 1, bounds.bottom + 1);
        }

        private float[] outputScale(RectF ref) {
            // An empty reference or output gives scale 1, avoiding a division by zero or a
            // collapse to 0.
            float sx = ref.width() > 0 && output.width() > 0 ? output.width() / ref.width() : 1f;
            float sy = ref.height() > 0 && output.height() > 0 ? output.height() / ref.height() : 1f;
            return new float[] {sx, sy};
        }

        public PointF2 transformPoint(float x, float y) {
            float[] pt = {x, y};
            // Order: world transform, then subtract the window origin, apply the page scale and
            // add the viewport origin, then fit the frame into the output.
            world.mapPoints(pt);
            float[] scale = pageScale();
            float dx = (pt[0] - winOrgX) * scale[0] + vpOrgX;
            float dy = (pt[1] - winOrgY) * scale[1] + vpOrgY;
            RectF ref = reference();
            float[] out = outputScale(ref);
            // E.g. reference 0..200 and output 0..100: dx 50 lands at 25.
            return new PointF2(output.left + (dx - ref.left) * out[0], output.top + (dy - ref.top) * out[1]);
        }

        public RectF transformRect(Rect rect) {
            // Only two corners are mapped, so a flipped axis can give right < left; callers sort
            // the result.
            PointF2 a = transformPoint(rect.left, rect.top);
            PointF2 b = transformPoint(rect.right, rect.bottom);
            return new RectF(a.x, a.y, b.x, b.y);
        }

        /** A distance (no origin), made positive with absolute. */
        public PointF2 transformVector(float x, float y, boolean absolute) {
            float[] v = {x, y};
            // mapVectors skips translation, so origins play no part; only scale and flips apply.
            world.mapVectors(v);
            float[] scale = pageScale();
            float[] out = outputScale(reference());
            float vx = v[0] * scale[0] * out[0];
            float vy = v[1] * scale[1] * out[1];
            // absolute serves sizes such as font height, which a flipped y would make negative.
            return absolute ? new PointF2(Math.abs(vx), Math.abs(vy)) : new PointF2(vx, vy);
        }
    }

    /** What saveState keeps. */
    private static class State {
        /**
         * Holds copies of the transform and paints, but the font by reference.
         */
        Transform transform;
        Paint pen;
        Paint brush;
        boolean stroke;
        boolean fill;
        Font font;
        int textColor;
        int bkColor;
        int bkMode;
        int textAlign;
        int polyFillMode;
        float x;
        float y;
    }

    private final Transform transform = new Transform();
    private final List<State> saved = new ArrayList<State>();
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint penPaint;
    private Paint brushPaint;
    private boolean stroke;
    private boolean fill;
    private Font font;
    private int textColor;
    private int bkColor;
    private int bkMode;
    private int textAlign;
    private int polyFillMode;
    private float curX;
    private float curY;
    /** The path of the open or last closed path bracket. */
    private Path path;
    /**
     * True only between setPathFlag(true) and endPath. While true, shapes go into path instead of
     * onto the canvas.
     */
    private boolean inPath;

    public WmfCanvas() {
        reset();
    }

    /** Draws onto target, or onto a new bitmap of bounds' size when target is null. */
    public void init(Canvas target, Rect bounds) {
        // A given canvas keeps its own matrix and clip; the output is bounds within it.
        if (target != null) {
            canvas = target;
            bitmap = null;
            transform.setOutput(bounds);
        } else {
            // At least 1 x 1, since createBitmap rejects a zero width or height.
            bitmap = Bitmap.createBitmap(Math.max(1, bounds.width()), Math.max(1, bounds.height()),
                    Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            transform.setOutput(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        }
    }

    /** The bitmap drawn on (null when drawing onto a given canvas). */
    public Bitmap getDrawable() {
        return bitmap;
    }

    public Transform getTransform() {
        return transform;
    }

    /** The state a metafile starts in: black hairline pen, white brush, black text, no path. */
    public void reset() {
        // Also drops the saved states, so restoreState finds nothing to go back to after a reset.
        transform.reset();
        saved.clear();
        // No stroke width is set, so Paint's default 0 draws a one-pixel hairline at any scale.
        penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setColor(0xFF000000);
        brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        brushPaint.setStyle(Paint.Style.FILL);
        brushPaint.setColor(0xFFFFFFFF);
        stroke = true;
        fill = true;
        font = null;
        textColor = 0xFF000000;
        bkColor = 0xFFFFFFFF;
        // OPAQUE: text with ETO_OPAQUE gets its box filled with bkColor.
        bkMode = OPAQUE;
        textAlign = 0;
        polyFillMode = ALTERNATE;
        curX = curY = 0;
        path = null;
        inPath = false;
    }

    public void setWindowExt(int width, int height, Size old) {
        transform.setWindowExt(width, height, old);
    }

    public void setWindowOrg(int x, int y, PointF2 old) {
        transform.setWindowOrg(x, y, old);
    }

    public void setViewportExt(int width, int height, Size old) {
        transform.setViewportExt(width, height, old);
    }

    public void setViewportOrg(int x, int y, PointF2 old) {
        transform.setViewportOrg(x, y, old);
    }

    public void setBkMode(int mode) {
        bkMode = mode;
    }

    public void setBkColor(int color) {
        bkColor = color;
    }

    public void setPolyFillMode(int mode) {
        polyFillMode = mode;
    }

    public void setTextAlign(int align) {
        textAlign = align;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void saveState() {
        State s = new State();
        // Copies, so later changes to the paints or transform leave the saved state as it was.
        s.transform = transform.copy();
        s.pen = new Paint(penPaint);
        s.brush = new Paint(brushPaint);
        s.stroke = stroke;
        s.fill = fill;
        s.font = font;
        s.textColor = textColor;
        s.bkColor = bkColor;
        s.bkMode = bkMode;
        s.textAlign = textAlign;
        s.polyFillMode = polyFillMode;
        s.x = curX;
        s.y = curY;
        saved.add(s);
        // Each saved state pairs with a canvas save, so restoring also brings back the clip.
        if (canvas != null) {
            canvas.save();
        }
    }

    /** Goes back to a saved state: -n the n-th last, n the n-th saved. */
    public void restoreState(int index) {
        // With 3 saved, -1 keeps 2 and restores the last; 1 keeps 0 and restores the first. Index
        // 0 or out of range does nothing.
        int keep = index < 0 ? saved.size() + index : index - 1;
        if (keep < 0 || keep >= saved.size()) {
            return;
        }
        State s = null;
        // Pops down to keep entries. The last one popped is restored, and each pop undoes one
        // canvas save.
        while (saved.size() > keep) {
            s = saved.remove(saved.size() - 1);
            if (canvas != null) {
                canvas.restore();
            }
        }
        // Copied field by field because transform is final; output stays, as the target is
        // unchanged.
        Transform t = s.transform;
        transform.frame = t.frame;
        transform.bounds = t.bounds;
        transform.pxPerMmX = t.pxPerMmX;
        transform.pxPerMmY = t.pxPerMmY;
        transform.mapMode = t.mapMode;
        transform.winOrgX = t.winOrgX;
        transform.winOrgY = t.winOrgY;
        transform.winExtX = t.winExtX;
        transform.winExtY = t.winExtY;
        transform.vpOrgX = t.vpOrgX;
        transform.vpOrgY = t.vpOrgY;
        transform.vpExtX = t.vpExtX;
        transform.vpExtY = t.vpExtY;
        transform.world = t.world;
        penPaint = s.pen;
        brushPaint = s.brush;
        stroke = s.stroke;
        fill = s.fill;
        font = s.font;
        textColor = s.textColor;
        bkColor = s.bkColor;
        bkMode = s.bkMode;
        textAlign = s.textAlign;
        polyFillMode = s.polyFillMode;
        curX = s.x;
        curY = s.y;
    }

    public void selectObject(RecordHeader object) {
        // Other types and null change nothing.
        if (object instanceof Pen) {
            applyPen((Pen) object);
        } else if (object instanceof ExtPen) {
            applyPen(((ExtPen) object).pen);
        } else if (object instanceof Brush) {
            Brush brush = (Brush) object;
            // Brush style 1 is the null brush: shapes are drawn without fill.
            fill = brush.style != 1;
            brushPaint.setColor(brush.color);
        } else if (object instanceof PatternBrush) {
            // Pattern brushes are not painted; fill turns off, so their shapes get only the
            // outline.
            fill = false;
        } else if (object instanceof Font) {
            font = (Font) object;
        }
    }

    private void applyPen(Pen pen) {
        // The low four bits are the dash style; the higher bits are left out.
        int style = pen.style & 0x0F;
        stroke = style != 5;
        penPaint.setColor(pen.color);
        // Widths under 1 become 0, Android's one-pixel hairline.
        penPaint.setStrokeWidth(pen.width < 1f ? 0f : pen.width);
        // Dashes scale with the width, at least 1: a width-3 dash pen draws 54 on, 18 off.
        float unit = Math.max(pen.width, 1f);
        float[] dashes;
        switch (style) {
        case 1:
            dashes = new float[] {18, 6};
            break;
        case 2:
            dashes = new float[] {3, 3};
            break;
        case 3:
            dashes = new float[] {9, 6, 3, 6};
            break;
        case 4:
            dashes = new float[] {9, 3, 3, 3, 3, 3};
            break;
        default:
            dashes = null;
        }
        if (dashes != null) {
            for (int i = 0; i < dashes.length; i++) {
                dashes[i] *= unit;
            }
            penPaint.setPathEffect(new DashPathEffect(dashes, 0));
        } else {
            penPaint.setPathEffect(null);
        }
    }

    /** A font of the metafile's LOGFONT; the face name is UTF-16LE up to its NUL. */
    public Font createFont(int height, int width, int escapement, int orientation, int weight, boolean italic,
                           boolean underline, boolean strikeOut, int charSet, int outPrecision, int clipPrecision,
                           int quality, int pitchAndFamily, byte[] faceName, DocumentContext documentContext) {
        String face = new String(faceName, Charset.forName("UTF-16LE"));
        // Everything from the first NUL on is padding and is dropped.
        int end = face.indexOf('\0');
        if (end >= 0) {
            face = face.substring(0, end);
        }
        // Weight 600 or more counts as bold.
        int style = (weight >= 600 ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        // Mapped as a vector: the size follows the mapping's scale but not its origin, and a
        // negative height or flipped y still gives a positive size.
        float size = transform.transformVector(0f, height, true).y;
        return new Font(Typeface.create(face, style), size, escapement, underline, strikeOut);
    }

    private void drawShape(Path shape, boolean filled) {
        // Inside a path bracket shapes are only collected; fillPath, strokePath, strokeAndFillPath
        // or selectClipPath uses them.
        if (inPath) {
            path.addPath(shape);
            return;
        }
        // filled is false for open figures (lines, curves, arcs), which are only stroked.
        if (filled && fill) {
            canvas.drawPath(shape, brushPaint);
        }
        if (stroke) {
            canvas.drawPath(shape, penPaint);
        }
    }

    private Path.FillType fillType() {
        return polyFillMode == ALTERNATE ? Path.FillType.EVEN_ODD : Path.FillType.WINDING;
    }

    public void moveTo(float x, float y, PointF2 old) {
        if (old != null) {
            old.x = curX;
            old.y = curY;
        }
        curX = x;
        curY = y;
        // The position moves inside a bracket too, so a later lineTo or polylineTo starts here.
        if (inPath) {
            path.moveTo(x, y);
        }
    }

    public void lineTo(float x, float y) {
        if (inPath) {
            path.lineTo(x, y);
        } else if (stroke) {
            // Outside a bracket a line is drawn at once, with the pen only, in the coordinates as
            // given.
            canvas.drawLine(curX, curY, x, y, penPaint);
        }
        curX = x;
        curY = y;
    }

    private Path open(PointF2[] points, boolean fromCurrent) {
        Path shape = new Path();
        // …To records start at the current position, the others at the first point. An empty array
        // otherwise gives an empty path.
        if (fromCurrent) {
            shape.moveTo(curX, curY);
        } else if (points.length > 0) {
            shape.moveTo(points[0].x, points[0].y);
        }
        return shape;
    }

    public void polyline(PointF2[] points) {
        Path shape = open(points, false);
        // points[0] is the moveTo, so lines start at the second point.
        for (int i = 1; i < points.length; i++) {
            shape.lineTo(points[i].x, points[i].y);
        }
        drawShape(shape, false);
    }

    public void polylineTo(PointF2[] points) {
        Path shape = open(points, true);
        // Every point is a line end, since the figure starts at the current position.
        for (PointF2 p : points) {
            shape.lineTo(p.x, p.y);
        }
        drawShape(shape, false);
        if (points.length > 0) {
            curX = points[points.length - 1].x;
            curY = points[points.length - 1].y;
        }
    }

    private void curves(Path shape, PointF2[] points, int from) {
        // Points come in threes (two control points, then the end); a trailing one or two are
        // dropped.
        for (int i = from; i + 2 < points.length; i += 3) {
            shape.cubicTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, points[i + 2].x,
                    points[i + 2].y);
        }
    }

    public void polyBezier(PointF2[] points) {
        Path shape = open(points, false);
        // points[0] is the start: 7 points give 2 curves.
        curves(shape, points, 1);
        drawShape(shape, false);
    }

    public void polyBezierTo(PointF2[] points) {
        Path shape = open(points, true);
        curves(shape, points, 0);
        drawShape(shape, false);
        // End of the last whole curve: 7 points give 7 - 1 - 1 = 5. Under 3 points, the position
        // stays.
        int last = points.length - points.length % 3 - 1;
        if (last >= 0) {
            curX = points[last].x;
            curY = points[last].y;
        }
    }

    public void polygon(PointF2[] points) {
        Path shape = open(points, false);
        for (int i = 1; i < points.length; i++) {
            shape.lineTo(points[i].x, points[i].y);
        }
        // Closed and filled under the current poly fill mode.
        shape.close();
        shape.setFillType(fillType());
        drawShape(shape, true);
    }

    public void polyPolygon(int[] counts, PointF2[] points) {
        Path shape = new Path();
        int at = 0;
        for (int count : counts) {
            // at stops at points.length, so counts larger than the points available are cut short.
            for (int i = 0; i < count && at < points.length; i++, at++) {
                if (i == 0) {
                    shape.moveTo(points[at].x, points[at].y);
                } else {
                    shape.lineTo(points[at].x, points[at].y);
                }
            }
            // Each polygon closes on its own. One shared fill means overlaps follow the fill type.
            shape.close();
        }
        shape.setFillType(fillType());
        drawShape(shape, true);
    }

    /** The polylines of counts; shortPoints tells the record's point size, read already. */
    public void polyPolyline(int[] counts, PointF2[] points, boolean shortPoints) {
        // Each polyline begins with its own moveTo, so they are not joined, and none is closed.
        Path shape = new Path();
        int at = 0;
        for (int count : counts) {
            for (int i = 0; i < count && at < points.length; i++, at++) {
                if (i == 0) {
                    shape.moveTo(points[at].x, points[at].y);
                } else {
                    shape.lineTo(points[at].x, points[at].y);
                }
            }
        }
        drawShape(shape, false);
    }

    private static RectF sorted(RectF r) {
        // Sorts a copy, so the caller's rectangle is unchanged.
        RectF s = new RectF(r);
        s.sort();
        return s;
    }

    public void rectangle(RectF rect) {
        Path shape = new Path();
        // rect is already in output coordinates; ellipse takes a logical Rect and maps it itself.
        shape.addRect(sorted(rect), Path.Direction.CW);
        drawShape(shape, true);
    }

    public void ellipse(Rect rect) {
        Path shape = new Path();
        shape.addOval(sorted(transform.transformRect(rect)), Path.Direction.CW);
        drawShape(shape, true);
    }

    /** A rectangle with rounded corners of radii rx and ry. */
    public void centeredRect(RectF rect, float rx, float ry) {
        Path shape = new Path();
        // abs, since radii from a flipped mapping can arrive negative.
        shape.addRoundRect(sorted(rect), Math.abs(rx), Math.abs(ry), Path.Direction.CW);
        drawShape(shape, true);
    }

    public void fillRect(RectF rect, int color) {
        // Own paint: the fill ignores the brush and the fill flag and is not collected into a path
        // bracket.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(sorted(rect), paint);
    }

    /**
     * An arc of the ellipse in the box (left, top, right, bottom), counter-clockwise from the ray
     * through the start point to the ray through the end point; arcTo draws a line from the
     * current position to its start and moves the position to its end.
     */
    public void arc(int yEnd, int xEnd, int yStart, int xStart, int bottom, int right, int top, int left,
                    boolean arcTo) {
        // Box, start and end are all mapped first, so angles are measured in output space.
        RectF box = sorted(transform.transformRect(new Rect(left, top, right, bottom)));
        PointF2 start = transform.transformPoint(xStart, yStart);
        PointF2 end = transform.transformPoint(xEnd, yEnd);
        // atan2 in output space with y down, so angles grow clockwise on screen.
        float startAngle = (float) Math.toDegrees(Math.atan2(start.y - box.centerY(), start.x - box.centerX()));
        float endAngle = (float) Math.toDegrees(Math.atan2(end.y - box.centerY(), end.x - box.centerX()));
        float sweep = endAngle - startAngle;
        // A negative sweep runs counter-clockwise on screen: start 0°, end 90° gives -270. Equal
        // angles give -360, a full ellipse.
        while (sweep >= 0) {
            sweep -= 360f;
        }
        Path shape = new Path();
        if (arcTo) {
            shape.moveTo(curX, curY);
        }
        // A plain arc starts a new contour. For arcTo a line joins the current position to the
        // arc's start.
        shape.arcTo(box, startAngle, sweep, !arcTo);
        drawShape(shape, false);
        if (arcTo) {
            // End point on the ellipse: a 200 x 100 box centred at (0,0), ending at 90°, gives (0,
            // 50).
            double a = Math.toRadians(startAngle + sweep);
            curX = (float) (box.centerX() + box.width() / 2 * Math.cos(a));
            curY = (float) (box.centerY() + box.height() / 2 * Math.sin(a));
        }
    }

    /** Opens a path bracket (true) or drops the path (false). */
    public void setPathFlag(boolean open) {
        // false also drops the collected path, so a later fill or stroke draws nothing.
        inPath = open;
        path = open ? new Path() : null;
    }

    public void endPath() {
        // Stops collecting but keeps path for the fill, stroke or clip record that follows.
        inPath = false;
    }

    public void closePath() {
        if (path != null) {
            path.close();
        }
    }

    public void fillPath() {
        if (path != null && fill) {
            path.setFillType(fillType());
            canvas.drawPath(path, brushPaint);
        }
        // Each use consumes the path; a second fill or stroke draws nothing.
        path = null;
    }

    public void strokePath() {
        if (path != null && stroke) {
            canvas.drawPath(path, penPaint);
        }
        path = null;
    }

    public void strokeAndFillPath() {
        if (path != null) {
            path.setFillType(fillType());
            if (fill) {
                canvas.drawPath(path, brushPaint);
            }
            if (stroke) {
                canvas.drawPath(path, penPaint);
            }
        }
        path = null;
    }

    /** Clips to the path: mode 1 (and) and 5 (copy) inside it, 4 (diff) outside it. */
    public void selectClipPath(int mode) {
        // Other modes leave the clip as it is; the path is consumed in every case.
        if (path != null) {
            if (mode == 4) {
                canvas.clipOutPath(path);
            } else if (mode == 1 || mode == 5) {
                canvas.clipPath(path);
            }
        }
        path = null;
    }

    public void drawBitmap(Bitmap image, Rect source, RectF dest) {
        if (image == null) {
            return;
        }
        // An empty source rectangle means the whole image.
        Rect src = source.width() > 0 && source.height() > 0 ? source : null;
        canvas.drawBitmap(image, src, sorted(dest), null);
    }

    private Paint textPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        if (font != null) {
            paint.setTypeface(font.typeface);
            // Zero or below keeps Paint's default text size.
            if (font.height > 0) {
                paint.setTextSize(font.height);
            }
            paint.setUnderlineText(font.underline);
            paint.setStrikeThruText(font.strikeOut);
        }
        return paint;
    }

    /** Draws text at the reference point by the text alignment, with advances when given. */
    private void text(String text, float x, float y, int[] advances, Rect opaque) {
        if (text == null || text.length() == 0) {
            return;
        }
        Paint paint = textPaint();
        // TA_UPDATECP: draw at the current position, ignoring the given point.
        if ((textAlign & TA_UPDATECP) != 0) {
            x = curX;
            y = curY;
        }
        float[] widths = null;
        float total;
        // Advances are used only when there is one per char; otherwise the paint measures the
        // text.
        if (advances != null && advances.length >= text.length()) {
            widths = new float[text.length()];
            total = 0;
            for (int i = 0; i < widths.length; i++) {
                // Advances are logical units, mapped as distances like the font height.
                widths[i] = transform.transformVector(advances[i], 0f, true).x;
                total += widths[i];
            }
        } else {
            total = paint.measureText(text);
        }
        // 0 left, 2 right, 6 centre.
        int horizontal = textAlign & 6;
        float left = horizontal == 6 ? x - total / 2 : horizontal == 2 ? x - total : x;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // 0 top, 8 bottom, 24 baseline. For top, ascent is negative, so the baseline moves down by
        // it.
        int vertical = textAlign & 24;
        float baseline = vertical == 24 ? y : vertical == 8 ? y - metrics.descent : y - metrics.ascent;
        // The box is filled only for ETO_OPAQUE in opaque background mode.
        if (opaque != null && bkMode == OPAQUE) {
            fillRect(transform.transformRect(opaque), bkColor);
        }
        // save and restore keep the rotation to this text.
        canvas.save();
        if (font != null && font.escapement != 0) {
            // Escapement is in tenths of a degree counter-clockwise, hence the minus: 900 turns
            // the text 90° up, about the reference point.
            canvas.rotate(-font.escapement / 10f, x, y);
        }
        if (widths == null) {
            canvas.drawText(text, left, baseline, paint);
        } else {
            float at = left;
            for (int i = 0; i < widths.length; i++) {
                // One char per advance, so the record's spacing overrides the font's.
                canvas.drawText(text, i, i + 1, at, baseline, paint);
                at += widths[i];
            }
        }
        canvas.restore();
        if ((textAlign & TA_UPDATECP) != 0) {
            // Only x advances; y stays.
            curX = left + total;
        }
    }

    public void drawText(TextOutRecord record) {
        PointF2 p = transform.transformPoint(record.x, record.y);
        // The opaque box is passed only with ETO_OPAQUE set.
        text(record.text, p.x, p.y, record.dx, (record.options & ETO_OPAQUE) != 0 ? record.rect : null);
    }

    public void drawSmallText(SmallTextOutRecord record) {
        PointF2 p = transform.transformPoint(record.x, record.y);
        // This record gives no advances and no background box.
        text(record.text, p.x, p.y, null, null);
    }
}
