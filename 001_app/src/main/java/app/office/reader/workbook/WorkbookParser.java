package app.office.reader.workbook;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Vector;

import app.doc.core.xls.SharedStrings;
import app.office.biff.io.ByteUtils;
import app.office.biff.io.RecordBuffer;
import app.office.biff.stream.BiffDecryptor;
import app.office.reader.ReaderCallback;
import app.log.Log2;
import app.office.xls.io.RecordStream;
import app.sheet.ExcelReaderContext;
import app.sheet.cell.StyleSheet2;
import app.sheet.modify.CellStyleInfo;
import app.workbook.NameEntry;
import app.workbook.SheetEntry;
import app.workbook.Workbook2;
import app.workbook.WorkbookLoader;

/**
 * The globals substream of a binary workbook, from its BOF to its EOF: the version and code page,
 * the sheets (BOUNDSHEET), the shared strings (SST), the defined names, and the style records
 * (fonts, number formats, cell formats, styles, palette), which are handed on in their order as
 * a record stream of their own to the style sheet.
 */
public class WorkbookParser {

    private static final String TAG = "WorkbookParser";
    private static final int BOF = 0x809;
    private static final int EOF = 0x0A;
    private static final int CONTINUE = 0x3C;
    private static final int FILEPASS = 0x2F;
    private static final int CODEPAGE = 0x42;
    private static final int BOUNDSHEET = 0x85;
    private static final int NAME = 0x18;
    private static final int SST = 0xFC;

    /** The style records, in the order the style sheet reads them from. */
    private static final int[] STYLE_RECORDS = {0x31, 0x41E, 0xE0, 0x87C, 0x87D, 0x88D, 0x293, 0x892, 0x88E,
            0x88F, 0x890, 0x88C, 0x92, 0x105C};

    /** The style records as read from the globals. */
    public StyleSheet2 rawStyles = new StyleSheet2();

    /** Where a cell edit's style goes: the workbook's style table, set once the styles are loaded. */
    public CellStyleInfo styleInfo;

    /** The sheets the globals name, in order. */
    public final Vector<SheetEntry> entries = new Vector<>();

    public final SharedStrings sharedStrings = new SharedStrings();

    /** The workbook is protected with a password (FILEPASS). */
    public boolean encrypted;

    /**
     * Reads the globals whose BOF is at pos in the loader's buffer; returns the offset after their
     * EOF. A FILEPASS record asks the request for the password before the rest is read.
     */
    public int parseBof(ExcelReaderContext context, WorkbookLoader loader,
                        ReaderCallback.PasswordRequest request, int pos) {
        Workbook2 globals = loader.globals;
        // Without a context no reporter is set. The older loader passes null.
        if (context != null) {
            globals.setReporter(context::reportError);
        }
        byte[] data = loader.buffer;
        int size = loader.bufferSize;
        // Style records are copied with their 4-byte headers, so together they form a record
        // stream readStyles can read.
        ByteArrayOutputStream styles = new ByteArrayOutputStream();
        ArrayList<byte[]> sst = null;
        // The id a CONTINUE extends. Because a CONTINUE takes that id, a chain of CONTINUEs stays
        // attached to its record.
        int previous = -1;
        while (pos + 4 <= size) {
            int sid = ByteUtils.getUShort(data, pos);
            int length = ByteUtils.getUShort(data, pos + 2);
            int body = pos + 4;
            // A body that runs past bufferSize ends the read at size, with no styles or strings
            // handed on.
            if (body + length > size) {
                return size;
            }
            switch (sid) {
                case BOF:
                    // This version later decides whether names and sheet names carry the BIFF8
                    // option byte.
                    globals.biffVersion = ByteUtils.getUShort(data, body);
                    break;
                case EOF:
                    // Styles and shared strings are handed on only at EOF. A stream without EOF
                    // leaves both unread.
                    readStyles(globals, styles.toByteArray());
                    if (sst != null) {
                        sharedStrings.read(sst, loader.formatRuns);
                    }
                    return body + length;
                case FILEPASS:
                    // Set even when the protection is of no known kind.
                    encrypted = true;
                    BiffDecryptor protection = loader.onFilePass(data, body, length);
                    // The protection is of no known kind, so the rest cannot be read and the read
                    // stops at the buffer's end.
                    if (protection == null) {
                        return size;
                    }
                    // a workbook only protected against changes opens with the default password
                    if (!protection.verify(app.sheet.WorkbookAdapter.PASSWORD_HINT) && request != null) {
                        request.onPasswordRequired();
                    }
                    // Later records are read from data, so the plain bytes must be there after
                    // decrypt. A failed decrypt ends the read.
                    if (!protection.decrypt(data, body + length, size)) {
                        return size;
                    }
                    break;
                case CODEPAGE:
                    globals.codepage = ByteUtils.getUShort(data, body);
                    break;
                case BOUNDSHEET:
                    readSheet(context, globals, data, body, length);
                    break;
                case NAME:
                    readName(loader, globals, data, body, length);
                    break;
                case SST:
                    // A second SST replaces the first and its continuations.
                    sst = new ArrayList<>();
                    sst.add(copy(data, body, length));
                    break;
                case CONTINUE:
                    // After SST only the body is kept. After a style record the header is kept
                    // too, because the style reader expects whole records. Any other CONTINUE is
                    // dropped.
                    if (previous == SST && sst != null) {
                        sst.add(copy(data, body, length));
                        sid = SST;
                    } else if (isStyleRecord(previous)) {
                        styles.write(data, pos, 4 + length);
                        sid = previous;
                    }
                    break;
                default:
                    if (isStyleRecord(sid)) {
                        styles.write(data, pos, 4 + length);
                    }
                    break;
            }
            previous = sid;
            pos = body + length;
        }
        return size;
    }

    /** The same read for the older loader; the password request is the sink. */
    public int parse(RecordBuffer source, WorkbookLoader loader, ReaderCallback.Sink sink, int pos) {
        // source is not read. Everything comes from the loader's buffer.
        return parseBof(null, loader, sink, pos);
    }

    /** Style records the style sheet cannot read leave the workbook with the styles read so far. */
    private void readStyles(Workbook2 globals, byte[] records) {
        try {
            // A RuntimeException is logged, and the styles read before it stay in place.
            rawStyles.readRecords(new RecordStream(new ByteArrayInputStream(records), globals));
        } catch (RuntimeException e) {
            Log2.error(TAG, "style records: " + e);
        }
    }

    private static boolean isStyleRecord(int sid) {
        for (int style : STYLE_RECORDS) {
            if (style == sid) {
                return true;
            }
        }
        return false;
    }

    private void readSheet(ExcelReaderContext context, Workbook2 globals, byte[] data, int body, int length) {
        Workbook2.SheetInfo info = new Workbook2.SheetInfo();
        info.position = ByteUtils.getInt(data, body);
        // Low two bits: 0 visible, 1 hidden, 2 veryHidden. 3 also gives visible.
        int state = data[body + 4] & 0x03;
        info.state = state == 1 ? "hidden" : state == 2 ? "veryHidden" : "visible";
        info.type = data[body + 5] & 0xFF;
        info.name = readShortString(globals, data, body + 6, body + length);
        // The index is the sheet's order among BOUNDSHEETs, shared by sheetInfos and entries.
        info.index = globals.sheetInfos.size();
        globals.sheetInfos.add(info);
        entries.add(new SheetEntry(context, info.index, info.position));
    }

    private void readName(WorkbookLoader loader, Workbook2 globals, byte[] data, int body, int length) {
        // The name text starts at offset 14, so a body of under 15 bytes holds no name and is
        // skipped.
        if (length < 15) {
            return;
        }
        int cch = data[body + 3] & 0xFF;
        int sheet = ByteUtils.getUShort(data, body + 8);
        int pos = body + 14;
        String name;
        if (globals.biffVersion >= 0x600) {
            boolean wide = (data[pos] & 0x01) != 0;
            name = readChars(data, pos + 1, cch, wide, body + length);
        } else {
            // The character count is clamped to the body's end.
            name = SharedStrings.decode(data, pos, Math.min(cch, body + length - pos), globals.codepage);
        }
        loader.names.add(new NameEntry(name, sheet));
    }

    /** A string with a one-byte length (and, from BIFF8 on, an option byte). */
    private static String readShortString(Workbook2 globals, byte[] data, int pos, int end) {
        int cch = data[pos] & 0xFF;
        if (globals.biffVersion >= 0x600) {
            boolean wide = (data[pos + 1] & 0x01) != 0;
            return readChars(data, pos + 2, cch, wide, end);
        }
        return SharedStrings.decode(data, pos + 1, Math.min(cch, end - pos - 1), globals.codepage);
    }

    private static String readChars(byte[] data, int pos, int cch, boolean wide, int end) {
        StringBuilder text = new StringBuilder(cch);
        // Stops at end even when fewer than cch characters were read, so a short body gives a
        // shorter name. Wide characters take two bytes: cch 5 reads 10.
        for (int i = 0; i < cch && pos < end; i++) {
            if (wide) {
                text.append((char) ByteUtils.getUShort(data, pos));
                pos += 2;
            } else {
                text.append((char) (data[pos++] & 0xFF));
            }
        }
        return text.toString();
    }

    private static byte[] copy(byte[] data, int pos, int length) {
        byte[] body = new byte[length];
        // Each SST piece is its own array, kept in record order for sharedStrings.read.
        System.arraycopy(data, pos, body, 0, length);
        return body;
    }
}
