package app.editor.layout;

import android.os.Bundle;

/** A paragraph style edit an element took (the editor's bundle), written with its properties. */
public class StyleEdit {
    private Bundle values;

    public void apply(TextStyle style) {
        // Null when the style is null or holds no extras bundle.
        values = style != null ? style.getExtras() : null;
    }

    public Bundle getValues() {
        return values;
    }
}
