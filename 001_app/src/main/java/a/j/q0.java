package a.j;

/**
 * A cursor move or token read that fails (VTD-XML's NavException).
 */
public class q0 extends Exception {
    public q0(String message, Throwable cause) {
        // Wraps NavException from cursor reads, XPath evaluation and p0's insertions.
        super(message, cause);
    }
}
