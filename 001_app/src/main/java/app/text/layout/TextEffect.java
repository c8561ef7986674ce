package app.text.layout;

import android.os.Bundle;

import app.text.breaking.BreakUtils;
import docx.model.io.xml.XmlWriter;

/**
 * A run's animated text effect (w:effect): its val; the bundle key "effect" overrides it on write.
 */
public class TextEffect {
    public String value = null;

    public void copyFrom(TextEffect other) {
        if (other != null) {
            this.value = other.value;
        }
    }

    public void write(XmlWriter writer, Bundle bundle, String prefix) {
        String value = (String) BreakUtils.getValue(bundle, "effect", this.value);
        if (value != null) {
            writer.startElement(prefix, "effect", "");
            writer.writeAttribute(prefix, "val", "", value);
            writer.endElement();
        }
    }
}
