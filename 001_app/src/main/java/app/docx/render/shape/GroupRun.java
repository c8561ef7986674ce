package app.docx.render.shape;

import app.docx.render.ShapeContainer;

/** A group of shapes: its bounds (with the child space it maps), its group fill and its members. */
public class GroupRun extends ShapeContainer {
    public Background groupFill;
    public Bounds bounds = new Bounds();
    public boolean hidden;

    public void updateBounds(Bounds bounds) {
        if (bounds != null) {
            this.bounds.set(bounds);
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
