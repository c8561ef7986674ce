package app.office.formats.word.binary.drawing.model;

/** A .doc paragraph's list numbering as the builder reads it: the number text of its level. */
public class StyleInfo {
    /**
     * Public and not final, so a holder may replace it after construction.
     */
    public String styleId;

    public StyleInfo(String styleId) {
        this.styleId = styleId;
    }
}
