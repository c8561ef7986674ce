package app.archive.zip.core.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipEntryInputStreamTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private final byte[] content =
      "sheet1 sheet1 sheet1 sheet1 sheet1 sheet1".getBytes(StandardCharsets.UTF_8);

  private FileHeader header(File zip, String password) throws IOException {
    net.lingala.zip4j.model.FileHeader zh = new ZipFile(zip).getFileHeader("a.xml");
    FileHeader fh = new FileHeader();
    fh.fileName = zh.getFileName();
    fh.crc = zh.getCrc();
    fh.size = zh.getUncompressedSize();
    fh.dataSize = zh.getCompressedSize();
    fh.compressionMethod = 8;
    fh.lastModifiedTime = zh.getLastModifiedTime();
    fh.encrypted = zh.isEncrypted();
    fh.encryptionMethod = zh.isEncrypted() ? FileHeader.ENC_STANDARD : FileHeader.ENC_NONE;
    fh.password = password == null ? null : password.toCharArray();
    try (RandomAccessFile raf = new RandomAccessFile(zip, "r")) {
      raf.seek(zh.getOffsetLocalHeader() + 26);
      int nameLen = raf.read() | raf.read() << 8;
      int extraLen = raf.read() | raf.read() << 8;
      fh.relativeOffset = zh.getOffsetLocalHeader() + 30 + nameLen + extraLen;
    }
    return fh;
  }

  private File zip(char[] password) throws IOException {
    File src = tmp.newFile("a.xml");
    java.nio.file.Files.write(src.toPath(), content);
    File zip = new File(tmp.getRoot(), "a.zip");
    ZipParameters params = new ZipParameters();
    if (password != null) {
      params.setEncryptFiles(true);
      params.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
    }
    new ZipFile(zip, password).addFile(src, params);
    return zip;
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[7];
    int n;
    while ((n = in.read(buf, 0, buf.length)) != -1) {
      out.write(buf, 0, n);
    }
    in.close();
    return out.toByteArray();
  }

  @Test
  public void readsDeflatedAndEncryptedEntries() throws IOException {
    File plain = zip(null);
    assertArrayEquals(content, readAll(new ZipEntryInputStream(new Archive(plain), header(plain, null))));
    plain.delete();
    new File(tmp.getRoot(), "a.xml").delete();

    File locked = zip("pw".toCharArray());
    Archive archive = new Archive(locked);
    assertArrayEquals(content, readAll(new ZipEntryInputStream(archive, header(locked, "pw"))));
    assertTrue(archive.isVerified());
  }

  @Test
  public void wrongPasswordIsRefused() throws IOException {
    File locked = zip("pw".toCharArray());
    try {
      readAll(new ZipEntryInputStream(new Archive(locked), header(locked, "other")));
      fail("read with a wrong password");
    } catch (DataException expected) {
    }
  }
}
