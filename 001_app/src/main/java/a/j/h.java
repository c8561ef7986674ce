package a.j;

/**
 * An XML part that ends too early (VTD-XML's EOFException).
 */
public class h extends d0 {
    public h(String message, Throwable cause) {
        // A d0; l0.a maps the library's EOFException to it.
        super(message, cause);
    }
}
