package app.docx.xml.drawing;

import app.docx.model.NodeCast;
import app.docx.model.drawing.BlipFillElement;
import app.format.ooxml.XmlNode;
import app.format.ooxml.drawing.DrawingShape;

/** A picture a word document's drawing holds, as a converter is handed it to make a picture shape. */
public class LineInfo extends DrawingShape {
    public LineInfo() {
        // Both tagName and name are pic, the element this node stands for.
        tagName = "pic";
        name = "pic";
    }

    public BlipFillElement getBlipFill() {
        return NodeCast.as(getChild("blipFill"), BlipFillElement.class);
    }

    /** the picture's crop (blipFill/srcRect) */
    public XmlNode getCropRect() {
        BlipFillElement blipFill = getBlipFill();
        // Null when there is no blipFill.
        return blipFill != null ? blipFill.getCropRect() : null;
    }

    public XmlNode getSpPr() {
        return getChild("spPr");
    }

    /** the image's file as the package reader put it out (blip embedPath), null when none was */
    public String getEmbedPath() {
        BlipFillElement blipFill = getBlipFill();
        XmlNode blip = blipFill != null ? blipFill.getChild("blip") : null;
        // Null when blipFill or blip is missing.
        return blip != null ? blip.getAttr("embedPath") : null;
    }
}
