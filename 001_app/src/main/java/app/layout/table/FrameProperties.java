package app.layout.table;

import app.docx.render.shape.EditListener;
import app.text.layout.CharStats;

/**
 * How a floating shape or frame sits on the page: its wrap type (0 none, in front of or behind
 * the text; 1 square; 2 through; 3 tight; 4 top and bottom) and wrap distances, its stacking
 * order (zIndex: positive in front of the text, negative behind), what its position is relative
 * to and its offsets, and the page and paragraph it ended up on. It is what the shape is
 * attached to the text by (Shape2's attachment).
 */
public class FrameProperties extends EditListener {
    public boolean aboveText;
    /**
     * With 0 the shape takes no room from the text; 1 to 4 push the text aside, and 4 keeps whole
     * lines clear above and below it.
     */
    public int wrapType;
    public int wrapTop;
    public int wrapRight;
    public int wrapBottom;
    public int wrapLeft;
    /**
     * The sign decides which side of the text the shape is drawn on; 0 is neither in front nor
     * behind.
     */
    public int zIndex;
    public boolean inline;
    public int flags;
    /** "column", "margin", "page" (horizontal); "margin", "paragraph", "page" (vertical). */
    public String relativeHorizontal;
    public String relativeVertical;
    public String positionHorizontal;
    public String positionVertical;
    public String anchorType;
    /** Offset from what the position is relative to, in px. */
    public float left;
    public float top;
    /** The page the shape was placed on; null until placed. */
    public Integer attachedPage;
    /** Where in the text flow an inline-placed frame stands; -1 while it floats. */
    public long position = -1;
    public Object owner;
    public ContentElement element;
    /** The paragraph frame (w:framePr) the shape's position comes from, if any. */
    public CharStats content;

    public void setContent(CharStats content) {
        this.content = content;
    }
}
