package app.archive.zip.core.io.crypto;

import app.archive.zip.core.io.DataException;
import app.archive.zip.core.io.FileHeader;

import net.lingala.zip4j.exception.ZipException;

/**
 * Traditional zip (ZipCrypto) decryption of an entry, keyed by its password and checked against
 * its 12-byte header (zip4j's decrypter).
 */
public class StandardDecrypter implements Decrypter {

  private final net.lingala.zip4j.crypto.StandardDecrypter decrypter;

  public StandardDecrypter(FileHeader fh, byte[] header) throws DataException {
    try {
      // The 12-byte header is checked against crc or lastModifiedTime; a mismatch surfaces as
      // DataException.
      decrypter = new net.lingala.zip4j.crypto.StandardDecrypter(fh.password, fh.crc,
          fh.lastModifiedTime, header, false);
    } catch (ZipException e) {
      throw new DataException(e.getMessage());
    }
  }

  public int decrypt(byte[] buff, int off, int len) throws DataException {
    try {
      return decrypter.decryptData(buff, off, len);
    } catch (ZipException e) {
      throw new DataException(e.getMessage());
    }
  }
}
