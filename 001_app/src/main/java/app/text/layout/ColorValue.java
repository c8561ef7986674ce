package app.text.layout;

import android.os.Bundle;
import android.text.TextPaint;

import app.text.breaking.BreakUtils;
import docx.model.io.xml.XmlWriter;

/**
 * A run's or paragraph's shading (w:shd): the pattern, its colour, the fill and the theme fill.
 * The shading colour decides the colour of text set to automatic colour
 * (RunProperties.resolveColor) and fills a paragraph's lines (TextLine).
 */
public class ColorValue {
    /** the pattern (w:val), e.g. "clear", "solid" */
    public String type = null;
    /** the pattern colour (w:color) */
    public Integer argb = null;
    /** the fill (w:fill) */
    public Integer value = null;
    /** the theme fill's index, -1 for none */
    public int themeIndex = -1;

    /**
     * The shading colour (the pattern colour for a solid pattern, else the fill; null for none)
     * and the given paint set to it (null when no paint is given).
     */
    public Object[] resolve(TextPaint paint) {
        // Solid uses the pattern colour, falling back to the fill when that colour is null. Every
        // other pattern uses the fill.
        Integer color = "solid".equals(this.type) && this.argb != null ? this.argb : this.value;
        if (paint != null && color != null) {
            paint.setColor(color);
        }
        // The paint is returned only when a colour was applied. Callers test element 1 to know
        // whether the paint changed.
        return new Object[]{color, color != null ? paint : null};
    }

    public void copyFrom(ColorValue other) {
        if (other != null) {
            this.type = other.type;
            this.argb = other.argb;
            this.value = other.value;
            this.themeIndex = other.themeIndex;
        }
    }

    public void write(XmlWriter writer, Bundle bundle, String prefix) {
        writer.startElement(prefix, "shd", "");
        // Unset parts are written as "clear" and "auto", so reading the output back gives fill and
        // colour null, not a value.
        writer.writeAttribute(prefix, "val", "", this.type != null ? this.type : "clear");
        // rgbOnly drops the alpha, because w:shd holds six hex digits.
        writer.writeAttribute(prefix, "color", "", this.argb != null ? BreakUtils.toHexColor(this.argb, true) : "auto");
        writer.writeAttribute(prefix, "fill", "", this.value != null ? BreakUtils.toHexColor(this.value, true) : "auto");
        writer.endElement();
    }
}
