package app.text.layout;

import java.util.Objects;

import app.docx.render.shape.BorderLine;
import docx.model.io.xml.XmlWriter;

/**
 * A paragraph's indentation (w:ind) in pixels, or in characters for the *Chars values, with the
 * values a numbering level hands on (*Pt, *Pct, insets) and the side borders that sit in the
 * indent. A null value is not set.
 */
public class LayoutInfo {
    public Float leftIndent = null;
    public Float rightIndent = null;
    public Float firstLineIndent = null;
    public Float hangingIndent = null;
    public Float firstLineChars = null;
    public Float hangingChars = null;
    /** the RTF indent mode the importer read */
    public int hangingMode = 0;
    /** left and right indents the RTF importer sets */
    public float left = 0.0F;
    public float right = 0.0F;
    public Float leftIndentPt = null;
    public Float leftIndentPct = null;
    public Float rightIndentPt = null;
    public Float rightIndentPct = null;
    public Float leftInset = null;
    public Float rightInset = null;
    public BorderLine leftBorder = null;
    public BorderLine rightBorder = null;
    public BorderLine.LineStyle leftBorderStyle = null;
    public BorderLine.LineStyle rightBorderStyle = null;

    public boolean hasIndent() {
        // Only the w:ind values count. The RTF, numbering and border values alone do not produce
        // an ind element.
        return this.leftIndent != null || this.rightIndent != null || this.firstLineIndent != null
                || this.hangingIndent != null || this.firstLineChars != null || this.hangingChars != null;
    }

    public void copyFrom(LayoutInfo other) {
        if (other == null) {
            return;
        }
        this.leftIndent = other.leftIndent;
        this.rightIndent = other.rightIndent;
        this.firstLineIndent = other.firstLineIndent;
        this.hangingIndent = other.hangingIndent;
        this.firstLineChars = other.firstLineChars;
        this.hangingChars = other.hangingChars;
        this.hangingMode = other.hangingMode;
        this.left = other.left;
        this.right = other.right;
        this.leftIndentPt = other.leftIndentPt;
        this.leftIndentPct = other.leftIndentPct;
        this.rightIndentPt = other.rightIndentPt;
        this.rightIndentPct = other.rightIndentPct;
        this.leftInset = other.leftInset;
        this.rightInset = other.rightInset;
        // Borders are copied by reference, so both objects share the same BorderLine.
        this.leftBorder = other.leftBorder;
        this.rightBorder = other.rightBorder;
        this.leftBorderStyle = other.leftBorderStyle;
        this.rightBorderStyle = other.rightBorderStyle;
    }

    /** Equal indents: the w:ind values and the RTF ones (borders do not count). */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LayoutInfo)) {
            return false;
        }
        LayoutInfo other = (LayoutInfo) obj;
        // The Pt and Pct values, the insets and the borders are left out of the comparison, so
        // indents that differ only in those are equal.
        return Objects.equals(this.leftIndent, other.leftIndent) && Objects.equals(this.rightIndent, other.rightIndent)
                && Objects.equals(this.firstLineIndent, other.firstLineIndent)
                && Objects.equals(this.hangingIndent, other.hangingIndent)
                && Objects.equals(this.firstLineChars, other.firstLineChars)
                && Objects.equals(this.hangingChars, other.hangingChars)
                && this.hangingMode == other.hangingMode && this.left == other.left && this.right == other.right;
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields equals compares, so equal objects still hash alike.
        return Objects.hash(this.leftIndent, this.rightIndent, this.firstLineIndent, this.hangingIndent);
    }

    /** w:ind with the values set: indents in twips, character indents in hundredths. */
    public void writeXml(XmlWriter writer, String prefix) {
        // Without any w:ind value nothing is written, not even an empty element.
        if (!this.hasIndent()) {
            return;
        }
        writer.startElement(prefix, "ind", "");
        writeTwips(writer, prefix, "left", this.leftIndent);
        writeTwips(writer, prefix, "right", this.rightIndent);
        writeTwips(writer, prefix, "firstLine", this.firstLineIndent);
        writeTwips(writer, prefix, "hanging", this.hangingIndent);
        if (this.firstLineChars != null) {
            // Character counts are written in hundredths: 1.5 characters is written as 150.
            writer.writeAttribute(prefix, "firstLineChars", "", String.valueOf(Math.round(this.firstLineChars * 100f)));
        }
        if (this.hangingChars != null) {
            writer.writeAttribute(prefix, "hangingChars", "", String.valueOf(Math.round(this.hangingChars * 100f)));
        }
        writer.endElement();
    }

    private static void writeTwips(XmlWriter writer, String prefix, String name, Float px) {
        if (px != null) {
            // 15 twips per pixel at 96 dpi: 10 px is written as 150.
            writer.writeAttribute(prefix, name, "", String.valueOf(Math.round(px * 15f)));
        }
    }
}
