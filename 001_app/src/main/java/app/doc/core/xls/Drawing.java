package app.doc.core.xls;

/** The Escher data of one MSODRAWING record of a sheet (its shapes' containers and anchors). */
public class Drawing {
    public final byte[] data;

    /**
     * The array is held as given, not copied, so later changes to it show here.
     */
    public Drawing(byte[] data) {
        this.data = data;
    }
}
