package app.docx.shape;

import app.doc.rtfkit.base.AbstractRtfHandler;
import app.doc.rtfkit.control.ControlWord;

/**
 * Reads the colour table ({\colortbl;\red255\green0\blue0;...}) into the converter's colour list:
 * each ';' ends an entry, an entry without components (the first, "auto") is black. At the end
 * of its group the handler takes itself off the base handler and hands the group end on.
 */
public class ModeHandler extends AbstractRtfHandler {
    private final Rtf2NativeConverter converter;
    private int depth = 0;
    private int red = 0;
    private int green = 0;
    private int blue = 0;

    public ModeHandler(Rtf2NativeConverter converter) {
        this.converter = converter;
    }

    @Override
    public void pushGroup() {
        depth++;
    }

    @Override
    public void popGroup() {
        // Only the pop that closes the table's own group (depth 0) ends reading; inner groups just
        // count down.
        if (depth-- > 0) return;
        converter.getSink().popHandler();
        // The colortbl group end still goes to the converter, after this handler is off.
        converter.popGroup();
    }

    @Override
    public void finish() {
        converter.getSink().popHandler();
    }

    @Override
    public void handleControl(ControlWord id, int param, boolean hasParam, boolean optional) {
        if (id == ControlWord.RED) red = param;
        else if (id == ControlWord.GREEN) green = param;
        else if (id == ControlWord.BLUE) blue = param;
    }

    @Override
    public void appendText(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ';') continue;
            // Opaque ARGB, each component keeping its low 8 bits; e.g. \red255\green0\blue0; gives
            // 0xFFFF0000.
            converter.addPendingId(0xFF000000 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF));
            // Reset so an entry without components, such as the leading auto entry, comes out
            // opaque black.
            red = green = blue = 0;
        }
    }
}
