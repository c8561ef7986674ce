/*
 * Computes SHA-256 hex digests, including the middle part of a digest and digests of
 * character-scrambled strings. It also does the encrypting side of config storage: encryptAes pads
 * the key to 32 bytes, takes the transformation from getCipherName and the IV from getDefaultIv,
 * encrypts in mode 1 (Cipher.ENCRYPT_MODE) and returns Base64 NO_WRAP text. Failures return "" for
 * hashes and null for encryption, after a log entry.
 */
package com.zj.zjsdkplug.internal.log;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Sha256Utils {

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF keeps negative bytes from being sign-extended, so -1 prints as
            // "ff". A 32-byte digest gives 64 characters.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public static String sha256Hex(String source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(source.getBytes(StandardCharsets.UTF_8));
            return toHex(digest.digest());
        } catch (Throwable th) {
            Logger.warnWithStackStrict("Str", "SHA-256 error", th);
            return "";
        }
    }

    public static String sha256Middle(String input) {
        String hash = sha256Hex(input);
        // Returns hex characters 16 to 47, which is 32 characters covering digest bytes 8 to 23.
        // When sha256Hex fails with "", the length check makes this return "" as well.
        if (hash.length() == 64) {
            return hash.substring(16, 48);
        }
        return "";
    }

    public static String obfuscateString(String source) {
        int keyVal = 9342606;
        char[] chars = source.toCharArray();
        // Each character's low byte is XORed with keyVal and its high byte with keyVal + 1, and
        // then the two bytes swap places. keyVal goes up by 2 for each character, so no two
        // positions share a key pair.
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            int i2 = keyVal + 1;
            byte b1 = (byte) ((c & 255) ^ keyVal);
            byte b2 = (byte) ((c >> 8) ^ i2);
            keyVal += 2;
            chars[i] = (char) (b2 | (b1 << 8));
        }
        return sha256Middle(new String(chars));
    }

    public static String encryptWithDefaultIv(String source, String keyStr) {
        String ivStr = new String(getDefaultIv());
        return encryptAes(source, keyStr, ivStr.getBytes(StandardCharsets.UTF_8));
    }

    public static String encryptAes(String source, String keyStr, byte[] ivBytes) {
        try {
            byte[] key = new byte[32];
            byte[] keyBytes = keyStr.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(keyBytes, 0, key, 0, Math.min(32, keyBytes.length));
            String algo = new String(getCipherName());
            Cipher cipher = Cipher.getInstance(algo);
            String algoParam = new String(new byte[]{65, 69, 83});
            SecretKeySpec keySpec = new SecretKeySpec(key, algoParam);
            cipher.init(1, keySpec, new IvParameterSpec(ivBytes));
            byte[] sourceBytes = source.getBytes(StandardCharsets.UTF_8);
            return Base64.encodeToString(cipher.doFinal(sourceBytes), 2);
        } catch (Throwable th) {
            Logger.warnWithStackStrict("Cipher", "en error", th);
            return null;
        }
    }

    public static byte[] getCipherName() {
        return new byte[]{65, 69, 83, 47, 67, 84, 82, 47, 80, 75, 67, 83, 53, 80, 97, 100, 100, 105, 110, 103};
    }

    public static String deobfuscateString(String source) {
        int keyVal = 15856371;
        char[] chars = source.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            int i2 = keyVal + 1;
            byte b1 = (byte) ((c & 254) ^ keyVal);
            byte b2 = (byte) ((c >> 4) ^ i2);
            keyVal += 2;
            chars[i] = (char) (b2 | (b1 << 4));
        }
        return sha256Hex(new String(chars).substring(16, 32));
    }

    public static byte[] getDefaultIv() {
        return new byte[]{103, 110, 105, 100, 100, 97, 80, 55, 75, 80, 82, 84, 67, 83, 69, 65};
    }
}
