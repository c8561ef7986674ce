package app.archive.zip.core.io.crypto;

import app.archive.zip.core.io.DataException;

/**
 * Decrypts an entry's data in place as it is read.
 */
public interface Decrypter {

  /**
   * Works in place on buff; calls must follow the data's order.
   */
  int decrypt(byte[] buff, int off, int len) throws DataException;
}
