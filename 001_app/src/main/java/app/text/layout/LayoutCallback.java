package app.text.layout;

import app.docx.render.shape.Anchor;
import breaking.DocumentContext;

/**
 * What TextLayout asks and tells while it breaks a paragraph into lines: it makes each line's
 * block, reports runs, lines begun, laid out and handed on, and asks whether a shape is laid out
 * inline and whether a line may still be placed. This default makes plain TextBlocks, places a
 * line while it starts inside the bounds and lays every shape out.
 */
public class LayoutCallback {

    /** A new block for the line starting at the run start and character end. */
    public TextBlock createLine(DocumentContext context, RunFormat format, int start, int end) {
        TextBlock line = new TextBlock();
        line.documentContext = context;
        line.startIndex = start;
        line.endIndex = end;
        if (format != null) {
            // With a null format the block keeps its default sizes.
            line.defaultFontSize = format.fontSize;
            line.defaultLineHeight = format.scaledSize;
        }
        return line;
    }

    /** A run is about to be laid out into the line. */
    public void onRunAdded(TextNode node, TextBlock line) {
    }

    /** The first line does not fit its bounds. */
    public void onLineBegin(TextBlock line) {
    }

    /** A line is laid out; bounds tell where the next one starts. */
    public void onLineLayouted(int id, TextBlock line, LineBounds bounds) {
    }

    /** The rest of the paragraph does not fit: this block holds it from line index on. */
    public void onLineReused(int index, TextBlock line) {
    }

    /** The shape of the run is laid out inline in the line. */
    public boolean onInlineShape(TextNode node, TextBlock line) {
        // The default lays every inline shape out.
        return true;
    }

    /** The page area ends before the first line. */
    public void onPageAnchor(Anchor anchor) {
    }

    /** A line may be placed: by default while it starts inside the bounds. */
    public boolean canBreak(Anchor anchor, boolean inside) {
        // The anchor is ignored here. Overrides can use it to refuse a line that would otherwise
        // fit.
        return inside;
    }
}
