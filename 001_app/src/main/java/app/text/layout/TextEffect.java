package app.text.layout;

import android.os.Bundle;

import docx.model.io.xml.XmlWriter;

/**
 * A run's animated text effect (w:effect): its val.
 */
public class TextEffect {
    public String value = null;

    public void copyFrom(TextEffect other) {
        if (other != null) {
            this.value = other.value;
        }
    }

    public void write(XmlWriter writer, Bundle bundle, String prefix) {
        // With no value nothing is written, not even an empty w:effect element.
        if (this.value != null) {
            writer.startElement(prefix, "effect", "");
            writer.writeAttribute(prefix, "val", "", this.value);
            writer.endElement();
        }
    }
}
