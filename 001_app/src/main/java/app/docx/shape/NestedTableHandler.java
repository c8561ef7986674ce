package app.docx.shape;

import app.doc.rtfkit.base.AbstractRtfHandler;

/**
 * The events of a table nested in a cell (\nesttableprops), which the outer table handler hands
 * here instead of to its own cell. The outer table keeps no nested table (its addPicture takes
 * none), so this handler takes the events and keeps nothing of them.
 */
public class NestedTableHandler extends AbstractRtfHandler {
    private final ConverterSink parent;

    public NestedTableHandler(ConverterSink parent) {
        this.parent = parent;
    }
}
