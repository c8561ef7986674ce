package app.doc.loader;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import app.doc.section.DocxUnitUtils;
import app.format.ooxml.XmlNode;
import app.office.drawing.ShapeModel;
import app.office.geometry.path.BoundsRect;
import app.office.geometry.path.PathBuilder;
import app.office.geometry.path.PathSink;

/** Makes the drawable shape model from a path builder, in px. */
public class ShapeFactory {

    /** EMU to px (1/96 inch). */
    public static float toPixels(double emu) {
        // Multiplies before it divides, in double, so small EMU values keep their fraction until
        // the float cast.
        return (float) (emu * DocxUnitUtils.PX_PER_INCH / DocxUnitUtils.EMU_PER_INCH);
    }

    /** A builder for the named preset drawn in bounds. */
    public static PathBuilder createPathBuilder(BoundsRect bounds, String presetName) {
        return new PathBuilder(bounds);
    }

    /**
     * The model of the builder's outline: its custom path (scaled from the path's own coordinates
     * to bounds) when one is set, else the preset path it built, both turned from EMU into px.
     */
    public static ShapeModel createShape(BoundsRect bounds, PathBuilder builder) {
        ShapeModel model = new ShapeModel();
        model.bounds = bounds;
        Path emu = new Path();
        // Uses the custom path only when pathGeometry and its path are both set; otherwise the
        // preset path is used.
        PathSink sink = builder.pathGeometry == null ? null : builder.pathGeometry.getPath();
        if (sink != null) {
            Path raw = toPath(sink);
            RectF from = new RectF();
            raw.computeBounds(from, true);
            // A path with no extent either way is not mapped, and emu stays empty, so the model's
            // path is empty.
            if (from.width() > 0 || from.height() > 0) {
                RectF to = new RectF((float) bounds.left, (float) bounds.top,
                        (float) (bounds.left + bounds.width), (float) (bounds.top + bounds.height));
                Matrix m = new Matrix();
                // FILL scales each axis on its own, so the aspect is not kept: a path 100 wide
                // mapped to bounds 200 wide doubles every x.
                m.setRectToRect(from, to, Matrix.ScaleToFit.FILL);
                raw.transform(m, emu);
            }
        } else {
            // Copied so the px transform below writes into model.path and leaves builder.path as
            // it was.
            emu.set(builder.path);
        }
        // One px-per-EMU factor for both axes, applied after the mapping to bounds, so bounds are
        // taken as EMU.
        float scale = toPixels(1);
        Matrix px = new Matrix();
        px.setScale(scale, scale);
        emu.transform(px, model.path);
        return model;
    }

    /**
     * Each child of the sink is a command and its children are points with x and y. Other tags,
     * and commands with too few points, add nothing.
     */
    private static Path toPath(PathSink sink) {
        Path path = new Path();
        for (XmlNode command : sink.childList) {
            // Two floats per point: x at 2i, y at 2i+1.
            float[] p = new float[command.childList.size() * 2];
            for (int i = 0; i < command.childList.size(); i++) {
                XmlNode point = command.childList.get(i);
                p[2 * i] = parse(point.getAttribute("x"));
                p[2 * i + 1] = parse(point.getAttribute("y"));
            }
            String tag = command.tagName;
            if ("moveTo".equals(tag) && p.length >= 2) {
                path.moveTo(p[0], p[1]);
            } else if ("lnTo".equals(tag) && p.length >= 2) {
                path.lineTo(p[0], p[1]);
            } else if ("cubicBezTo".equals(tag) && p.length >= 6) {
                path.cubicTo(p[0], p[1], p[2], p[3], p[4], p[5]);
            } else if ("close".equals(tag)) {
                path.close();
            }
        }
        return path;
    }

    /**
     * A missing or non-numeric coordinate reads as 0.
     */
    private static float parse(String value) {
        try {
            return value == null ? 0 : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
