package app.docx.model.geometry;

/**
 * An arrowhead at one end of a line (a:headEnd / a:tailEnd, or the RTF line-end arrowhead): its
 * type name ("none", "triangle", "stealth", "diamond", "oval", "arrow"; empty = none).
 */
public class ArrowSpec {
    public String type;

    public ArrowSpec(String type) {
        // Stored as given; a null type is not replaced by an empty one.
        this.type = type;
    }
}
