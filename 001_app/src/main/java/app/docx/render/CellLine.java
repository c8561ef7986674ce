package app.docx.render;

/** A table style part's text style: bold and italic as the style writes them ("on", "off"), and the text colour. */
public class CellLine {
    /**
     * Kept as the style's strings, so compare against "on" or "off", not as booleans.
     */
    public String bold;
    public String italic;
    public int color;
}
