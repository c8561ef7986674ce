package app.doc.section;

/** Reads a position attribute given in twips. */
public class PositionParser {
    /** The position in px; 0 when the value is missing or not a number. */
    public static float parsePosition(String value) {
        return DocxUnitUtils.parseStringTwipsToPx(value);
    }
}
