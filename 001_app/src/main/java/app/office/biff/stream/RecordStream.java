package app.office.biff.stream;

import app.office.biff.io.RecordBuffer;
import app.office.biff.stream.font.FontInfo;

/**
 * A BIFF workbook stream held in memory as its loader scans it: the bytes, how many are used,
 * which offsets were taken already, and the fonts it defines.
 */
public class RecordStream {

    protected RecordBuffer source;
    /**
     * Only the first bufferSize bytes of buffer hold stream data.
     */
    public byte[] buffer;
    public int bufferSize;
    protected boolean[] processed;
    protected int lastIndex = -1;

    /** The RC4 protection a FILEPASS record named; null when there is none. */
    protected BiffDecryptor decryptor;

    /** The XOR obfuscation a FILEPASS record named; null when there is none. */
    protected BiffDecryptor legacyDecryptor;

    /** Keeps the protection of the FILEPASS body at pos; null when it is of no known kind. */
    public BiffDecryptor onFilePass(byte[] data, int pos, int length) {
        BiffDecryptor found = BiffDecryptor.fromFilePass(data, pos, length);
        // An XOR protection goes to legacyDecryptor. Anything else, including null for an unknown
        // kind, replaces decryptor, so an unknown FILEPASS clears an earlier RC4 one.
        if (found != null && found.isXor()) {
            legacyDecryptor = found;
        } else {
            decryptor = found;
        }
        return found;
    }

    /** The font of a FONT index; null when the stream has none. */
    public FontInfo getFont(int id) {
        return null;
    }
}
