package app.sheet;

import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import app.error.ErrorCode;
import app.error.SheetException;
import app.log.Log2;
import app.sheet.modify.CellStyleInfo;

/**
 * The loader of a workbook in a text format (CSV): one sheet over its rows, written back as
 * CSV on save.
 */
public class UnknownAdapter implements DocumentLoader {
    private static final String TAG = "UnknownAdapter";
    private final ExcelReaderContext context;
    private HtmlSheetAdapter sheet = null;
    private boolean readOnly = false;

    public UnknownAdapter(ExcelReaderContext context) {
        this.context = context;
    }

    @Override
    public ErrorCode load(LoadCallback callback) throws SheetException {
        String path = context.getFilePath();
        byte[] data;
        try {
            data = readAll(path);
        } catch (IOException e) {
            throw new SheetException(ErrorCode.FILE_NOT_FOUND, String.valueOf(e));
        }
        // The bytes are always decoded as UTF-8. A leading byte-order mark decodes to U+FEFF and
        // is dropped so it does not end up in the first field.
        String text = new String(data, Charset.forName("UTF-8"));
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        // Anything detected as other than CSV fails to open and leaves no sheet. getNumberOfSheets
        // then gives 0 and flush answers -1.
        FileFormat.Kind kind = FileFormat.detect(path, text);
        if (kind != FileFormat.Kind.CSV) {
            return ErrorCode.OPEN_FAILED;
        }
        sheet = new HtmlSheetAdapter(context, kind, parseCsv(text));
        sheet.name = context.getTitle();
        callback.onSheetLoaded(sheet);
        return ErrorCode.OK;
    }

    private static byte[] readAll(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** RFC 4180 rows: fields split by commas, quoted fields may hold commas, quotes ("") and line breaks. */
    static List<String[]> parseCsv(String text) {
        List<String[]> rows = new ArrayList<>();
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Inside quotes, a doubled quote stands for one quote and a single quote closes
            // quoting. Commas and line breaks are kept as text.
            if (quoted) {
                if (c == '"') {
                    if (i + 1 < text.length() && text.charAt(i + 1) == '"') {
                        field.append('"');
                        i++;
                    } else {
                        quoted = false;
                    }
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                fields.add(field.toString());
                field.setLength(0);
            } else if (c == '\n' || c == '\r') {
                // CRLF ends one row, as does a lone CR or LF. An empty line gives a row with one
                // empty field.
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
                fields.add(field.toString());
                field.setLength(0);
                rows.add(fields.toArray(new String[0]));
                fields.clear();
            } else {
                field.append(c);
            }
        }
        // A last row without a line break is still kept. Text ending in a break adds no empty row,
        // and empty text gives no rows.
        if (field.length() > 0 || !fields.isEmpty()) {
            fields.add(field.toString());
            rows.add(fields.toArray(new String[0]));
        }
        return rows;
    }

    @Override
    public CellStyleInfo getStyleInfo() {
        return null;
    }

    @Override
    public CellStyleInfo getDefaultStyleInfo() {
        return null;
    }

    @Override
    public CellStyles getStyleProvider() {
        return sheet != null ? sheet.getRenderer() : new CellStyles();
    }

    @Override
    public int getFirstSheetIndex() {
        return 0;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /** Writes the sheet's cells as CSV to "destfile", else over the file itself. */
    @Override
    public Bundle flush(Bundle params) throws SheetException {
        Bundle result = new Bundle();
        // When read-only or nothing is loaded, the answer is -1 and the file is not touched.
        if (readOnly || sheet == null) {
            result.putInt("errcode", -1);
            return result;
        }
        // getString can still give null when the key holds null, hence both checks below.
        String dest = params != null ? params.getString("destfile", "") : "";
        String target = dest == null || dest.isEmpty() ? context.getFilePath() : dest;
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(target)), "UTF-8")) {
            int rows = sheet.getRowCount();
            int cols = sheet.getColumnCount();
            // Every row is written with the full column count, empty cells as empty fields, and
            // each row is ended by CRLF.
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    if (c > 0) {
                        out.write(',');
                    }
                    String text = sheet.getCellText(r, c);
                    out.write(quote(text == null ? "" : text));
                }
                out.write("\r\n");
            }
        } catch (IOException e) {
            Log2.error(TAG, "flush:" + e);
            result.putInt("errcode", 10);
            return result;
        }
        result.putInt("errcode", 0);
        result.putString("filename", target);
        return result;
    }

    /**
     * A field is quoted only when it holds a comma, quote, CR or LF, and its quotes are doubled:
     * say "hi" becomes "say ""hi""", which parseCsv reads back unchanged.
     */
    private static String quote(String text) {
        if (text.indexOf(',') < 0 && text.indexOf('"') < 0 && text.indexOf('\n') < 0 && text.indexOf('\r') < 0) {
            return text;
        }
        return '"' + text.replace("\"", "\"\"") + '"';
    }

    @Override
    public int getNumberOfSheets() {
        return sheet != null ? 1 : 0;
    }

    @Override
    public SheetReader getSheetAt(int index) {
        return index == 0 ? sheet : null;
    }

    @Override
    public String getSheetName(int index) {
        return index == 0 && sheet != null ? sheet.getName() : null;
    }

    @Override
    public int findSheetIndex(String name) {
        return sheet != null && name != null && name.equalsIgnoreCase(sheet.getName()) ? 0 : -1;
    }

    @Override
    public boolean isXlsx() {
        return false;
    }

    @Override
    public boolean verifyPassword(String password) {
        return false;
    }

    @Override
    public void decryptStream(String path) {
    }
}
