package app.docx.render;

import app.docx.render.shape.Anchor;
import app.docx.render.shape.Background;
import app.docx.render.shape.Shape2;
import app.graphics.PageCanvas;

import docx.model.Node;

/** Shapes drawn together (a diagram's or a group's shapes) as its children, in the order they were added. */
public class ShapeContainer extends Shape2 {
    @Override
    public Background createHandler(Anchor anchor) {
        return null;
    }

    /** each child shape, in order */
    @Override
    public void draw(PageCanvas canvas) {
        if (hidden) {
            return;
        }
        drawChildren(canvas);
    }

    protected void drawChildren(PageCanvas canvas) {
        for (Node child : this) {
            if (child instanceof Shape2) {
                ((Shape2) child).draw(canvas);
            }
        }
    }
}
