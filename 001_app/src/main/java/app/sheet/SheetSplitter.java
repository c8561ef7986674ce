/*
 * Finds where a spreadsheet sheet part's sheet data lies (from "<sheetData" to "</sheetData>") and
 * splits its rows into blocks by byte offset. split reads the part once, byte by byte, through a
 * sliding window; it reports to a SplitCallback and records sheetDataBegin, sheetDataEnd,
 * rowOffsets and tailBytes. scanSheetData and findSheetDataEnd find the same offsets by searching
 * whole buffers, and splitSharedStrings records "<si>" offsets the same way. writeHead, writeTail
 * and readWithoutSheetData then reread a fresh stream of the same part and rely on the offsets
 * recorded on this instance, so an offset-finding pass must come first. readFully and indexOf are
 * the shared byte-reading and byte-search helpers.
 */
package app.sheet;

import app.log.Log2;
import app.error.SheetException;
import app.vtd.VtdParseException;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TreeSet;

public class SheetSplitter {

    public interface OffsetListener {
        void onRange(int begin, int end);
    }

    /**
     * Told by split as it walks a sheet part: where the sheet data begins (the head's length), the
     * first row of each block, the sheet part without its rows with the number after the last row,
     * and the end; onError when the part has no sheet data or cannot be read.
     */
    public interface SplitCallback {
        void onSheetDataPre(int offset) throws IOException, VtdParseException, SheetException;

        void onRowBlockBegin(int lastRow) throws SheetException;

        void onSheetDataPost(int position, int lastRow, byte[] body) throws IOException;

        void onSplitDone() throws SheetException;

        void onError(Throwable e);
    }

    /**
     * readWithoutSheetData acts only on SHEET_DATA; it returns null for any other target.
     */
    enum SplitTarget {
        SHEET_DATA,
        SHARED_STRING,
    }

    private final String TAG = "XMLSplitePrvd";
    private final String SHEET_DATA_OPEN = "<sheetData";
    private final String ROW_OPEN = "<row";
    private final String SHEET_DATA_CLOSE = "</sheetData>";
    /**
     * scanSheetData and findSheetDataEnd accept this as the end marker when no "</sheetData>" is
     * found; it has the same 12-byte length as the close tag, which writeTail relies on.
     */
    private final String SHEET_DATA_EMPTY = "<sheetData/>";
    private final String SHARED_STRING_OPEN = "<si>";
    /**
     * Buffer size for the scanning methods, and the default row-block limit for split.
     */
    private final int BLOCK_SIZE = 5 * 1024 * 1024;//5 MB

    /**
     * Set by split to the number of the last row seen, or 0 when there are no rows.
     */
    int sheetRowCount = 0;
    /**
     * Offset of the '<' of "<sheetData" in the part; stays -1 until found, and writeHead and
     * readWithoutSheetData give up while it is negative.
     */
    int sheetDataBegin = -1;
    /**
     * Offset of the '<' of "</sheetData>"; for an empty "<sheetData/>" it equals sheetDataBegin,
     * and writeHead and writeTail test that equality to pick their empty-tag branch.
     */
    int sheetDataEnd = -1;
    /**
     * Bytes after the sheet data, filled by split or scanSheetData; readWithoutSheetData copies
     * them instead of rereading the stream.
     */
    byte[] tailBytes = null;
    /**
     * A TreeSet keeps the block-start offsets sorted and without duplicates, so last() is the
     * greatest, which findSheetDataEnd starts from.
     */
    public TreeSet<Integer> rowOffsets = new TreeSet<Integer>();
    public TreeSet<Integer> sharedStringOffsets = new TreeSet<Integer>();

    private InputStream source = null;
    /**
     * Byte distance between block starts that split uses to decide when to open a new block.
     */
    private int blockLimit = BLOCK_SIZE;

    public SheetSplitter()
    {

    }

    /** The sheet part split will read, and the bytes of rows a block may hold before the next starts. */
    public void open(InputStream iStream, int blockSize) {
        // Only stores the stream and limit; nothing is read until split.
        source = iStream;
        blockLimit = blockSize;
    }

    /**
     * Reads the opened part once: the head up to "<sheetData", then each "<row" (a new block where
     * the current one has reached the block size; a row without r is the one after the last),
     * then what follows "</sheetData>" (or "<sheetData/>"), which is handed on after the head
     * with the number after the last row. Records the offsets writeHead and writeTail use.
     */
    public void split(ExcelReaderContext context, SplitCallback callback) throws IOException, SheetException, VtdParseException {
        // Without open, the failure goes to onError and split returns normally instead of
        // throwing.
        if (source == null) {
            callback.onError(new IOException("no sheet stream"));
            return;
        }
        // Buffered because the loop below reads one byte at a time.
        InputStream in = new BufferedInputStream(source);
        // Twelve bytes, the length of "</sheetData>", the longest tag tested; shorter tags are
        // compared against the window's end.
        byte[] window = new byte[SHEET_DATA_CLOSE.length()];
        // pos counts bytes consumed, so a tag that has just filled the window starts at pos minus
        // its length.
        int pos = 0;
        // Negative so the first row always opens a block.
        int blockStart = -1;
        int lastRow = 0;
        boolean inData = false;
        boolean closed = false;
        try {
            int b;
            // closed stops reading right after the end tag, leaving the rest of the stream for the
            // tail.
            while (!closed && (b = in.read()) != -1) {
                System.arraycopy(window, 1, window, 0, window.length - 1);
                window[window.length - 1] = (byte) b;
                pos++;
                if (!inData) {
                    if (endsWith(window, SHEET_DATA_OPEN)) {
                        // The byte after the tag is read outside the window to tell "<sheetData"
                        // from a longer element name; only whitespace, '>' or '/' accept it.
                        int next = in.read();
                        pos++;
                        if (next != ' ' && next != '>' && next != '/' && next != '\t' && next != '\r' && next != '\n') {
                            continue;
                        }
                        // Example: "<sheetData" at offset 50 fills the window at pos 60, the extra
                        // byte makes pos 61, and 61 - 10 - 1 gives 50.
                        sheetDataBegin = pos - SHEET_DATA_OPEN.length() - 1;
                        boolean empty = next == '/';
                        int prev = next;
                        // Skips the attributes up to '>', keeping the byte before it so that
                        // "<sheetData />" is also seen as empty.
                        while (next != '>' && next != -1) {
                            prev = next;
                            next = in.read();
                            pos++;
                        }
                        empty = empty || prev == '/';
                        callback.onSheetDataPre(sheetDataBegin);
                        // An empty tag has no rows, so the end equals the begin and the loop stops
                        // here.
                        if (empty) {
                            sheetDataEnd = sheetDataBegin;
                            closed = true;
                        }
                        // Set even for an empty tag, so the tail is still read and onSheetDataPost
                        // and onSplitDone still run.
                        inData = true;
                    }
                } else if (endsWith(window, SHEET_DATA_CLOSE)) {
                    // Offset of the '<' of the close tag, the first byte not belonging to the
                    // rows.
                    sheetDataEnd = pos - SHEET_DATA_CLOSE.length();
                    closed = true;
                } else if (endsWith(window, ROW_OPEN)) {
                    // Taken before the attributes are read, while pos still ends at "<row".
                    int rowOffset = pos - ROW_OPEN.length();
                    StringBuilder tag = new StringBuilder();
                    int next = in.read();
                    pos++;
                    if (next != ' ' && next != '>' && next != '/' && next != '\t' && next != '\r' && next != '\n') {
                        continue;
                    }
                    // Collects the attribute text, for example ` r="5" spans="1:3"`, for
                    // rowNumber.
                    while (next != '>' && next != -1) {
                        tag.append((char) next);
                        next = in.read();
                        pos++;
                    }
                    // A row with no usable r attribute is numbered one after the previous row.
                    int row = rowNumber(tag.toString(), lastRow + 1);
                    // A new block opens at the first row or once the row starts at least
                    // blockLimit bytes after the current block's start. Example: limit 1000, block
                    // at 200, row at 1250 gives 1050, so a block opens at 1250. Blocks can
                    // therefore exceed the limit by up to one row.
                    if (blockStart < 0 || rowOffset - blockStart >= blockLimit) {
                        // Called only when a block opens, not on every row.
                        context.checkCancelled();
                        blockStart = rowOffset;
                        rowOffsets.add(rowOffset);
                        callback.onRowBlockBegin(row);
                    }
                    lastRow = row;
                }
            }
            // No "<sheetData" in the whole part is reported as a parse failure through onError.
            if (!inData) {
                callback.onError(new SheetException(app.error.ErrorCode.PARSE_FAILED, "no sheetData"));
                return;
            }
            // Everything after the final '>' of the close or empty tag becomes the tail.
            ByteArrayOutputStream tail = new ByteArrayOutputStream();
            byte[] buf = new byte[16 * 1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                tail.write(buf, 0, n);
            }
            tailBytes = tail.toByteArray();
            sheetRowCount = lastRow;
            Log2.log(TAG, "split sheetData:" + sheetDataBegin + ".." + sheetDataEnd + " blocks:" + rowOffsets.size() + " last row:" + lastRow);
            // Passes one past the last row: a last row of 42 gives 43, and no rows gives 1.
            callback.onSheetDataPost(sheetDataBegin, lastRow + 1, tailBytes);
            callback.onSplitDone();
        } catch (IOException e) {
            callback.onError(e);
            throw e;
        }
    }

    /**
     * Compares each char of the tag with the window's last bytes; this works because the tags are
     * ASCII.
     */
    private static boolean endsWith(byte[] window, String tag) {
        int start = window.length - tag.length();
        for (int i = 0; i < tag.length(); i++) {
            if (window[start + i] != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /** The r attribute of a row tag's attributes; fallback where it has none. */
    private static int rowNumber(String attrs, int fallback) {
        // The leading space keeps attributes whose names merely end in r from matching.
        int i = attrs.indexOf(" r=\"");
        // When r is the first attribute there is no leading space; i = -1 makes start land at 3,
        // just after `r="`.
        if (i < 0 && attrs.startsWith("r=\"")) {
            i = -1;
        } else if (i < 0) {
            return fallback;
        }
        // Skips the four characters of ` r="`. Example: ` r="12" s="3"` gives i 0, start 4, end 6
        // and the number 12.
        int start = i + 4;
        int end = attrs.indexOf('"', start);
        // A missing closing quote makes substring throw (end is -1), and non-digits make parseInt
        // throw; both yield the fallback.
        try {
            return Integer.parseInt(attrs.substring(start, end));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * Returns the inclusive byte range from offsetBegin to offsetEnd, so 10..19 gives 10 bytes;
     * returns null for a negative or reversed range or on IOException.
     */
    public static byte[] readRange(InputStream iStream, int offsetBegin, int offsetEnd) {
        if (offsetBegin < 0 || offsetEnd < 0 || offsetEnd < offsetBegin)
            return null;
        else {
            try {
                int skipped = 0;
                // skip may skip fewer bytes than asked, hence the loop.
                while (skipped < offsetBegin) {
                    skipped += iStream.skip(offsetBegin - skipped);
                }
                int readTotal = offsetEnd - offsetBegin + 1;
                byte[] bytes = new byte[readTotal];
                int alreadyRead = 0;
                while (alreadyRead < readTotal) {
                    int read = iStream.read(bytes, alreadyRead, readTotal - alreadyRead);
                    // At end of stream reading stops, and the unread rest of the array stays zero.
                    if (read <= 0)
                        break;
                    alreadyRead += read;
                }
                return bytes;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Copies the part from a fresh stream up to the start of its rows, returning false on a null
     * stream, before any offset is known, or on failure.
     */
    public boolean writeHead(InputStream iStream, OutputStream oStream) {
        if (iStream == null)
            return false;
        if (sheetDataBegin < 0)
            return false;
        try {
            // Equal offsets mark an empty "<sheetData/>", whose bytes are left out here and
            // replaced by an opening tag.
            if (sheetDataBegin == sheetDataEnd) {
                // Sheet data was an empty tag: write the head followed by an opening "<sheetData>" tag
                byte[] bytes = new byte[sheetDataBegin + 11];
                int readTotal = 0;
                while (readTotal < sheetDataBegin) {
                    int toRead = sheetDataBegin - readTotal;
                    if (toRead > 0) {
                        readTotal += iStream.read(bytes, readTotal, toRead);
                    }
                }
                byte[] openTag = "<sheetData>".getBytes();
                System.arraycopy(openTag, 0, bytes, sheetDataBegin, 11);
                oStream.write(bytes);
            } else {
                // Reads through "<sheetData" and one byte more; for begin 50 that is 61 bytes,
                // offsets 0 to 60. For a plain "<sheetData>" that extra byte is the '>'.
                int readLen = sheetDataBegin + SHEET_DATA_OPEN.getBytes().length + 1;
                byte[] bytes = new byte[readLen];
                int readTotal = 0;
                while (readTotal < readLen) {
                    int toRead = readLen - readTotal;
                    if (toRead > 0) {
                        readTotal += iStream.read(bytes, readTotal, toRead);
                    }
                }
                oStream.write(bytes);
            }
            oStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the whole part with the sheet data element cut out, taking available() as the part's
     * length.
     */
    public byte[] readWithoutSheetData(InputStream iStream, SplitTarget target) {
        if (iStream == null)
            return null;
        if (SplitTarget.SHEET_DATA == target) {
            // Offset of the last byte of "</sheetData>": end plus 12 minus 1.
            int offsetSheetDataEnd = sheetDataEnd + SHEET_DATA_CLOSE.getBytes().length - 1;
            if (sheetDataBegin >= 0 && offsetSheetDataEnd >= 0) {
                try {
                    // Example: available 1000, begin 100, end 700 gives last byte 711 and 612
                    // bytes removed, so 388 remain: a 100-byte head and a 288-byte tail.
                    byte[] bytes = new byte[iStream.available() - (offsetSheetDataEnd - sheetDataBegin + 1)];
                    int readTotal = 0;
                    while (readTotal < sheetDataBegin) {
                        int toRead = sheetDataBegin - readTotal;
                        if (toRead > 0) {
                            readTotal += iStream.read(bytes, readTotal, toRead);
                        }
                    }
                    Log2.log(TAG, "offsetSheetDataBegin:" + sheetDataBegin + " total read:" + readTotal + " offsetSheetDataEnd:" + sheetDataEnd);
                    // With no saved tail, the removed range is skipped and the rest read from the
                    // stream.
                    if (null == tailBytes) {
                        long totalSkip = offsetSheetDataEnd - sheetDataBegin + 1;
                        long skipped = 0;
                        while (skipped < totalSkip) {
                            skipped += iStream.skip(totalSkip - skipped);
                        }
                        Log2.log(TAG, "Skipped:" + skipped);
                        while(readTotal < bytes.length) {
                            readTotal += iStream.read(bytes, readTotal, bytes.length - readTotal);
                        }
                        Log2.log(TAG, "totalBytes:" + bytes.length);
                        Log2.log(TAG, "readByteWithoutSheetData direct");
                    } else {
                        // Otherwise the saved tail fills the array after the head without further
                        // reading.
                        System.arraycopy(tailBytes, 0, bytes, readTotal, tailBytes.length);
                        Log2.log(TAG, "readByteWithoutSheetData optimize");
                    }
                    return bytes;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Finds the sheet data start and row offsets by searching whole buffers of BLOCK_SIZE bytes,
     * and the end and tail when the condition below holds; returns whether "<sheetData" was found.
     */
    public boolean scanSheetData(SheetProvider prvd, InputStream iStream) throws IOException, SheetException {
        Log2.log(TAG, "preSplite ...len:" + iStream.available());
        byte[] SHEET_DATA_OPEN_BYTES = SHEET_DATA_OPEN.getBytes();
        byte[] ROW_OPEN_BYTES = ROW_OPEN.getBytes();
        boolean prepared = false;
        byte[] blockBuffer = new byte[BLOCK_SIZE];
        int totalAvailable = iStream.available();
        int offsetBlock = 0;
        // The last bytes of each buffer are carried to the front of the next, so a tag split
        // across two reads can still match. The carry is 10 bytes, the length of "<sheetData",
        // until that tag is found, then 4, the length of "<row".
        byte[] BytesBack = new byte[SHEET_DATA_OPEN_BYTES.length];
        int realRead = readFully(iStream, blockBuffer, 0, BLOCK_SIZE);
        System.arraycopy(blockBuffer, realRead - BytesBack.length, BytesBack, 0, BytesBack.length);
        while (realRead > 0) {
            prvd.checkCancelled();
            int pos = 0;
            if (!prepared) {
                // Searches from the buffer's start until the sheet data has been found.
                pos = indexOf(blockBuffer, 0, blockBuffer.length, SHEET_DATA_OPEN_BYTES, 0, SHEET_DATA_OPEN_BYTES.length, 0);
                if (-1 != pos) {
                    prepared = true;
                    // Later buffers start with the carried bytes, so their length is taken off.
                    // Example: offsetBlock 5 MB, carry 10, pos 25 gives 5 MB plus 15.
                    if (blockBuffer.length > BLOCK_SIZE) {
                        sheetDataBegin = offsetBlock + pos - (blockBuffer.length - BLOCK_SIZE);
                    } else {
                        sheetDataBegin = offsetBlock + pos;
                    }
                    byte[] tmp = new byte[ROW_OPEN_BYTES.length];
                    System.arraycopy(BytesBack, BytesBack.length - tmp.length, tmp, 0, tmp.length);
                    BytesBack = tmp;
                }
            }
            // Rows are only searched once the sheet data has begun
            if (prepared) {
                // Finds only the first "<row" at or after pos in each buffer, so each buffer adds
                // at most one block offset.
                pos = indexOf(blockBuffer, 0, blockBuffer.length, ROW_OPEN_BYTES, 0, ROW_OPEN_BYTES.length, pos);
                if (-1 != pos) {
                    int offsetRow = offsetBlock + pos;
                    if (blockBuffer.length > BLOCK_SIZE) {
                        offsetRow = offsetRow - (blockBuffer.length - BLOCK_SIZE);
                    }
                    rowOffsets.add(offsetRow);
                    Log2.log(TAG, "read rowOffset:" + offsetRow);
                }
            }
            // The end-tag search runs only when iStream.available() minus offsetBlock is at most
            // BLOCK_SIZE.
            if (iStream.available() - offsetBlock <= BLOCK_SIZE) {
                try {
                    byte[] SHEET_DATA_CLOSE_BYTES = SHEET_DATA_CLOSE.getBytes();
                    byte[] SHEET_DATA_EMPTY_BYTES = SHEET_DATA_EMPTY.getBytes();
                    // The close tag is preferred; the empty tag is tried only when it is absent.
                    int endPos = indexOf(blockBuffer, 0, blockBuffer.length, SHEET_DATA_CLOSE_BYTES, 0, SHEET_DATA_CLOSE_BYTES.length, 0);
                    if (-1 != endPos) {
                        sheetDataEnd = offsetBlock + endPos;
                        if (blockBuffer.length > BLOCK_SIZE) {
                            sheetDataEnd = sheetDataEnd - (blockBuffer.length - BLOCK_SIZE);
                        }
                        Log2.log(TAG, "postSplite ...found byteSheetDataEndTag offsetSheetDataEnd:" + sheetDataEnd + " pos:" + pos + " blockBuffer:" + new String(blockBuffer));
                    } else {
                        endPos = indexOf(blockBuffer, 0, blockBuffer.length, SHEET_DATA_EMPTY_BYTES, 0, SHEET_DATA_EMPTY_BYTES.length, 0);
                        if (-1 != endPos) {
                            sheetDataEnd = offsetBlock + endPos;
                            if (blockBuffer.length > BLOCK_SIZE) {
                                sheetDataEnd = sheetDataEnd - (blockBuffer.length - BLOCK_SIZE);
                            }
                            Log2.log(TAG, "postSplite ...found byteSheetDataEndTag2 offsetSheetDataEnd:" + sheetDataEnd);
                        }
                    }
                    //find Tail bytes
                    if (sheetDataEnd > 0) {
                        //lastBlockRead
                        int tailStartPos = endPos + SHEET_DATA_CLOSE_BYTES.length;
                        // lastRead is the count of buffer bytes after the end tag, counting the
                        // carried prefix plus what this read returned.
                        int lastRead = blockBuffer.length - BLOCK_SIZE + realRead;
                        lastRead -= tailStartPos;
                        Log2.log(TAG, "realRead:" + realRead);
                        // Sized from the length taken at the start, minus the offset just past the
                        // end tag.
                        tailBytes = new byte[totalAvailable - (sheetDataEnd + SHEET_DATA_CLOSE_BYTES.length)];
                        System.arraycopy(blockBuffer, tailStartPos, tailBytes, 0, lastRead);
                        Log2.log(TAG, "Tail bytes 1:" + new String(tailBytes));
                        // What the buffer did not hold is read from the stream into the rest of
                        // the tail.
                        if (iStream.available() > 0) {
                            readFully(iStream, tailBytes, lastRead, tailBytes.length - lastRead);
                            Log2.log(TAG, "Tail bytes 2:" + new String(tailBytes));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sheetDataEnd = -1;
                    tailBytes = null;
                }
            }
            // Each new buffer begins with the carried bytes and reads up to BLOCK_SIZE more after
            // them.
            blockBuffer = new byte[BLOCK_SIZE + BytesBack.length];
            System.arraycopy(BytesBack, 0, blockBuffer, 0, BytesBack.length);
            offsetBlock += realRead;
            realRead = readFully(iStream, blockBuffer, BytesBack.length, BLOCK_SIZE);
            Log2.log(TAG, "realRead last:" + realRead);
            if (realRead > BytesBack.length) {
                System.arraycopy(blockBuffer, realRead, BytesBack, 0, BytesBack.length);
            }
        }
        Log2.log(TAG, "preSplite offsetSheetDataBegin:" + sheetDataBegin + " total row block:" + rowOffsets.size());
        Log2.log(TAG, "preSplite arrRowOffset:" + rowOffsets);
        return prepared;
    }

    /**
     * Copies the part from the end of the rows to its end, from a fresh stream, taking available()
     * at the start as the part's length; returns false on a null stream or on failure.
     */
    public boolean writeTail(InputStream iStream, OutputStream oStream) {
        if (iStream == null)
            return false;
        int offsetSheetDataEnd = sheetDataEnd;
        try {
            int totalLen = iStream.available();
            // For an empty tag, skipping end plus 12 passes the whole "<sheetData/>", and
            // "</sheetData>" is written in its place, matching the opening tag writeHead writes.
            if (sheetDataBegin == sheetDataEnd) {
                long skipped = 0;
                int totalSkip = offsetSheetDataEnd + SHEET_DATA_CLOSE.getBytes().length;
                while (skipped < totalSkip) {
                    skipped += iStream.skip(totalSkip - skipped);
                }
                int readTotal = SHEET_DATA_CLOSE.getBytes().length;
                byte[] closeBytes = new byte[totalLen - totalSkip + readTotal];
                System.arraycopy(SHEET_DATA_CLOSE.getBytes(), 0, closeBytes, 0, readTotal);
                while (readTotal < closeBytes.length) {
                    int toRead = closeBytes.length - readTotal;
                    if (toRead > 0) {
                        readTotal += iStream.read(closeBytes, readTotal, toRead);
                    }
                }
                oStream.write(closeBytes);
            } else {
                // Otherwise copies from the '<' of "</sheetData>" to the end; the array holds
                // totalLen minus that offset bytes.
                long skipped = 0;
                while (skipped < offsetSheetDataEnd) {
                    skipped += iStream.skip(offsetSheetDataEnd - skipped);
                }
                byte[] closeBytes = new byte[totalLen - offsetSheetDataEnd];
                int readTotal = 0;
                while (readTotal < closeBytes.length) {
                    int toRead = closeBytes.length - readTotal;
                    if (toRead > 0) {
                        readTotal += iStream.read(closeBytes, readTotal, toRead);
                    }
                }
                oStream.write(closeBytes);
            }
            oStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Finds sheetDataEnd by searching forward from the last known row block when no earlier pass
     * set it; returns false before a begin is known or when no end tag is found.
     */
    public boolean findSheetDataEnd(SheetProvider prvd, InputStream iStream) throws IOException, SheetException {
        Log2.log(TAG, "postSplite ...offsetSheetDataBegin:" + sheetDataBegin + " arrRowOffset:" + rowOffsets.size() + " iStream len:" + iStream.available());
        if (sheetDataBegin < 0) {
            Log2.log(TAG, "postSplite ...failed for offsetSheetDataBegin invalid value:" + sheetDataBegin);
            return false;
        }
        if (sheetDataEnd > 0) {
            Log2.log(TAG, "postSplite ...ignored for already found offsetSheetDataEnd:" + sheetDataEnd);
            return true;
        }
        byte[] SHEET_DATA_CLOSE_BYTES = SHEET_DATA_CLOSE.getBytes();
        byte[] SHEET_DATA_EMPTY_BYTES = SHEET_DATA_EMPTY.getBytes();
        long startSkip = System.currentTimeMillis();
        int offsetStart = 0;
        // Starting at the last block's row, or at the sheet data start when there are no blocks,
        // avoids searching the earlier rows.
        if (rowOffsets.isEmpty()) {
            offsetStart = sheetDataBegin;
        } else {
            offsetStart = rowOffsets.last();
        }
        long skipped = 0;
        while (skipped < offsetStart) {
            skipped += iStream.skip(offsetStart - skipped);
        }
        Log2.log(TAG, "postSplite ...Skipped:" + offsetStart + " cost:" + (System.currentTimeMillis() - startSkip));
        byte[] blockBuffer = new byte[BLOCK_SIZE];
        // Carries 12 bytes, the close tag's length, so a tag split across reads is still matched.
        byte[] BytesBack = new byte[SHEET_DATA_CLOSE_BYTES.length];
        int realRead = readFully(iStream, blockBuffer, 0, BLOCK_SIZE);
        System.arraycopy(blockBuffer, realRead - BytesBack.length, BytesBack, 0, BytesBack.length);
        while (realRead > 0) {
            prvd.checkCancelled();
            int pos = indexOf(blockBuffer, 0, blockBuffer.length, SHEET_DATA_CLOSE_BYTES, 0, SHEET_DATA_CLOSE_BYTES.length, 0);
            if (-1 != pos) {
                // The found position is relative to where the search started, with the carried
                // prefix taken off in later buffers.
                sheetDataEnd = offsetStart + pos;
                if (blockBuffer.length > BLOCK_SIZE) {
                    sheetDataEnd = sheetDataEnd - (blockBuffer.length - BLOCK_SIZE);
                }
                Log2.log(TAG, "postSplite ...found byteSheetDataEndTag offsetSheetDataEnd:" + sheetDataEnd + " pos:" + pos + " blockBuffer:" + new String(blockBuffer));
            } else {
                pos = indexOf(blockBuffer, 0, blockBuffer.length, SHEET_DATA_EMPTY_BYTES, 0, SHEET_DATA_EMPTY_BYTES.length, 0);
                if (-1 != pos) {
                    sheetDataEnd = offsetStart + pos;
                    if (blockBuffer.length > BLOCK_SIZE) {
                        sheetDataEnd = sheetDataEnd - (blockBuffer.length - BLOCK_SIZE);
                    }
                    Log2.log(TAG, "postSplite ...found byteSheetDataEndTag2 offsetSheetDataEnd:" + sheetDataEnd);
                } else {
                    // Neither tag is in this buffer, so the start offset advances by what was read
                    // and the next buffer is searched.
                    blockBuffer = new byte[BLOCK_SIZE + BytesBack.length];
                    System.arraycopy(BytesBack, 0, blockBuffer, 0, BytesBack.length);
                    offsetStart += realRead;
                    realRead = readFully(iStream, blockBuffer, BytesBack.length, BLOCK_SIZE);
                    if (realRead > BytesBack.length) {
                        System.arraycopy(blockBuffer, realRead, BytesBack, 0, BytesBack.length);
                    }
                    continue;
                }
            }
            return true;
        }
        Log2.log(TAG, "postSplite ...not found end!");
        return false;
    }

    /**
     * Fills bytes from offset with up to totalRead bytes in 16 KB reads; returns the count read,
     * which is less at end of stream or after an IOException, which is printed, not thrown.
     */
    public static int readFully(InputStream iStream, byte[] bytes, int offset, int totalRead) {
        int len = 0;
        while (len < totalRead) {
            int readCount = totalRead - len;
            if (readCount > 16 * 1024) {
                readCount = 16 * 1024;
            }
            try {
                int read = iStream.read(bytes, offset + len, readCount);
                if (read != -1)
                    len += read;
                else
                    break;
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
        return len;
    }

    /**
     * Records "<si>" offsets into sharedStringOffsets using the same carried-bytes buffering, at
     * most one per buffer; exceptions are printed and true is returned.
     */
    public boolean splitSharedStrings(InputStream iStream) throws IOException, SheetException {
        try {
            Log2.log(TAG, "spliteSharedString ...len:" + iStream.available());
            byte[] SharedStringBytes = SHARED_STRING_OPEN.getBytes();
            byte[] blockBuffer = new byte[BLOCK_SIZE];
            byte[] BytesBack = new byte[SharedStringBytes.length];
            int realRead = iStream.read(blockBuffer, 0, BLOCK_SIZE);
            System.arraycopy(blockBuffer, realRead - BytesBack.length, BytesBack, 0, BytesBack.length);
            int offsetBlock = 0;
            while (realRead > 0) {
                int pos = 0;
                pos = indexOf(blockBuffer, 0, blockBuffer.length, SharedStringBytes, 0, SharedStringBytes.length, 0);
                if (-1 != pos) {
                    int offsetRow = offsetBlock + pos;
                    if (blockBuffer.length > BLOCK_SIZE) {
                        offsetRow = offsetRow - (blockBuffer.length - BLOCK_SIZE);
                    }
                    sharedStringOffsets.add(offsetRow);
                    Log2.log(TAG, "read rowOffset:" + offsetRow);
                }
                //Read Next Block
                blockBuffer = new byte[BLOCK_SIZE + BytesBack.length];
                System.arraycopy(BytesBack, 0, blockBuffer, 0, BytesBack.length);
                offsetBlock += realRead;
                // Later reads ask for BLOCK_SIZE minus the carry, so each buffer holds at most
                // BLOCK_SIZE bytes.
                realRead = iStream.read(blockBuffer, BytesBack.length, BLOCK_SIZE - BytesBack.length);
                if (realRead > BytesBack.length) {
                    System.arraycopy(blockBuffer, realRead, BytesBack, 0, BytesBack.length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log2.log(TAG, "preSplite offsetSheetDataBegin:" + sheetDataBegin + " total row block:" + rowOffsets.size());
        return true;
    }

    /**
     * Returns the index within {@code value}, relative to {@code start}, of the first occurrence of {@code str}.
     * <p/>
     * <p>Any occurrence found must not extend beyond {@code start + end}.
     *
     * @param value  the bytes to be searched.
     * @param start  the start offset of the bytes.
     * @param end    the number of bytes to search, counted from {@code start}.
     * @param str    the bytes to find.
     * @param first  the offset of the first byte of {@code str}.
     * @param length the length of the bytes to find.
     * @param from   the offset to start searching.
     * @return the index of {@code str}. Returns -1 if {@code str} is not found.
     */
    static int indexOf(byte[] value, int start, int end, byte[] str, int first, int length, int from) {
        // A search starting past the end finds only an empty pattern, reported at end.
        if (from >= end) {
            return length == 0 ? end : -1;
        }
        if (from < 0) {
            from = 0;
        }
        if (length == 0) {
            return from;
        }
        byte first_ = str[first];
        // max is the last index at which the whole pattern still fits before start plus end.
        int max = start + (end - length);
        for (int i = start + from; i <= max; i++) {
            /* Look for first character. */
            if (value[i] != first_) {
                // Skips ahead to the next byte equal to the pattern's first byte.
                while (++i <= max && value[i] != first_) {
                }
            }
            /* Found first character, now look at the rest of str */
            if (i <= max) {
                int j = i + 1;
                // end2 is one past the last byte of the candidate; a full match leaves j equal to
                // it.
                int end2 = j + length - 1;
                for (int k = first + 1; j < end2 && value[j] == str[k]; j++, k++) {
                }
                // Example: value "ab<row", start 0, end 6, pattern "<row": max is 2, i stops at 2,
                // and r, o and w match up to end2 6, so 2 is returned.
                if (j == end2) {
                    /* Found whole string. */
                    return i - start;
                }
            }
        }
        return -1;
    }

}
