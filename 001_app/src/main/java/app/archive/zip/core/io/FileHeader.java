package app.archive.zip.core.io;

/**
 * One entry of a zip archive as its header describes it; relativeOffset is where the entry's data
 * (or its encryption header) starts.
 */
public class FileHeader {

  /** Decryption methods of {@link #encryptionMethod}. */
  public static final int ENC_NONE = 0;
  public static final int ENC_STANDARD = 1;
  public static final int ENC_AES = 2;

  public String fileName;

  /** Stored size of the data, encryption header and trailer included. */
  public long dataSize;

  /** Size of the content once decoded. */
  public long size;

  /**
   * CRC-32 of the decoded content; standard decryption checks the password against it.
   */
  public long crc;

  public long relativeOffset;

  public boolean encrypted;

  public int encryptionMethod = ENC_NONE;

  /** 0 stored, 8 deflated (for AES entries, the method the AES extra field names). */
  public int compressionMethod;

  /** DOS time of the last change; standard encryption may check its password against it. */
  public long lastModifiedTime;

  /**
   * Read by both decrypters when they are built.
   */
  public char[] password;

  /**
   * Set for AES entries; AesDecrypter reads the key strength from it.
   */
  public AesExtra aesExtra;

  /** The AES extra field of an entry: key strength 1, 2 or 3 for 128, 192 or 256 bits. */
  public static class AesExtra {

    private final int strength;

    public AesExtra(int strength) {
      this.strength = strength;
    }

    public int getStrength() {
      return strength;
    }
  }
}
