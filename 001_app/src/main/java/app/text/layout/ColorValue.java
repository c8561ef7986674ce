package app.text.layout;

import android.os.Bundle;
import android.text.TextPaint;

import app.text.breaking.BreakUtils;
import docx.model.io.xml.XmlWriter;

/**
 * A run's shading (w:shd): the pattern, its colour, the fill and the theme fill. The fill decides
 * the colour of text set to automatic colour (RunProperties.resolveColor).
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
     * The fill and the pattern colour; a paint, when given, takes the fill.
     */
    public Object[] resolve(TextPaint paint) {
        if (paint != null && this.value != null) {
            paint.setColor(this.value);
        }
        return new Object[]{this.value, this.argb};
    }

    public void write(XmlWriter writer, Bundle bundle, String prefix) {
        Integer fill = (Integer) BreakUtils.getValue(bundle, "shading", this.value);
        writer.startElement(prefix, "shd", "");
        writer.writeAttribute(prefix, "val", "", this.type != null ? this.type : "clear");
        writer.writeAttribute(prefix, "color", "", this.argb != null ? BreakUtils.toHexColor(this.argb, true) : "auto");
        writer.writeAttribute(prefix, "fill", "", fill != null ? BreakUtils.toHexColor(fill, true) : "auto");
        writer.endElement();
    }
}
