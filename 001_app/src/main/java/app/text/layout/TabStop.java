package app.text.layout;

import app.docx.render.shape.BorderLine;
import docx.model.io.xml.XmlWriter;

/**
 * A paragraph's tab stop (w:tab): alignment ("left", "center", "right", "decimal", "bar",
 * "clear"), leader name and the line that draws it, position in pixels.
 */
public class TabStop {
    public String alignment = "left";
    public String leader = "none";
    public BorderLine leaderLine = null;
    public float position = 0.0F;

    public void copyFrom(TabStop other) {
        if (other != null) {
            this.alignment = other.alignment;
            this.leader = other.leader;
            // The leader line is shared by reference, not copied.
            this.leaderLine = other.leaderLine;
            this.position = other.position;
        }
    }

    public void writeXml(XmlWriter writer, String prefix) {
        writer.startElement(prefix, "tab", "");
        // A null alignment is written as "left", the field's default.
        writer.writeAttribute(prefix, "val", "", this.alignment != null ? this.alignment : "left");
        // The default leader "none" is left out of the XML.
        if (this.leader != null && !this.leader.equals("none")) {
            writer.writeAttribute(prefix, "leader", "", this.leader);
        }
        // Position times 15, rounded. A position of 48.0 is written as pos 720.
        writer.writeAttribute(prefix, "pos", "", String.valueOf(Math.round(this.position * 15f)));
        writer.endElement();
    }
}
