package app.doc.section;

import java.util.ArrayList;

/** A section's page numbering (w:pgNumType): format, restart, start value, position, child ids. */
public class NumberingSettings {
    public String format;
    public String restart;
    /**
     * This is boxed, so a missing start stays null and can be told apart from 0.
     */
    public Integer start;
    public float position;
    public ArrayList<String> ids;
}
