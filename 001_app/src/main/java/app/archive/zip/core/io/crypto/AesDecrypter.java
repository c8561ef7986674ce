package app.archive.zip.core.io.crypto;

import app.archive.zip.core.io.DataException;
import app.archive.zip.core.io.FileHeader;

import net.lingala.zip4j.crypto.AESDecrypter;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.AESExtraDataRecord;
import net.lingala.zip4j.model.enums.AesKeyStrength;

/**
 * WinZip AES decryption of an entry, keyed by its password, salt and strength and checked against
 * the 2-byte password verifier (zip4j's decrypter).
 */
public class AesDecrypter implements Decrypter {

  private final AESDecrypter decrypter;

  public AesDecrypter(FileHeader fh, byte[] salt, byte[] passwordVerifier) throws DataException {
    AESExtraDataRecord record = new AESExtraDataRecord();
    // Raw code 1, 2 or 3 selects a 128, 192 or 256-bit key; fh.aesExtra must be set.
    record.setAesKeyStrength(AesKeyStrength.getAesKeyStrengthFromRawCode(fh.aesExtra.getStrength()));
    try {
      // A wrong password fails the verifier check here and surfaces as DataException.
      decrypter = new AESDecrypter(record, fh.password, salt, passwordVerifier, false);
    } catch (ZipException e) {
      throw new DataException(e.getMessage());
    }
  }

  public int decrypt(byte[] buff, int off, int len) throws DataException {
    try {
      // Decrypts in place and in order; the buffer holds plain bytes on return.
      return decrypter.decryptData(buff, off, len);
    } catch (ZipException e) {
      throw new DataException(e.getMessage());
    }
  }
}
