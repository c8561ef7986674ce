/*
 * Reads one archive entry: it opens a data source from the owner, seeks to the entry's offset,
 * optionally wraps it in an EncryptedInputStream, and reads through a Decoder built on top. Each
 * successful read adds to a byte count and a running CRC32, and close compares these with the
 * header so that a standard-encrypted entry read to its end with a wrong checksum is reported as a
 * likely wrong password. Read failures set hadError and are reported to the owner before being
 * rethrown as DataException.
 */
package app.archive.zip.core.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;

class ZipEntryInputStream extends InputStream {

  private final Archive owner;

  private final DataSource rawSource;

  private final Decoder decoder;

  private boolean checkPassword = false;

  private long bytesRead = 0;

  private long size = 0;

  private long dataStart = 0;

  public boolean hadError = false;

  private CRC32 crc = null;

  private long expectedCrc = 0;

  boolean encrypted = false;

  private EncryptedInputStream decryptStream;

  private boolean closed;

  public ZipEntryInputStream(Archive owner, FileHeader fh) throws IOException {
    this.owner = owner;
    this.rawSource = owner.openDataSource();
    this.rawSource.seek(fh.relativeOffset);
    crc = new CRC32();
    // Masked to unsigned 32 bits so it compares directly with CRC32.getValue().
    expectedCrc = fh.crc & 0xFFFFFFFFL;

    this.encrypted = fh.encrypted;

    if (encrypted) {
      if (fh.encryptionMethod == 1) {
        // Only encryption method 1 gets the checksum-based password check at close.
        checkPassword = true;
      }

      // Constructing the decrypting stream consumes the encryption header from rawSource, so the
      // decoder must be created after it.
      decryptStream = new EncryptedInputStream(rawSource, fh);
      decoder = Decoder.create(decryptStream, fh);
    } else {
      decoder = Decoder.create(rawSource, fh);
    }

    size = fh.size;
    dataStart = fh.dataSize;
  }

  void updateCrc(byte[] b, int off, int len) {
    if (b != null && len > 0) {
      crc.update(b, off, len);
    }
  }

  public int available() throws IOException {
    return decoder.available();
  }

  public void close() throws IOException {
    if (!closed) {
      closed = true;

      // The checksum only means something when every byte was read; a partial read leaves a
      // partial CRC, so allRead gates both checks below.
      boolean allRead = (bytesRead == size);

      owner.releaseSource(rawSource);

      Decoder.close(decoder);

      if (!hadError && allRead && encrypted) {
        owner.verifyEntry();
      }

      long val = crc.getValue() & 0xffffffffL;

      if (expectedCrc != val) {
        if (checkPassword && allRead) {
          owner.reportError(1);
          throw new DataException("invalid CRC for file:- Wrong Password?");
        }
      }
    }

    // These resets also run on a repeated close, which otherwise does nothing.
    checkPassword = false;
    decryptStream = null;
    expectedCrc = 0;
  }

  protected void finalize() throws Throwable {
    try {
      close();
    } finally {
      super.finalize();
    }
  }

  public int read(byte[] buffer, int start, int len) throws IOException {
    if (buffer == null) {
      throw new NullPointerException();
    } else if (start < 0 || start > buffer.length || len < 0 || start + len > buffer.length || start + len < 0) {
      throw new IndexOutOfBoundsException();
    } else if (len == 0) {
      return 0;
    }
    int read = 0;
    try {
      read = decoder.read(buffer, start, len);

      if (read > 0) {
        bytesRead += read;
        updateCrc(buffer, start, read);
      } // else the checksum will be checked at close
    } catch (Exception ex) {
      hadError = true;
      // A DataFormatException cause gets code 1, the same code close uses for a wrong password;
      // other IOExceptions get 2.
      if (ex.getCause() != null
          && ex.getCause() instanceof DataFormatException) {
        owner.reportError(1);
      } else if (ex instanceof IOException) {
        owner.reportError(2);
      }
      throw new DataException(ex.getMessage());
    }
    return read;
  }

  /**
   * Skipped bytes bypass bytesRead and the CRC, so a skipped entry never reaches allRead at close.
   */
  public long skip(long amount) throws IOException {
    return decoder.skip(amount);
  }

  void updateCrc(int i) {
    if (i != -1) {
      crc.update(i);
    }
  }

  public int read() throws IOException {
    int v = decoder.readByte();
    if (v != -1) {
      bytesRead++;
      updateCrc(v);
    }
    return v;
  }
}
