package app.office.geometry.path;

import app.format.ooxml.XmlNode;

/**
 * A path point (pt): its x and y attributes, as text.
 */
public class PathPoint extends XmlNode {
    public PathPoint() {
        // Starts with no coordinates. PathSink sets x and y as text.
        super("pt");
    }
}
