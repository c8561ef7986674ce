package app.docx.render;

import java.util.ArrayList;
import java.util.List;

/** A shape's outline: its paths in pixels and the fill shading they ask for. */
public class PathList {
    /**
     * ShapeNode draws these in list order, so later paths paint over earlier ones.
     */
    public final List<PathInfo> paths = new ArrayList<PathInfo>();
    public String fillStyle;
}
