package app.text.layout;

import android.os.Bundle;
import android.text.TextUtils;

import docx.model.io.xml.XmlWriter;

/**
 * A run's fonts (w:rFonts): one name per script range and the hint. The family a run is drawn in
 * is the first one set of ascii, hAnsi, eastAsia and cs. No edit bundle key names fonts, so the
 * names are written as held.
 */
public class FontInfo implements Cloneable {
    private String ascii = null;
    private String hAnsi = null;
    private String eastAsia = null;
    private String cs = null;
    private String hint = null;
    /** The font a symbol character is drawn in, null for none. */
    private String symbol = null;

    public void setSymbolFont(org.apache.poi.hwpf.model.Ffn font) {
        // A null font clears the symbol font.
        this.symbol = font != null ? font.getMainFontName() : null;
    }

    public void setFontNames(String ascii, String hAnsi, String eastAsia, String cs, String hint) {
        this.ascii = ascii;
        this.hAnsi = hAnsi;
        this.eastAsia = eastAsia;
        this.cs = cs;
        this.hint = hint;
    }

    public String getAscii() {
        return this.ascii;
    }

    public String getHAnsi() {
        return this.hAnsi;
    }

    public String getEastAsia() {
        return this.eastAsia;
    }

    public String getCs() {
        return this.cs;
    }

    public String getHint() {
        return this.hint;
    }

    public String getFontFamily() {
        String[] names = {this.ascii, this.hAnsi, this.eastAsia, this.cs};
        for (String name : names) {
            // Empty names are skipped as well as null ones, so an empty ascii falls through to
            // hAnsi.
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        // Null when no name is set. isCustom relies on that to pick the default typeface.
        return null;
    }

    /** A named family is set, so the typeface is looked up by name rather than the default one. */
    public boolean isCustom() {
        return this.getFontFamily() != null;
    }

    @Override
    public FontInfo clone() {
        try {
            // A shallow copy is enough because every field is an immutable String.
            return (FontInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public void write(XmlWriter writer, Bundle bundle, String prefix) {
        // The element is written even when every name is null. The symbol font is never written.
        writer.startElement(prefix, "rFonts", "");
        writeName(writer, prefix, "ascii", this.ascii);
        writeName(writer, prefix, "hAnsi", this.hAnsi);
        writeName(writer, prefix, "eastAsia", this.eastAsia);
        writeName(writer, prefix, "cs", this.cs);
        writeName(writer, prefix, "hint", this.hint);
        writer.endElement();
    }

    private static void writeName(XmlWriter writer, String prefix, String name, String value) {
        if (value != null) {
            writer.writeAttribute(prefix, name, "", value);
        }
    }
}
