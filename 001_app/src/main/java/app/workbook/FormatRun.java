package app.workbook;

import app.doc.text.rich.RichText;

/** A formatting run of a shared string: the character it starts at and its font. */
public class FormatRun extends RichText.Run {
    /**
     * Adds no state: start and font are held by RichText.Run.
     */
    public FormatRun(int start, int fontIndex) {
        super(start, fontIndex);
    }
}
