/*
 * Replays a record stream onto a new WmfCanvas sized to the target's bounds through
 * WmfRecordParser, then renders the canvas's drawable into the target, which must be a DibTarget.
 */
package wmf.parse;

import app.office.wmf.io.RecordReader;
import app.office.wmf.model.RenderTarget;
import app.office.wmf.model.emf.WmfCanvas;
import app.office.wmf.model.gdi.DibTarget;

import java.io.IOException;
import java.io.InputStream;

public class WmfReader implements XlsToXlsxConverter {

    @Override
    public void read(InputStream stream, RenderTarget target) throws IOException, BookReaderImpl {

        if (stream == null || target == null) {
            throw new BookReaderImpl("invalid file format(enwmf).");
        }

        DibTarget graphics = (DibTarget) target;

        WmfRecordParser parser = new WmfRecordParser(null);

        WmfCanvas ctx = new WmfCanvas();

        ctx.init(null, graphics.getBounds());
        RecordReader reader = new RecordReader(stream);

        // The stream's first int is passed as the record type, which the parser requires to be 1.
        parser.readRecords(reader, ctx, reader.readInt());

        graphics.render(ctx.getDrawable(), 0f);
    }
}
