package app.sheet;

import java.util.Vector;

import app.log.Log2;
import app.xml.sax.reader.SaxReader;

/**
 * Reads a sheet's drawing part (or legacy VML drawing) into the sheet's drawing objects.
 * Stand-in: drawing objects are left out of this build (no shape renderer is in any file), so
 * the part is named in the log and no object is added.
 */
public final class DrawingLoader {
    private static final String TAG = "DrawingLoader";

    private DrawingLoader() {
    }

    public static void load(ExcelReaderContext context, Vector<SheetListener> listeners, SaxReader reader,
                            String path, boolean vectorOnly) {
        Log2.info(TAG, "drawing part left out:" + path + " vectorOnly:" + vectorOnly);
    }

    public static void load(ExcelReaderContext context, Vector<SheetListener> listeners, SaxReader reader,
                            String path) {
        load(context, listeners, reader, path, false);
    }
}
