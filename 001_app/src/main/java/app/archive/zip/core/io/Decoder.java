package app.archive.zip.core.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Turns an entry's stored or deflated data into its content, never past the entry's size.
 */
class Decoder {

  static final int STORED = 0;

  static final int DEFLATED = 8;

  private final InputStream in;

  private long left;

  private Decoder(InputStream in, long left) {
    this.in = in;
    this.left = left;
  }

  static Decoder create(InputStream source, FileHeader fh) throws IOException {
    if (fh.compressionMethod == DEFLATED) {
      // A nowrap Inflater, since zip entries hold raw deflate data with no zlib header.
      return new Decoder(new InflaterInputStream(source, new Inflater(true), 4096), fh.size);
    } else if (fh.compressionMethod == STORED) {
      return new Decoder(source, fh.size);
    }
    throw new DataException("unsupported compression method:" + fh.compressionMethod);
  }

  static void close(Decoder decoder) throws IOException {
    if (decoder != null) {
      decoder.in.close();
    }
  }

  int available() {
    // Capped at Integer.MAX_VALUE, so 5 GB left gives 2147483647.
    return (int) Math.min(left, Integer.MAX_VALUE);
  }

  int read(byte[] buffer, int start, int len) throws IOException {
    if (left <= 0) {
      return -1;
    }
    // Never asks for more than is left, so reading stops at the entry's decoded size.
    int read = in.read(buffer, start, (int) Math.min(len, left));
    if (read > 0) {
      left -= read;
    }
    return read;
  }

  int readByte() throws IOException {
    byte[] one = new byte[1];
    // Masked so that byte 0xFF gives 255, not -1, which marks the end.
    return read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
  }

  long skip(long amount) throws IOException {
    long skipped = in.skip(Math.min(amount, left));
    left -= skipped;
    return skipped;
  }
}
