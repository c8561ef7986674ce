/*
 * Opens entries of an EPUB book that is either a zip file or an unpacked directory, decrypts their
 * bytes with triple DES when a key is set, and reads the book's container descriptor.
 * parseContainer is the entry point: it stores the base path, opens the container entry through
 * openEntry, lets ContainerParser fill the shared CaretPosition, then marks it encrypted when the
 * encryption descriptor entry exists. openEntry checks whether the path is a directory to choose
 * the zip or file lookup, then passes the result through decryptIfNeeded, which buffers the whole
 * entry in memory and swaps in a byte-array stream.
 */
package com.tencent.mttreader.d0.a.k;

import android.text.TextUtils;

import com.tencent.mttreader.ReaderImplementor;
import com.tencent.mttreader.d0.a.EpubSource;
import com.tencent.mttreader.d0.a.ZipEntryStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;

public class EpubContainer {
    public static final String CONTAINER_PATH = "META-INF/container.xml";
    public static final String ENCRYPTION_PATH = "META-INF/encryption.xml";
    private static final String TAG = "EpubContainer";
    private String basePath;
    private ContainerParser xmlParser;
    private EpubSource source;
    /**
     * One result object is filled by every parseContainer call on this instance, so repeated calls
     * write into the same CaretPosition.
     */
    private CaretPosition info;
    private String key;

    public EpubContainer(EpubSource source, XmlPullParser parser, String key) {
        this.source = source;
        this.info = new CaretPosition();
        this.xmlParser = new ContainerParser(this.source, parser);
        this.key = key;
    }

    /**
     * Returns null when the container entry is not found or a file is missing, while other I/O
     * errors propagate. The basePath field is set first because getEntryStream reads it.
     */
    public CaretPosition parseContainer(String basePath) throws IOException {
        try {
            this.basePath = basePath;
            ZipEntryStream entry = this.getEntryStream(CONTAINER_PATH, basePath);
            if (entry == null) {
                return null;
            }
            InputStream is = entry.getInputStream();
            this.xmlParser.parse(is, this.info);
            String message = "mInfo:" + this.info;
            // The encrypted flag depends only on whether the encryption descriptor exists, not on
            // what it contains.
            boolean hasEncryption = this.hasEntry(ENCRYPTION_PATH, basePath, this.basePath);
            this.info.setEncrypted(hasEncryption);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return this.info;
    }

    public void logDebug(String text) {
        if (this.source != null) {
            this.source.log(text);
        }
    }

    public void logEntry(String entry, String prefix) {
        if (this.source != null) {
            this.source.log(entry, prefix);
        }
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks and returns null if the file is missing
     * or a read fails.
     */
    public static byte[] readFileBytes(String fileName) {
        byte[] buffer = new byte[1000];
        try {
            File file = new File(fileName);
            FileInputStream fin = new FileInputStream(file);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1000);
            int n = 0;
            while ((n = fin.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
            fin.close();
            outputStream.close();
            return outputStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scans the archive from its start on every call. Everything up to the last character with
     * code 47 is dropped, and the remainder is compared by suffix, so the first non-directory
     * entry that matches wins. For example "OEBPS/x/container.xml" is reduced to "container.xml",
     * which "OEBPS/mycontainer.xml" would also match. The returned wrapper holds the zip stream
     * positioned at that entry, or null is returned when the scan runs out.
     */
    public ZipEntryStream getZipEntryStream(String entry, String entryPoint) throws IOException {
        ZipEntry file;
        ZipInputStream zipinputstream;
        long ms = System.currentTimeMillis();
        int last = entry.lastIndexOf(47);
        if (last != -1) {
            entry = entry.substring(last + 1);
        }
        FileInputStream inputStream = new FileInputStream(entryPoint);
        zipinputstream = new ZipInputStream(new BufferedInputStream(inputStream));
        // Skip to the first non-directory entry whose name ends with the requested file name
        while ((file = zipinputstream.getNextEntry()) != null) {
            if (file.isDirectory()) continue;
            if (file.getName().endsWith(entry)) {
                break;
            }
        }
        long ms2 = System.currentTimeMillis();
        String cost = "getZipInputStream cost:" + (ms2 - ms);
        if (file != null) {
            return new ZipEntryStream(zipinputstream, null);
        }
        return null;
    }

    /**
     * When path is null this falls back to the stored basePath, so parseContainer must have run
     * first for that case.
     */
    public ZipEntryStream getEntryStream(String entry, String path) throws IOException {
        return this.openEntry(entry, path, this.basePath);
    }

    /**
     * Resolves entry against the unpacked book directory and returns null when no such file
     * exists. The wrapper keeps that File as its path.
     */
    public ZipEntryStream getFileEntryStream(String entry, File baseFile) throws IOException {
        long ms = System.currentTimeMillis();
        File entryFile = new File(baseFile, entry);
        if (!entryFile.exists()) {
            return null;
        }
        String cost = "getFileInputStream cost:" + (System.currentTimeMillis() - ms);
        return new ZipEntryStream(new FileInputStream(entryFile), entryFile);
    }

    /**
     * Answers by opening the entry, so a zip lookup costs the same scan as a real read.
     */
    public boolean hasEntry(String entry, String entryPoint, String basePath) throws IOException {
        File baseFile = new File(entryPoint != null ? entryPoint : basePath);
        if (!baseFile.isDirectory()) {
            return this.getZipEntryStream(entry, entryPoint) != null;
        }
        return this.getFileEntryStream(entry, baseFile) != null;
    }

    /**
     * Reads the entry to its end, closes its stream and stores the bytes on the wrapper, decrypted
     * first when a non-empty key is set. If decryption fails the stored data becomes null, which
     * openEntry turns into a null stream.
     */
    public ZipEntryStream decryptIfNeeded(ZipEntryStream file) throws IOException {
        if (file == null) {
            return null;
        }
        InputStream is = file.getInputStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int length = 1024;
        byte[] buffer = new byte[length];
        int byteCount;
        while ((byteCount = is.read(buffer)) != -1) {
            baos.write(buffer, 0, byteCount);
        }
        is.close();
        byte[] rawBytes = baos.toByteArray();
        if (!TextUtils.isEmpty(this.key)) {
            rawBytes = this.decrypt(this.key, rawBytes);
        }
        file.setData(rawBytes);
        return file;
    }

    public ZipEntryStream openEntry(String entry, String entryPoint, String basePath) throws IOException {
        if (entryPoint == null) {
            entryPoint = basePath;
        }
        File baseFile = new File(entryPoint);
        ZipEntryStream file;
        if (!baseFile.isDirectory()) {
            file = this.getZipEntryStream(entry, entryPoint);
            file = this.decryptIfNeeded(file);
        } else {
            file = this.getFileEntryStream(entry, baseFile);
            file = this.decryptIfNeeded(file);
        }
        if (file == null) {
            return null;
        }
        // Replaces the consumed original stream with one over the buffered bytes, so callers read
        // from the beginning.
        ByteArrayInputStream inputStream = file.getData() != null ? new ByteArrayInputStream(file.getData()) : null;
        file.setStream(inputStream);
        // Only while logging is enabled, the bytes are copied to a file in a fixed
        // external-storage folder, named from the entry path starting at the index of basePath's
        // last slash. Because createNewFile returns false for an existing file, files already
        // written are not overwritten.
        if (ReaderImplementor.loggingEnabled) {
            // Dump the entry bytes to external storage
            int index = basePath.lastIndexOf('/');
            String fileName = file.getPath().substring(index);
            File sourceFile = new File("/sdcard/epub/", fileName);
            if (file.getData() != null && (sourceFile.getParentFile().exists() || sourceFile.getParentFile().mkdirs()) && sourceFile.createNewFile()) {
                FileOutputStream fos = new FileOutputStream(sourceFile);
                fos.write(file.getData());
                fos.close();
            }
        }
        return file;
    }

    /**
     * Builds a 24-byte triple-DES key from the string's default-charset bytes. Longer input is cut
     * to 24 bytes and shorter input leaves the remaining bytes zero, so a 16-character ASCII key
     * fills bytes 0 to 15. Any exception is printed and the result is null.
     */
    public byte[] decrypt(String keyString, byte[] encrypted) {
        byte[] decryptData = null;
        this.logDebug("desFile start");
        try {
            byte[] keyBytes = keyString.getBytes();
            byte[] key = new byte[24];
            System.arraycopy(keyBytes, 0, key, 0, Math.min(keyBytes.length, key.length));
            // Mode 2 is Cipher.DECRYPT_MODE.
            decryptData = EpubContainer.desCipher(key, encrypted, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.logDebug("desFile End");
        return decryptData;
    }

    /**
     * Uses the provider's default mode and padding for DESede. Exceptions from getInstance, init
     * or doFinal propagate to the caller, except the two linkage errors caught here, which give
     * null.
     */
    public static byte[] desCipher(byte[] key, byte[] message, int opMode) throws Exception {
        SecretKeySpec spKey = new SecretKeySpec(key, "DESede");
        Cipher cipher = Cipher.getInstance("DESede");
        try {
            cipher.init(opMode, spKey);
            return cipher.doFinal(message);
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        } catch (AbstractMethodError e) {
            e.printStackTrace();
        }
        return null;
    }
}
