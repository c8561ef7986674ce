package a.j;

/**
 * An edit the modifier refuses (VTD-XML's ModifyException).
 */
public class z extends Exception {
    public z(String message, Throwable cause) {
        // Wraps ModifyException from every p0 edit and from writing out.
        super(message, cause);
    }
}
