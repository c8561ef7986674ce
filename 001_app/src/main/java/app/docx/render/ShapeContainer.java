package app.docx.render;

import java.util.ArrayList;
import java.util.List;

/** Shapes drawn together (a diagram's or a group's shapes), in the order they were added; null is left out. */
public class ShapeContainer {
    public final List<Object> children = new ArrayList<Object>();

    public void addChild(Object shape) {
        if (shape != null) {
            children.add(shape);
        }
    }
}
