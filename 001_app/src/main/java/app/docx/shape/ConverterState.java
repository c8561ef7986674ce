package app.docx.shape;

import app.text.layout.ParagraphProperties;
import app.text.layout.RunFormat;

/**
 * The formatting an RTF group is in: the run format the next text takes, the paragraph format
 * (null until the document sets one: text is dropped until then) and whether the paragraph is in
 * a table (\intbl, cleared by \pard).
 */
public class ConverterState implements Cloneable {
    private RunFormat runFormat = new RunFormat();
    /**
     * Null means no paragraph format yet; clone keeps it null rather than making an empty one.
     */
    private ParagraphProperties paragraphFormat = null;
    private boolean flag = false;

    public RunFormat getRunFormat() {
        return runFormat;
    }

    /** As applyRunFormat: the state takes a copy, the runs already made keep the one they have. */
    public void setRunFormat(RunFormat runFormat) {
        applyRunFormat(runFormat);
    }

    public ParagraphProperties getParagraphFormat() {
        return paragraphFormat;
    }

    public void setParagraphFormat(ParagraphProperties paragraphFormat) {
        this.paragraphFormat = paragraphFormat;
    }

    /**
     * The next text takes a copy of format (a new format for null): the runs already made keep
     * the one they were given.
     */
    public void applyRunFormat(RunFormat format) {
        RunFormat copy = new RunFormat();
        // A null format gives fresh defaults rather than keeping the old format.
        if (format != null) copy.copyFrom(format);
        // The object is replaced, not edited, so runs already made keep the format they were
        // given.
        this.runFormat = copy;
    }

    /** The next paragraph takes a copy of format (a new format for null). */
    public void applyParagraphFormat(ParagraphProperties format) {
        ParagraphProperties copy = new ParagraphProperties();
        if (format != null) copy.copyFrom(format);
        this.paragraphFormat = copy;
    }

    public void setFlag(boolean inTable) {
        this.flag = inTable;
    }

    /** True while the paragraph is in a table row (\intbl). */
    public boolean isInRow() {
        return flag;
    }

    /** A state for a group opened inside this one: its own copies of both formats. */
    @Override
    public ConverterState clone() {
        ConverterState state = new ConverterState();
        // Copies, so formatting set inside the inner group does not reach the outer one when it
        // closes.
        state.applyRunFormat(runFormat);
        // Kept null when unset, so text in the inner group is still dropped.
        if (paragraphFormat != null) state.applyParagraphFormat(paragraphFormat);
        state.flag = flag;
        return state;
    }
}
