package app.office.geometry.path;

/** A preset geometry definition, named by its DrawingML preset name (prstGeom prst). */
public class GeometryBase {
    public String namespace;
    /**
     * Final: apply in PathBuilder switches on it to choose the outline.
     */
    public final String name;

    public GeometryBase(String name) {
        this.name = name;
    }
}
