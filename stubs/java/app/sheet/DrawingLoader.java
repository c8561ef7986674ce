package app.sheet;

import java.util.Vector;

import app.log.Log2;
import app.xml.sax.reader.SaxReader;

/**
 * Stand-in for the sheet's drawing loader: it would read a sheet's drawing part (or legacy VML
 * drawing) into the sheet's drawing objects, but no shape renderer and no SheetListener is in any
 * file, so the part is named in the log and no object is added.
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
