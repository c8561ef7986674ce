package wmf.parse;

/**
 * A metafile record parser (what WmfRecordParser is, beside its record player contract).
 */
public interface CaretPosition {
}
