package app.office.wmf.model.gdi;

import app.office.wmf.model.RecordHeader;

import android.graphics.Typeface;

/**
 * A font: typeface, character height in device pixels, escapement (tenths of a degree) and the
 * underline and strike-out flags.
 */
public class Font extends RecordHeader {
    public final Typeface typeface;
    public final float height;
    public final int escapement;
    public final boolean underline;
    public final boolean strikeOut;

    public Font(Typeface typeface, float height, int escapement, boolean underline, boolean strikeOut) {
        this.typeface = typeface;
        // Height and escapement are kept as given. An escapement of 900 is 90 degrees.
        this.height = height;
        this.escapement = escapement;
        this.underline = underline;
        this.strikeOut = strikeOut;
    }
}
