package app.docx.shape;

import android.graphics.Rect;

import app.doc.rtfkit.base.AbstractRtfHandler;
import app.layout.table.PictureDrawable;

/**
 * The events of a table nested in a cell (\nesttableprops), which the outer table handler hands
 * here instead of to its own cell. The outer table keeps no nested table (its addPicture takes
 * none), so this handler takes the events and keeps nothing of them.
 */
public class NestedTableHandler extends AbstractRtfHandler {
    /**
     * The outer handler the nested table's events came from.
     */
    private final ConverterSink parent;
    /** The group's frame (a shape group's extent, \shpright/\shpbottom in twips). */
    public final Rect frame = new Rect();
    /**
     * Assigned nowhere but here, so getCurrentShape always gives null.
     */
    private PictureDrawable currentShape = null;

    public NestedTableHandler(ConverterSink parent) {
        this.parent = parent;
    }

    /** The shape the group built; none, as the group's child shapes are kept nowhere. */
    public PictureDrawable getCurrentShape() {
        return currentShape;
    }
}
