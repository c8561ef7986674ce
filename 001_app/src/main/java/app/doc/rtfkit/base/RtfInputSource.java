package app.doc.rtfkit.base;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The bytes of an RTF document, read one at a time with one byte of look-ahead.
 */
public class RtfInputSource {
    private final InputStream in;
    /**
     * -2 means nothing is pushed back, since -1 is a real value (end of input) that can be given
     * back.
     */
    private int pushed = -2;

    public RtfInputSource(InputStream stream) {
        // Buffered because every read takes one byte.
        this.in = stream instanceof BufferedInputStream ? stream : new BufferedInputStream(stream);
    }

    /** The next byte (0-255), or -1 at the end. */
    public int read() throws IOException {
        if (pushed != -2) {
            int b = pushed;
            pushed = -2;
            return b;
        }
        return in.read();
    }

    /** Gives b back: the next read returns it again. */
    public void unread(int b) {
        // Only one byte is held: a second unread before a read replaces the first.
        pushed = b;
    }
}
