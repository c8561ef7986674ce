package app.docx.render.shape;

import android.graphics.RectF;

import app.docx.render.ShapeContainer;
import app.graphics.PageCanvas;

/** A group of shapes: its box, its group fill (what members with grpFill take) and its member shapes. */
public class GroupRun extends ShapeContainer {
    public Background groupFill;

    /** the members in the group's box */
    @Override
    public void draw(PageCanvas canvas) {
        if (hidden) {
            return;
        }
        Bounds bounds = getCurrentGeometry();
        canvas.save();
        bounds.applyTo(canvas);
        drawChildren(canvas);
        canvas.restore();
    }

    @Override
    public Background createHandler(Anchor anchor) {
        return groupFill;
    }
}
