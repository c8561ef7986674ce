package app.docx.shape;

/**
 * The rest of a group that names a nesting level (\itapN) outside a table: its text and words go to the converter.
 */
public class RtfNestedTableHandler extends ConverterGroupHandler {
    /**
     * All behaviour, group counting included, comes from ConverterGroupHandler.
     */
    public RtfNestedTableHandler(Rtf2NativeConverter converter) {
        super(converter);
    }
}
