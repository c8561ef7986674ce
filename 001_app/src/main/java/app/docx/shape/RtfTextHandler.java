package app.docx.shape;

/**
 * A text group: its text and words go to the converter.
 */
public class RtfTextHandler extends ConverterGroupHandler {
    /**
     * All behaviour, group counting included, comes from ConverterGroupHandler.
     */
    public RtfTextHandler(Rtf2NativeConverter converter) {
        super(converter);
    }
}
