package app.docx.render;

import app.docx.render.shape.Background;
import app.docx.render.shape.BorderLine;
import app.docx.render.shape.Bounds;

/** A connector or plain outline shape: its bounds, fill, line and paths. */
public class ShapeNode {
    public Background fill;
    public BorderLine line;
    public PathList pathList;
    public Bounds bounds;
    public boolean hidden;

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
