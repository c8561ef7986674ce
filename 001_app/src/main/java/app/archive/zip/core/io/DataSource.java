package app.archive.zip.core.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * A readable, seekable view of an archive file; each reader of an entry has one of its own.
 */
public class DataSource extends InputStream {

  private final RandomAccessFile file;

  public DataSource(File file) throws IOException {
    // Opened read-only; each source has its own handle and file pointer.
    this.file = new RandomAccessFile(file, "r");
  }

  public void seek(long position) throws IOException {
    file.seek(position);
  }

  public long position() throws IOException {
    return file.getFilePointer();
  }

  public int read() throws IOException {
    // Reads at the current pointer and gives -1 at end of file.
    return file.read();
  }

  public int read(byte[] buff, int off, int len) throws IOException {
    return file.read(buff, off, len);
  }

  public void close() throws IOException {
    file.close();
  }
}
