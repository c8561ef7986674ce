package app.core.format;

import java.io.File;

/**
 * Describes a file's header for error reports: its size and first bytes in hex.
 */
public final class BiffDetector {

    private static final int HEAD_BYTES = 8;

    private BiffDetector() {
    }

    public static String describe(String path) {
        if (path == null) {
            return "null";
        }
        File file = new File(path);
        if (!file.exists()) {
            return "missing";
        }
        // A 3-byte file gives "len=3,head=" plus six lowercase hex digits. A file that cannot be
        // read gives "len=N,head=unreadable".
        StringBuilder text = new StringBuilder("len=").append(file.length()).append(",head=");
        try {
            for (byte b : FormatDetector.readHead(path, HEAD_BYTES)) {
                text.append(String.format("%02x", b & 0xFF));
            }
        } catch (Exception e) {
            text.append("unreadable");
        }
        return text.toString();
    }
}
