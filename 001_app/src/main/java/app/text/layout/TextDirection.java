package app.text.layout;

/**
 * A paragraph's text flow (w:textDirection val, e.g. "lrTb", "tbRl").
 */
public class TextDirection {
    public String value = null;

    public void copyFrom(TextDirection other) {
        // A null source is ignored. A source with a null value clears this one.
        if (other != null) {
            this.value = other.value;
        }
    }
}
