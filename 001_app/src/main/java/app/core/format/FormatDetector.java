package app.core.format;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells a file's container from its first bytes: an OLE2 compound file or a zip (OOXML) package.
 */
public final class FormatDetector {

    private static final byte[] OLE2 = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1};

    private static final byte[] ZIP = {'P', 'K', 3, 4};

    private FormatDetector() {
    }

    /**
     * FileTypes.COMPOUND, FileTypes.OOXML or FileTypes.UNKNOWN. cachePath is the engine's folder
     * for temporary files; reading the header needs none.
     */
    public static int detect(String path, String cachePath) throws IOException {
        // Eight bytes cover both signatures, and the zip check needs only the first four. A file
        // shorter than a signature never matches it, so an empty file is UNKNOWN.
        byte[] head = readHead(path, OLE2.length);
        if (startsWith(head, OLE2)) {
            return FileTypes.COMPOUND;
        }
        if (startsWith(head, ZIP)) {
            return FileTypes.OOXML;
        }
        return FileTypes.UNKNOWN;
    }

    /** Up to count bytes from the start of the file. */
    static byte[] readHead(String path, int count) throws IOException {
        byte[] buffer = new byte[count];
        int read = 0;
        // A missing file throws FileNotFoundException, which is an IOException, to the caller.
        try (InputStream in = new FileInputStream(new File(path))) {
            int n;
            // read may return fewer bytes than asked. The loop goes on until count bytes are in or
            // the stream ends.
            while (read < count && (n = in.read(buffer, read, count - read)) > 0) {
                read += n;
            }
        }
        // The array is trimmed to the bytes actually read, so a 5-byte file gives a 5-byte array.
        byte[] head = new byte[read];
        System.arraycopy(buffer, 0, head, 0, read);
        return head;
    }

    private static boolean startsWith(byte[] head, byte[] magic) {
        if (head.length < magic.length) {
            return false;
        }
        for (int i = 0; i < magic.length; i++) {
            if (head[i] != magic[i]) {
                return false;
            }
        }
        return true;
    }
}
