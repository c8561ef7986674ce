package app.editor.layout;

import android.graphics.PointF;
import android.graphics.RectF;

import app.docx.render.shape.Shape2;
import app.docx.writer.ElementTree;
import app.editor.textedit.HitResult;
import app.layout.table.ContentElement;
import app.layout.table.DocumentPage;
import app.layout.table.TextParagraph;
import app.text.layout.ParagraphProperties;
import docx.model.io.xml.XmlWriter;

import java.util.ArrayList;

/**
 * The editing side of one body element (a paragraph's DelegatingNode, a table's node): hit
 * tests, carets, selection rectangles and text, and the edits the editor hands it, each at a hit
 * (the caret's place in the element). An element kind answers what it supports; the defaults
 * take no edit and hit nothing. The animation state records that the element was edited (running)
 * and which element it was merged with; a hidden element was taken out of the document.
 */
public abstract class ElementNode {
    /**
     * Null unless a subclass sets it; resetCache then does nothing.
     */
    protected AnimationState animation;
    /**
     * Null when the element took no paragraph style edit; writeProperties then passes null values.
     */
    protected StyleEdit styleEdit;
    private boolean hidden;

    /** The edit state of an element: running once an edit changed it, and the element merged in. */
    public static class AnimationState {
        public ElementNode target;
        public int startValue;
        public int endValue;
        public int startIndex;
        public int endIndex;
        private boolean running;

        public void start() {
            running = true;
        }

        public void reset() {
            running = false;
        }

        public boolean isRunning() {
            return running;
        }
    }

    /** The paragraph the element edits (null for none). */
    public abstract TextParagraph getSection();

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** Taken out of the document: it writes nothing. */
    public boolean isRemoved() {
        return hidden;
    }

    /** Holds no paragraph to edit. */
    public boolean isEmpty() {
        return getSection() == null;
    }

    /** Writes the element's properties with the paragraph style edit it took, if any. */
    public void writeProperties(XmlWriter writer, ParagraphProperties properties) {
        if (properties != null) {
            // Without properties nothing is written.
            properties.writeXml(writer, styleEdit != null ? styleEdit.getValues() : null);
        }
    }

    /** Puts the caret back where the element kept it (a table: in its cell). */
    public void restoreCaret(HitState hit) {
    }

    public Boolean tryHandle(HitState hit, DocumentPage surface) {
        // Null means the element did not answer, as distinct from true or false.
        return null;
    }

    public ContentElement createChild(RenderQueue queue, HitState hit) {
        return null;
    }

    public int computeIndent(HitState hit) {
        return 0;
    }

    public boolean isEmptyAt(HitState hit) {
        return false;
    }

    public boolean canDelete(HitState hit) {
        return false;
    }

    public void resetCache() {
        if (animation != null) {
            // Only clears running; target and the indices stay.
            animation.reset();
        }
    }

    public boolean handleTouch(HitState hit, float x, float y, DocumentPage surface, boolean isTapOnly, int kind) {
        return false;
    }

    public HitResult findPosition(PointF point, DocumentPage surface, int move) {
        return null;
    }

    public void collectRects(HitState to, HitState start, ArrayList<RectF> saved, int action, PointF offset) {
    }

    public void collectRectsText(HitState to, HitState start, ArrayList<RectF> saved, int action, PointF origin,
            StringBuilder text) {
    }

    public String extractText(HitState to, HitState start, int page) {
        return "";
    }

    public void applyStyle(RenderQueue queue, String text, TextStyle style, HitState hit, boolean inLayout) {
    }

    /** The line key of the hit's line. */
    public int getOffsetAt(HitState hit) {
        // -10000 for a hit before the paragraph's first line.
        return hit.getLineKey();
    }

    public boolean applyCommand(RenderQueue queue, HitState selStart, HitState start, HitState selEnd, TextStyle style) {
        return false;
    }

    public void applyEdit(RenderQueue queue, HitState hit, Shape2 shape) {
    }

    public void applyEditAt(RenderQueue queue, Shape2 shape, HitState hit) {
    }

    public boolean canApply(HitState selStart, HitState start, TextStyle style) {
        return false;
    }

    public void onInput(Shape2 shape, HitState hit) {
    }

    public float getScale() {
        // 0 by default; EditController falls back to 1 instead.
        return 0f;
    }

    public boolean tryInsert(RenderQueue queue, HitState hit) {
        return false;
    }

    public void replaceSection(TextParagraph paragraph) {
    }

    public void linkSection(TextParagraph paragraph) {
    }

    public void renderParagraph(ElementTree writer, int order, String anno, boolean dirty) {
    }

    public int getMargin(int padding, HitState hit) {
        return 0;
    }

    public void release() {
    }

    public boolean attachChild(RenderQueue queue, ElementNode target, HitState hit) {
        return false;
    }

    public boolean detachChild(ElementNode from) {
        return false;
    }

    public void setMode(int mode) {
    }

    public void setActive(boolean active) {
    }

    public boolean processKey(HitState hit, boolean forward) {
        return false;
    }

    public boolean processRange(HitState start, HitState end, TextStyle style) {
        return false;
    }

    public boolean processCommand(RenderQueue queue, HitState selStart, HitState start, HitState selEnd, TextStyle style) {
        return false;
    }

    /** The paragraph style edit the element took (null for none). */
    public StyleEdit getStyleEdit() {
        return styleEdit;
    }
}
