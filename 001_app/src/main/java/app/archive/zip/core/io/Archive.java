package app.archive.zip.core.io;

import java.io.File;
import java.io.IOException;

/**
 * A zip archive on disk: hands out data sources for its entries and keeps the outcome of the last
 * entry read (error code 1 a wrong password or bad data, 2 a read failure).
 */
public class Archive {

  private final File file;

  /**
   * 0 until an entry read fails; then it holds the code of the last failure and is never reset
   * here.
   */
  private int lastError = 0;

  /**
   * Once set it stays true; nothing here clears it.
   */
  private boolean verified = false;

  public Archive(File file) {
    this.file = file;
  }

  DataSource openDataSource() throws IOException {
    return new DataSource(file);
  }

  void releaseSource(DataSource source) throws IOException {
    // Each source has its own file handle, so it has to be closed.
    source.close();
  }

  /** An encrypted entry was read whole without error, so its password holds. */
  void verifyEntry() {
    verified = true;
  }

  void reportError(int code) {
    lastError = code;
  }

  public int getLastError() {
    return lastError;
  }

  public boolean isVerified() {
    return verified;
  }
}
