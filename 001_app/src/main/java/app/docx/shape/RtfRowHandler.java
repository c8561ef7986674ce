package app.docx.shape;

/**
 * A row group outside a table: its words go to the converter.
 */
public class RtfRowHandler extends ConverterGroupHandler {
    /**
     * All behaviour, group counting included, comes from ConverterGroupHandler.
     */
    public RtfRowHandler(Rtf2NativeConverter converter) {
        super(converter);
    }
}
