package app.archive.zip.core.io;

import app.archive.zip.core.io.crypto.AesDecrypter;
import app.archive.zip.core.io.crypto.Decrypter;
import app.archive.zip.core.io.crypto.StandardDecrypter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypts an entry's data as it is read from a {@link DataSource}.
 */
public class EncryptedInputStream extends InputStream {

  /**
   * Reads advance this source directly, so header bytes consumed in the constructor are not part
   * of the stream.
   */
  private final DataSource source;

  private long totalSize;

  private long bytesRead;

  private Decrypter decrypter = null;

  private byte[] oneByteBuf = new byte[1];

  private byte[] blockBuf = new byte[16];

  private int blockPos = 0;

  private boolean isAesMode = false;

  public EncryptedInputStream(DataSource source, FileHeader fh)
      throws IOException {

    bytesRead = 0;
    this.totalSize = fh.dataSize;
    int enc_method = fh.encryptionMethod;

    if (enc_method == 1) {
      // standard decryption, preceded by a 12-byte header
      byte[] buff = new byte[12];
      // The 12 header bytes are counted in dataSize, so they are taken off the readable length.
      source.read(buff, 0, 12);
      decrypter = new StandardDecrypter(fh, buff);
      String sss = "FileName:" + fh.fileName + ",ENC_METHOD_STANDARD:init,mDecrypter:" + decrypter;
      totalSize -= 12;
    } else if (enc_method == 2) {
      int bytes = fh.aesExtra.getStrength();
      int preLen = 0;
      // Any other strength leaves the salt empty while the verifier and trailer are still
      // deducted.
      if (bytes == 0x01 || bytes == 0x02 || bytes == 0x03) {
        preLen = 4 + bytes * 4;
      }

      // salt, 2-byte password verifier and 10 trailing bytes are not entry data
      totalSize -= (preLen + 2 + 10);

      byte[] salt = new byte[preLen];
      source.read(salt);
      byte[] passwordVerifier = new byte[2];
      source.read(passwordVerifier);
      decrypter = new AesDecrypter(fh, salt, passwordVerifier);

      isAesMode = true;
    }

    String ooo = "offset:"+ source.position();
    this.source = source;
  }

  public int available() throws IOException {
    long amount = totalSize - bytesRead;
    if (amount > Integer.MAX_VALUE) {
      return Integer.MAX_VALUE;
    }
    return (int) amount;
  }

  public void close() throws IOException {
    source.close();
    bytesRead = 0;
    totalSize = 0;
    decrypter = null;
  }

  public int read() throws IOException {

    String aaa = "read:"+oneByteBuf[0] + ",offset:"+ source.position();

    if (isAesMode) {
      // blockPos starting at 0 and reaching 16 both mean the buffer is empty; a short final block
      // is moved to the end of the buffer so that it ends at 16.
      if (blockPos == 0 || blockPos == 16) {
        int n = read(blockBuf);
        if(n == -1) {
          return -1;
        } else {
          System.arraycopy(blockBuf, 0, blockBuf, 16 - n, n);
          blockPos = 16 - n;
        }
      }

      return blockBuf[blockPos++] & 0xff;
    } else {
      if (read(oneByteBuf) == -1) {
        return -1;
      }
      return oneByteBuf[0] & 0xff;
    }
  }

  public int read(byte[] buff) throws IOException {
    return read(buff, 0, buff.length);
  }

  public int read(byte[] buff, int off, int len) throws IOException {

    String ooo = "len:"+len+",length:"+totalSize +",off:"+ off;

    // Never reads beyond the entry's data; once the remaining count is zero, this returns end of
    // stream.
    if (len > totalSize - bytesRead) {
      len = (int) (totalSize - bytesRead);

      if (len == 0) {
        return -1;
      }
    }

    // AES data is decrypted in whole 16-byte blocks, except at the end
    if (isAesMode) {
      // Only the final read may be shorter than a multiple of 16, so each decrypt call before it
      // gets whole blocks.
      if (bytesRead + len < totalSize && len % 16 != 0) {
        len -= len % 16;
      }
    }

    int readLen = source.read(buff, off, len);
    if (readLen > 0) {
      if (decrypter != null) {
        try {
          decrypter.decrypt(buff, off, readLen);
        } catch (DataException e) {
          throw new IOException(e.getMessage());
        }
        // Bytes are only counted when a decrypter is set, so without one the limit is never
        // reached.
        bytesRead += readLen;
      }
    }

    String abc = "count:"+readLen;
    return readLen;
  }
}
