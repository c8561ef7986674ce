package app.doc.core.xls;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import app.doc.text.rich.RichText;
import app.workbook.FormatRun;

/**
 * The shared string table of a binary workbook (SST record and its CONTINUE records). A string's
 * characters may go on in the next record, which then starts with a new option byte telling
 * whether the rest is stored in one or two bytes a character.
 */
public class SharedStrings {

    private final Vector<RichText> strings = new Vector<>();

    public int size() {
        return strings.size();
    }

    public String getString(int index) {
        RichText text = getRichText(index);
        return text != null ? text.getText() : null;
    }

    /** Adds an edited cell's text; its index. */
    public synchronized int add(String text) {
        strings.add(new RichText(text, new Vector<RichText.Run>()));
        return strings.size() - 1;
    }

    public RichText getRichText(int index) {
        return index >= 0 && index < strings.size() ? strings.get(index) : null;
    }

    /**
     * Reads the table from the bodies of the SST record and its CONTINUE records; each string's
     * runs also go to runs under the string's index.
     */
    public void read(List<byte[]> bodies, HashMap<Integer, Vector<FormatRun>> runs) {
        Cursor in = new Cursor(bodies);
        // The first four bytes (the total use count) are skipped; the unique count follows.
        in.skip(4);
        int unique = in.readInt();
        // more() ends the loop on a truncated table, so no empty strings are added from past the
        // last record.
        for (int i = 0; i < unique && in.more(); i++) {
            int cch = in.readUShort();
            int flags = in.readUByte();
            // Option bits: 0x08 is a run count, 0x04 is the size of extended data, and 0x01 is two
            // bytes a character.
            int runCount = (flags & 0x08) != 0 ? in.readUShort() : 0;
            int extSize = (flags & 0x04) != 0 ? in.readInt() : 0;
            StringBuilder text = new StringBuilder(cch);
            boolean wide = (flags & 0x01) != 0;
            for (int c = 0; c < cch; c++) {
                // This check comes before readUByte's own step over the boundary. Otherwise the
                // new record's option byte would be read as a character. The width may change in
                // the middle of a string.
                if (in.atRecordEnd()) {
                    in.nextRecord();
                    wide = (in.readUByte() & 0x01) != 0;
                }
                text.append(wide ? (char) in.readUShort() : (char) in.readUByte());
            }
            Vector<RichText.Run> stringRuns = new Vector<>();
            Vector<FormatRun> formatRuns = new Vector<>();
            for (int r = 0; r < runCount; r++) {
                // Each run is two 16-bit values. The same object goes into both lists, so the two
                // lists share it.
                FormatRun run = new FormatRun(in.readUShort(), in.readUShort());
                stringRuns.add(run);
                formatRuns.add(run);
            }
            // The extended data is read past, not kept.
            in.skip(extSize);
            if (runs != null && !formatRuns.isEmpty()) {
                // The key is the index the string is about to get below, so this has to come
                // before the add.
                runs.put(strings.size(), formatRuns);
            }
            strings.add(new RichText(text.toString(), stringRuns));
        }
    }

    /** BIFF5/7 strings: 8-bit characters in the workbook's code page. */
    public static String decode(byte[] data, int pos, int length, int codepage) {
        try {
            // For example, code page 1252 gives "Cp1252". A name the platform lacks throws, and
            // ISO-8859-1 is used instead because it maps every byte.
            return new String(data, pos, length, Charset.forName("Cp" + codepage));
        } catch (RuntimeException e) {
            return new String(data, pos, length, Charset.forName("ISO-8859-1"));
        }
    }

    /** Reads on over record boundaries. */
    private static class Cursor {
        private final List<byte[]> bodies;
        private int record;
        private int pos;

        Cursor(List<byte[]> bodies) {
            this.bodies = bodies;
        }

        boolean atRecordEnd() {
            // This is true only when another record follows. At the end of the last record the
            // cursor stays put.
            return pos >= bodies.get(record).length && record + 1 < bodies.size();
        }

        void nextRecord() {
            record++;
            pos = 0;
        }

        boolean more() {
            return pos < bodies.get(record).length || record + 1 < bodies.size();
        }

        int readUByte() {
            if (atRecordEnd()) {
                nextRecord();
            }
            byte[] body = bodies.get(record);
            // Reads past the last record give 0 instead of throwing.
            return pos < body.length ? body[pos++] & 0xFF : 0;
        }

        int readUShort() {
            // Little-endian: the bytes 0x34 0x12 give 0x1234.
            return readUByte() | (readUByte() << 8);
        }

        int readInt() {
            return readUShort() | (readUShort() << 16);
        }

        void skip(int count) {
            for (int i = 0; i < count; i++) {
                readUByte();
            }
        }
    }
}
