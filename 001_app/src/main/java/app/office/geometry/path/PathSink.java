package app.office.geometry.path;

import app.format.ooxml.XmlNode;

/**
 * A path (path) that the drawing commands are written into, in DrawingML form: each command a
 * child (moveTo, lnTo, cubicBezTo, close) holding its points.
 */
public class PathSink extends XmlNode {
    public String namespace;

    public PathSink() {
        super("path");
    }

    private void command(String tag, String... coordinates) {
        XmlNode node = new XmlNode(tag);
        // Every command and point takes the path's prefix, so all nodes share one namespace
        // prefix.
        node.prefix = prefix;
        // Coordinates go in x,y pairs. An odd trailing value is dropped, and close gets a node
        // with no points.
        for (int i = 0; i + 1 < coordinates.length; i += 2) {
            PathPoint point = new PathPoint();
            point.prefix = prefix;
            point.setAttribute("x", coordinates[i]);
            point.setAttribute("y", coordinates[i + 1]);
            node.addChild(null, point);
        }
        addChild(null, node);
    }

    public void moveTo(String x, String y) {
        command("moveTo", x, y);
    }

    public void lineTo(String x, String y) {
        command("lnTo", x, y);
    }

    public void curveTo(String x1, String y1, String x2, String y2, String x3, String y3) {
        command("cubicBezTo", x1, y1, x2, y2, x3, y3);
    }

    public void close() {
        command("close");
    }

    public void addAttribute(String name, String value) {
        setAttribute(name, value);
    }
}
