package app.docx.shape;

import app.doc.rtfkit.base.AbstractRtfHandler;
import app.doc.rtfkit.control.ControlWord;

/**
 * A sub-handler the converter pushes for a group it starts in: the group's events go on to the
 * converter as they would without it, and when the group closes the handler takes itself off the
 * base handler and hands the group end on.
 */
abstract class ConverterGroupHandler extends AbstractRtfHandler {
    protected final Rtf2NativeConverter converter;
    private int depth = 0;

    ConverterGroupHandler(Rtf2NativeConverter converter) {
        this.converter = converter;
    }

    @Override
    public void pushGroup() {
        depth++;
        converter.pushGroup();
    }

    @Override
    public void popGroup() {
        // depth counts groups opened inside this one; the pop that takes it below 0 ends the group
        // the handler was pushed for, so it takes itself off.
        if (depth-- <= 0) {
            converter.getSink().popHandler();
        }
        // Every group end is handed on, the closing one too, after the handler is off.
        converter.popGroup();
    }

    @Override
    public void handleControl(ControlWord id, int param, boolean hasParam, boolean optional) {
        converter.handleControl(id, param, hasParam, optional);
    }

    @Override
    public void appendText(String text) {
        converter.appendText(text);
    }

    @Override
    public void finish() {
        // At the end of input the handler only takes itself off; no group end is handed on.
        converter.getSink().popHandler();
    }
}
