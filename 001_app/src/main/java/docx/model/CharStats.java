package docx.model;

/**
 * The kinds of word-processing package, each with its own main-part content type (in this order).
 */
public enum CharStats {
    /**
     * Reordering or inserting constants shifts the content type matched to each kind.
     */
    DOCUMENT,
    TEMPLATE,
    MACRO_ENABLED_DOCUMENT,
    MACRO_ENABLED_TEMPLATE
}
