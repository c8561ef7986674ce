package app.format.ooxml.drawing;

import app.docx.model.text.ParagraphRule;
import app.docx.model.drawing.TextBodyProps;
import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;

/**
 * A DrawingML text body (txBody): body properties, list styles and paragraphs as children.
 */
public class TextBody extends XmlNode {
    public TextBody() {
        super("txBody");
    }


    public TextBodyProps getBodyPr() {
        return NodeCast.as(getChild("bodyPr"), TextBodyProps.class);
    }

    /** the list style's (lstStyle) paragraph properties of a level ("1" to "9"), null when it sets none */
    public ParagraphRule getLevel(String level) {
        XmlNode lstStyle = getChild("lstStyle");
        // The level is joined unchecked, so "1" looks up lvl1pPr and any other text is tried as
        // given. Without lstStyle the result is null.
        return lstStyle != null ? NodeCast.as(lstStyle.getChild("lvl" + level + "pPr"), ParagraphRule.class) : null;
    }
}
