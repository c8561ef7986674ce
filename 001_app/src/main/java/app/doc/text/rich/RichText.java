package app.doc.text.rich;

import java.util.Vector;

/** A string with formatting runs: from each run's start on, the text takes the run's font. */
public class RichText {

    /** Where a font starts in the text, and the font's FONT index. */
    public static class Run {
        /**
         * Stored as a short: a start past 32767 wraps negative, e.g. 40000 becomes -25536.
         */
        private final short start;
        private final int fontIndex;

        public Run(int start, int fontIndex) {
            this.start = (short) start;
            this.fontIndex = fontIndex;
        }

        public short getStart() {
            return start;
        }

        public int getFontIndex() {
            return fontIndex;
        }
    }

    private final String text;
    private final Vector<Run> runs;

    public RichText(String text, Vector<Run> runs) {
        this.text = text;
        // A null run list reads as no runs, so getRunCount is 0 rather than failing.
        this.runs = runs != null ? runs : new Vector<Run>();
    }

    public String getText() {
        return text;
    }

    public int getRunCount() {
        return runs.size();
    }

    public Run getRun(int index) {
        return runs.get(index);
    }
}
