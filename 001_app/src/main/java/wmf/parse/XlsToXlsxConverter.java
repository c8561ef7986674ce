package wmf.parse;

import app.office.wmf.model.RenderTarget;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a metafile stream and shows it on a target.
 */
public interface XlsToXlsxConverter {
    /**
     * BookReaderImpl when the stream is missing or not a metafile; IOException when reading fails.
     */
    void read(InputStream stream, RenderTarget target) throws IOException, BookReaderImpl;
}
