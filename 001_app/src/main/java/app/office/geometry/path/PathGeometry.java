package app.office.geometry.path;

/** A custom geometry (custGeom): its path of commands in the path's own w x h coordinates. */
public class PathGeometry extends GeometryBase {
    private PathSink path;

    public PathGeometry() {
        // The fixed name "custGeom" marks a custom geometry. The path stays null until setPath.
        super("custGeom");
    }

    public void setPath(PathSink path) {
        this.path = path;
    }

    public PathSink getPath() {
        return path;
    }
}
