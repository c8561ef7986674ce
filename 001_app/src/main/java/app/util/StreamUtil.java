package app.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Stream helpers. */
public final class StreamUtil {
    private StreamUtil() {
    }

    /** Reads exactly length bytes into buffer from 0; EOFException when the stream ends first. */
    public static void readFully(InputStream in, byte[] buffer, int length) throws IOException {
        int read = 0;
        // read may return fewer bytes than asked, so the loop runs until length is reached. A
        // length of 0 returns at once.
        while (read < length) {
            int n = in.read(buffer, read, length - read);
            // -1 means the stream ended before length bytes came.
            if (n < 0) {
                throw new EOFException("stream ended after " + read + " of " + length + " bytes");
            }
            read += n;
        }
    }
}
