package com.hfdocument.pptxreader.txtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import app.docx.text.element.TextElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of a slide shape: paragraphs of styled runs, laid out into lines inside the shape's
 * text rectangle (wrapped at its width unless wrapping is off, placed by the body's vertical
 * anchor and each paragraph's alignment) and drawn there. Units are those of the slide (points).
 */
public class TextBody {

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    public static final int ANCHOR_TOP = 0;
    public static final int ANCHOR_MIDDLE = 1;
    public static final int ANCHOR_BOTTOM = 2;

    /** Line height as a share of the font size, at 100% line spacing. */
    private static final float LINE_HEIGHT = 1.2f;

    /** The body's own properties (bodyPr). */
    public static class BodyProps {
        /** Turn of the text in degrees, about the shape's centre. */
        public float rotation = 0f;
        public boolean wrap = true;
        public boolean autoFit = false;
        public int anchor = ANCHOR_TOP;
    }

    /** A run of text in one style. */
    public static class Run {
        public String text;
        public float fontSize = 18f;
        public boolean bold;
        public boolean italic;
        public boolean underline;
        public int color = 0xFF000000;
        public String fontFamily;

        public Run(String text) {
            this.text = text;
        }

        Run copyWith(String newText) {
            Run run = new Run(newText);
            run.fontSize = fontSize;
            run.bold = bold;
            run.italic = italic;
            run.underline = underline;
            run.color = color;
            run.fontFamily = fontFamily;
            return run;
        }

        Paint paint() {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
            // With a null fontFamily the platform's default family is used, in the requested
            // style.
            paint.setTypeface(Typeface.create(fontFamily, style));
            paint.setTextSize(fontSize);
            paint.setColor(color);
            paint.setUnderlineText(underline);
            return paint;
        }
    }

    /** A paragraph: its runs, alignment and line spacing (1 = single). */
    public static class Paragraph {
        public final List<Run> runs = new ArrayList<>();
        public int align = ALIGN_LEFT;
        public float lineSpacing = 1f;
        /** Size of an empty paragraph's line. */
        public float defaultFontSize = 18f;

        /**
         * Runs are joined with no separator.
         */
        String getText() {
            StringBuilder text = new StringBuilder();
            for (Run run : runs) {
                text.append(run.text);
            }
            return text.toString();
        }
    }

    /** A laid-out piece of a run on one line. */
    private static class Piece {
        final String text;
        final Paint paint;
        float x;
        final float width;

        Piece(String text, Paint paint, float width) {
            this.text = text;
            this.paint = paint;
            this.width = width;
        }
    }

    private static class Line {
        final List<Piece> pieces = new ArrayList<>();
        final int paragraph;
        float x;
        float top;
        float width;
        float height;
        float ascent;

        Line(int paragraph) {
            this.paragraph = paragraph;
        }
    }

    public final BodyProps bodyProps = new BodyProps();

    public final List<Paragraph> paragraphs = new ArrayList<>();

    private final List<Line> lines = new ArrayList<>();

    /** The rectangle the lines were laid out in (shape coordinates); null until layout. */
    private RectF layoutRect;

    /**
     * Kept so that draw can lay out again with the last mode it was given.
     */
    private int layoutMode;

    /**
     * Distance from the rect's top to the first line, set by the anchor. It is negative when the
     * text is taller than the rect and anchored middle or bottom.
     */
    private float contentTop;

    private float contentHeight;

    /** Where move put the text, relative to its laid-out place. */
    private float shiftX;
    private float shiftY;

    private int layer = -1;

    private boolean editing;

    private TextElement hitTarget;

    public boolean hasText() {
        for (Paragraph paragraph : paragraphs) {
            for (Run run : paragraph.runs) {
                // Runs holding only whitespace count as no text.
                if (run.text != null && run.text.trim().length() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text as one string, paragraphs on their own lines. */
    public String getContent() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < paragraphs.size(); i++) {
            if (i > 0) {
                text.append('\n');
            }
            text.append(paragraphs.get(i).getText());
        }
        return text.toString();
    }

    public boolean isWrapped() {
        return bodyProps.wrap;
    }

    public boolean isAutoFit() {
        return bodyProps.autoFit;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    /** An edit of the text begins: what is laid out stays until it ends. */
    public void onTextStart() {
        editing = true;
    }

    /** The edit ended: the text is laid out again when next drawn. */
    public void onTextEnd() {
        editing = false;
        layoutRect = null;
    }

    /** The element the next hit on the text selects. */
    public void setHitTarget(TextElement target) {
        this.hitTarget = target;
    }

    /**
     * Replaces the text: one paragraph per line of text. Each new paragraph keeps the style of
     * the paragraph it replaces, or with cleanup (or past the old ones) that of the first.
     */
    public void setText(String text, boolean cleanup) {
        // The old paragraphs are copied before clearing because the new ones take their styles
        // from them.
        List<Paragraph> old = new ArrayList<>(paragraphs);
        Paragraph first = old.isEmpty() ? new Paragraph() : old.get(0);
        // With no paragraphs or no runs, a blank Run supplies the default style.
        Run firstRun = first.runs.isEmpty() ? new Run("") : first.runs.get(0);
        paragraphs.clear();
        // The limit -1 keeps trailing empty parts, so "a\n" gives two paragraphs and null or ""
        // gives one empty paragraph.
        String[] parts = (text == null ? "" : text).split("\n", -1);
        for (int i = 0; i < parts.length; i++) {
            Paragraph source = !cleanup && i < old.size() ? old.get(i) : first;
            // Only the first run's style carries over, and each new paragraph holds exactly one
            // run.
            Run style = source.runs.isEmpty() ? firstRun : source.runs.get(0);
            Paragraph paragraph = new Paragraph();
            paragraph.align = source.align;
            paragraph.lineSpacing = source.lineSpacing;
            paragraph.defaultFontSize = source.defaultFontSize;
            paragraph.runs.add(style.copyWith(parts[i]));
            paragraphs.add(paragraph);
        }
        layoutRect = null;
    }

    /**
     * Lays the paragraphs out in rect (shape coordinates). mode is the shape's text mode; the
     * lines are laid out left to right in every mode.
     */
    public void layout(RectF rect, int mode) {
        // While editing, the first layout stays even if the rect changes, so the lines do not
        // rewrap under the cursor.
        if (editing && layoutRect != null) {
            return;
        }
        // A copy is kept, so later changes to the caller's rect still count as a change in draw.
        layoutRect = new RectF(rect);
        layoutMode = mode;
        lines.clear();
        // At least 1 wide, so a zero-width rect still puts one word on each line. With wrapping
        // off, lines never break.
        float maxWidth = bodyProps.wrap ? Math.max(rect.width(), 1f) : Float.MAX_VALUE;
        float y = 0;
        for (int p = 0; p < paragraphs.size(); p++) {
            Paragraph paragraph = paragraphs.get(p);
            List<Line> paragraphLines = breakLines(p, paragraph, maxWidth);
            for (Line line : paragraphLines) {
                line.top = y;
                y += line.height;
                // free is negative when a line is wider than the rect, so centred and
                // right-aligned lines then start left of it.
                float free = rect.width() - line.width;
                line.x = paragraph.align == ALIGN_CENTER ? free / 2f
                        : paragraph.align == ALIGN_RIGHT ? free : 0f;
                lines.add(line);
            }
        }
        contentHeight = y;
        float free = rect.height() - contentHeight;
        contentTop = bodyProps.anchor == ANCHOR_MIDDLE ? free / 2f
                : bodyProps.anchor == ANCHOR_BOTTOM ? free : 0f;
    }

    private List<Line> breakLines(int index, Paragraph paragraph, float maxWidth) {
        List<Line> result = new ArrayList<>();
        Line line = new Line(index);
        for (Run run : paragraph.runs) {
            if (run.text == null || run.text.isEmpty()) {
                continue;
            }
            Paint paint = run.paint();
            for (String word : splitWords(run.text)) {
                float width = paint.measureText(word);
                // A word wider than maxWidth still goes onto an empty line alone. A piece made
                // only of spaces never starts a new line, so it stays on the line it ends.
                if (line.width + width > maxWidth && !line.pieces.isEmpty() && !word.trim().isEmpty()) {
                    finishLine(line, paragraph);
                    result.add(line);
                    line = new Line(index);
                }
                // Spaces at the start of a line are dropped.
                if (line.pieces.isEmpty() && word.trim().isEmpty()) {
                    continue;
                }
                Piece piece = new Piece(word, paint, width);
                piece.x = line.width;
                line.pieces.add(piece);
                line.width += width;
            }
        }
        // The last line is always added, so an empty paragraph still gives one line at its default
        // font size.
        finishLine(line, paragraph);
        result.add(line);
        return result;
    }

    /** Words with their trailing spaces, so a line breaks after a space. */
    private static List<String> splitWords(String text) {
        List<String> words = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            // A group of spaces ends the word at its last space; e.g. "ab  cd" gives "ab  " and
            // "cd".
            if (text.charAt(i) == ' ' && (i + 1 == text.length() || text.charAt(i + 1) != ' ')) {
                words.add(text.substring(start, i + 1));
                start = i + 1;
            }
        }
        if (start < text.length()) {
            words.add(text.substring(start));
        }
        return words;
    }

    private static void finishLine(Line line, Paragraph paragraph) {
        float size = paragraph.defaultFontSize;
        // An empty line uses 0.8 and 0.2 of the default size for ascent and descent.
        float ascent = size * 0.8f;
        float descent = size * 0.2f;
        if (!line.pieces.isEmpty()) {
            size = 0;
            ascent = 0;
            descent = 0;
            for (Piece piece : line.pieces) {
                size = Math.max(size, piece.paint.getTextSize());
                ascent = Math.max(ascent, -piece.paint.ascent());
                descent = Math.max(descent, piece.paint.descent());
            }
        }
        // e.g. an 18-point run at spacing 1.5 gives 18 × 1.2 × 1.5 = 32.4.
        line.height = size * LINE_HEIGHT * paragraph.lineSpacing;
        // the baseline centres the glyphs' height in the line
        line.ascent = (line.height - ascent - descent) / 2f + ascent;
        // trailing spaces take no room at the line's end
        if (!line.pieces.isEmpty()) {
            Piece last = line.pieces.get(line.pieces.size() - 1);
            // The line's width drops by the width of those spaces; e.g. "ab " loses one space's
            // width.
            String trimmed = last.text.replaceAll(" +$", "");
            line.width -= last.width - last.paint.measureText(trimmed);
        }
    }

    /** Draws the laid-out lines (laying them out in rect first when not yet done there). */
    public void draw(Canvas canvas, RectF rect) {
        // A new rect triggers a layout. While editing, layout returns early, so the old lines are
        // drawn from the new rect's corner.
        if (layoutRect == null || !layoutRect.equals(rect)) {
            layout(rect, layoutMode);
        }
        // The move shift is added here, not in layout, so it survives a new layout.
        float left = rect.left + shiftX;
        float top = rect.top + contentTop + shiftY;
        for (Line line : lines) {
            for (Piece piece : line.pieces) {
                // The baseline is the line's top plus its centred ascent.
                canvas.drawText(piece.text, left + line.x + piece.x, top + line.top + line.ascent, piece.paint);
            }
        }
    }

    // Bounds of the laid-out text, in shape coordinates (0 before layout).

    public float getTop() {
        return layoutRect == null ? 0f : layoutRect.top + contentTop + shiftY;
    }

    public float getBottom() {
        return getTop() + contentHeight;
    }

    public float getLeft() {
        if (layoutRect == null || lines.isEmpty()) {
            return 0f;
        }
        float left = Float.MAX_VALUE;
        for (Line line : lines) {
            left = Math.min(left, line.x);
        }
        return layoutRect.left + left + shiftX;
    }

    public float getRight() {
        if (layoutRect == null || lines.isEmpty()) {
            return 0f;
        }
        float right = -Float.MAX_VALUE;
        for (Line line : lines) {
            right = Math.max(right, line.x + line.width);
        }
        return layoutRect.left + right + shiftX;
    }

    /** Moves the text so its top-left corner is at (x, y) of the shape. */
    public void move(float x, float y) {
        // Adds the distance from the current corner to (x, y) onto the shift, so getLeft and
        // getTop then return x and y.
        shiftX += x - getLeft();
        shiftY += y - getTop();
    }

    /** A point in the text (relative to its top-left corner) into shape coordinates; false before layout. */
    public boolean mapPointIn(PointF point) {
        if (layoutRect == null) {
            return false;
        }
        // Offsets by the text's current top-left corner, including the move shift.
        point.offset(getLeft(), getTop());
        return true;
    }

    /**
     * A point relative to the text's top-left corner, kept inside the text, into shape
     * coordinates; false before layout.
     */
    public boolean mapPointOut(PointF point) {
        if (layoutRect == null) {
            return false;
        }
        // Clamps to the text's width and height; e.g. (500, -3) in text 200 by 50 becomes (200, 0)
        // before the offset.
        float x = Math.max(0f, Math.min(point.x, getRight() - getLeft()));
        float y = Math.max(0f, Math.min(point.y, contentHeight));
        point.set(x + getLeft(), y + getTop());
        return true;
    }

    /** Adds the rectangles of all lines to path (the whole text selected). */
    public void select(Path path) {
        for (Line line : lines) {
            path.addRect(lineRect(line), Path.Direction.CW);
        }
    }

    /** Adds the parts of the lines inside the rectangle (shape coordinates) to path. */
    public void selectInRect(Path path, float xStart, float yStart, float xEnd, float yEnd) {
        // Normalised, so a drag in any direction gives the same area.
        RectF area = new RectF(Math.min(xStart, xEnd), Math.min(yStart, yEnd),
                Math.max(xStart, xEnd), Math.max(yStart, yEnd));
        for (Line line : lines) {
            RectF rect = lineRect(line);
            // intersect cuts rect down to the overlap in place; lines outside the area are
            // skipped.
            if (rect.intersect(area)) {
                path.addRect(rect, Path.Direction.CW);
            }
        }
    }

    private RectF lineRect(Line line) {
        // Before layout, the origin is taken as 0.
        float left = (layoutRect == null ? 0f : layoutRect.left) + line.x + shiftX;
        float top = (layoutRect == null ? 0f : layoutRect.top) + contentTop + line.top + shiftY;
        return new RectF(left, top, left + line.width, top + line.height);
    }
}
