package app.archive.zip.core.io;

import java.io.IOException;

/**
 * An entry's data could not be read back: a wrong password, a bad checksum or broken compressed
 * data.
 */
public class DataException extends IOException {

  public DataException(String message) {
    // An IOException, so read methods can throw it.
    super(message);
  }
}
