package app.office.biff.stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;

import org.apache.poi.hssf.record.FilePassRecord;
import org.apache.poi.hssf.record.RecordInputStream;
import org.apache.poi.hssf.record.crypto.Biff8DecryptingStream;
import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;

/**
 * The protection a FILEPASS record names (RC4, CryptoAPI RC4 or XOR obfuscation), through POI's
 * decryptors: the password check, then the records after FILEPASS decrypted in place.
 */
public class BiffDecryptor {

    /**
     * The BIFF record id of BOUNDSHEET.
     */
    private static final int BOUNDSHEET = 0x85;

    private final EncryptionInfo info;

    private BiffDecryptor(EncryptionInfo info) {
        this.info = info;
    }

    /** The decryptor of a FILEPASS record body; null when POI does not know its kind. */
    public static BiffDecryptor fromFilePass(byte[] data, int pos, int length) {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        // A record header (sid, then length, both little-endian) is built in front of the body, so
        // that POI can read it as a FILEPASS record.
        record.write(FilePassRecord.sid & 0xFF);
        record.write(FilePassRecord.sid >> 8);
        record.write(length & 0xFF);
        record.write(length >> 8);
        record.write(data, pos, length);
        try {
            RecordInputStream in = new RecordInputStream(new ByteArrayInputStream(record.toByteArray()));
            in.nextRecord();
            return new BiffDecryptor(new FilePassRecord(in).getEncryptionInfo());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public boolean isXor() {
        return info.getEncryptionMode() == EncryptionMode.xor;
    }

    /** The check of a password; a right one keeps the key the records are decrypted with. */
    public Decryptor getPasswordVerifier() {
        return info.getDecryptor();
    }

    public boolean verify(String password) {
        try {
            return password != null && info.getDecryptor().verifyPassword(password);
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /**
     * Decrypts the records from offset from to size in place (headers, BOF and FILEPASS stay as
     * they are, and so does a BOUNDSHEET's stream position); false when no password was verified.
     */
    public boolean decrypt(byte[] data, int from, int size) {
        // With no secret key, no password has been verified, so data is left as it was.
        if (info.getDecryptor().getSecretKey() == null) {
            return false;
        }
        // The stream is given the offset from, so decryption starts at the right place in the key
        // stream for the record's position in the file.
        Biff8DecryptingStream in = new Biff8DecryptingStream(
                new ByteArrayInputStream(data, from, size - from), from, info);
        int pos = from;
        // Stops once fewer than 4 bytes, one header, are left.
        while (pos + 4 <= size) {
            int sid = in.readRecordSID();
            int length = in.readDataSize();
            pos += 4;
            // A record that runs past size ends the loop; that record and everything after it stay
            // as read.
            if (pos + length > size) {
                break;
            }
            byte[] body = new byte[length];
            // A BOUNDSHEET's first 4 bytes, the sheet's stream position, are stored unencrypted,
            // so they are read plain.
            if (sid == BOUNDSHEET && length >= 4) {
                in.readPlain(body, 0, 4);
                in.readFully(body, 4, length - 4);
            } else {
                in.readFully(body, 0, length);
            }
            // Only bodies are written back; the headers are left untouched in data.
            System.arraycopy(body, 0, data, pos, length);
            pos += length;
        }
        // Returns true even when a truncated record stopped the loop early.
        return true;
    }
}
