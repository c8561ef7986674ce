package app.docx.model.drawing;

import app.format.ooxml.XmlNode;

/**
 * A text field (fld): its type and id attributes, run properties and current text (t).
 */
public class FieldElement extends XmlNode {
    public FieldElement() {
        super("fld");
        name = "fld";
    }

    @Override
    public String getText() {
        // The t child's own text is preferred. Without t, the default text is returned.
        XmlNode t = getChild("t");
        if (t == null) {
            return super.getText();
        }
        return t.text != null ? t.text : t.getText();
    }
}
