package wmf.parse;

import app.office.wmf.io.RecordReader;
import app.office.wmf.model.RenderTarget;

/**
 * Plays a metafile's records onto a target; metaType is the first record's type, read already.
 */
public interface ReaderImplementor {
    /**
     * metaType was already read, so the first record must not be read again.
     */
    int readRecords(RecordReader reader, RenderTarget target, int metaType);
}
