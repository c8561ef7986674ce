package app.text.layout;

/**
 * The field a text run shows: none, the page number or the page count.
 */
public enum FieldKind {
    /**
     * A run with no field uses NONE, so field kinds never need a null check.
     */
    NONE,
    PAGE,
    NUMPAGES
}
