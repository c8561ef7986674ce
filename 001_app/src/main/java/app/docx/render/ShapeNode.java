package app.docx.render;

import android.graphics.Paint;
import android.graphics.Path;

import app.docx.render.shape.Anchor;
import app.docx.render.shape.Background;
import app.docx.render.shape.BorderLine;
import app.docx.render.shape.Bounds;
import app.docx.render.shape.Shape2;
import app.graphics.PageCanvas;

/** A connector or outline shape: its box, fill, line and paths (pixels, in the box). */
public class ShapeNode extends Shape2 {
    public Background fill;
    public BorderLine line;
    public PathList pathList;

    @Override
    public Background createHandler(Anchor anchor) {
        return fill;
    }

    /** each path in the box: filled in the fill's colour where it is filled, stroked with the line */
    @Override
    public void draw(PageCanvas canvas) {
        if (hidden || pathList == null) {
            return;
        }
        Bounds bounds = getCurrentGeometry();
        canvas.save();
        bounds.applyTo(canvas);
        for (PathInfo info : pathList.paths) {
            Path path = toPath(info);
            if (info.fill && fill != null && (fill.color >>> 24) != 0) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fill.color);
                canvas.drawPath(path, paint);
            }
            if (line != null && !"0".equals(info.stroke) && !"false".equals(info.stroke)) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(line.width);
                paint.setColor(line.fill != null ? line.fill.color : line.color);
                canvas.drawPath(path, paint);
            }
        }
        canvas.restore();
    }

    private static Path toPath(PathInfo info) {
        Path path = new Path();
        for (PathSegment s : info.segments) {
            switch (s.type) {
                case PathSegment.MOVE:
                    path.moveTo(s.x1, s.y1);
                    break;
                case PathSegment.LINE:
                    path.lineTo(s.x1, s.y1);
                    break;
                case PathSegment.QUAD:
                    path.quadTo(s.x1, s.y1, s.x2, s.y2);
                    break;
                case PathSegment.CUBIC:
                    path.cubicTo(s.x1, s.y1, s.x2, s.y2, s.x3, s.y3);
                    break;
                case PathSegment.ARC:
                    if (s.oval != null) {
                        path.arcTo(s.oval, s.startAngle, s.sweepAngle);
                    }
                    break;
                case PathSegment.CLOSE:
                    path.close();
                    break;
                default:
                    break;
            }
        }
        return path;
    }
}
