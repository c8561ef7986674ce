package app.office.geometry.path;

/** Finds the preset geometries the path builder can draw. */
public class GeometryParser {
    /** The preset named, or null when it is not one of the presets drawn here. */
    public static GeometryBase parsePreset(String name) {
        if (name == null) return null;
        switch (name) {
            case "rect":
            case "ellipse":
            case "line":
            case "roundRect":
                // A new object on each call carrying only the name. Matching is case-sensitive, so
                // "Rect" gives null.
                return new GeometryBase(name);
            default:
                return null;
        }
    }
}
