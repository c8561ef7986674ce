/*
 * Decrypts Base64 ciphertext with javax.crypto ciphers whose transformation names, IVs and keys
 * are built at run time from numeric tables by the decoders intsToString, intsToStringXor and
 * longsToString. decryptAes and decryptAesAlt do the work and differ only in which table names the
 * transformation. The decryptWith* wrappers choose the IV and key source. ConfigFile.readConfig
 * reaches decryptAesAlt through decryptWithKey. Any failure is logged under the "Cipher" tag and
 * turned into a null result instead of an exception.
 */
package com.zj.zjsdkplug.internal.log;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    /**
     * Builds both the key string and the IV from the same long table. The IV comes from the
     * table's first 16 entries, decoded with the same running XOR key that longsToString starts
     * from.
     */
    public static String decryptWithDefaultKey(String encryptedText) {
        String keyStr = longsToString(getLongTable());
        String ivStr = longsRangeToString(getLongTable(), 0, 16);
        return decryptAes(encryptedText, keyStr, ivStr.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Base64-decodes the input as text and splits it at the first "::" only. For example,
     * "a::b::c" gives id "a" and content "b::c". The result always has three items in this order:
     * the id, a key string decoded from getLongTableJ, and the content. Input with no "::" fails
     * at parts[1], and bad Base64 also fails; either way the error is logged and null is returned.
     */
    public static LinkedList<String> decryptParts(String base64Data) {
        try {
            String keyStr = longsToString(getLongTableJ());
            String decrypted = Base64Utils.decodeToString(base64Data);
            String[] parts = decrypted.split("::", 2);
            String dictId = parts[0];
            String content = parts[1];
            LinkedList<String> result = new LinkedList<>();
            result.add(dictId);
            result.add(keyStr);
            result.add(content);
            return result;
        } catch (Throwable th) {
            Logger.logWarnDebugFlag("ZjSdk", Logger.formatMessage("Cipher", "unknown error"));
            return null;
        }
    }

    /**
     * Every table getter builds a new array on each call, so a caller that changes the returned
     * array does not affect later callers. Which decoder reads a given table is set only by its
     * callers.
     */
    public static int[] getSmallIntTable() {
        return new int[]{208, 444, 928, 1632, 3360, 240};
    }

    public static int[] getIntTable() {
        return new int[]{206, 440, 840, 1600, 3200, 194, 320, 440, 1200, 2560, 164, 336, 536, 1328, 2208, 130};
    }

    public static long[] getLongTable() {
        return new long[32];
    }

    public static long[] getLongTableF() {
        return new long[]{8158462, 16316904, 32632984, 65267424, 130531552, 261062656, 522126080, 1044277760, 2088512512, 4177014784L, 8354027520L, 16708116480L, 33417060352L, 66832482304L, 133665554432L, 267330846720L, 534661824512L, 1069322600448L, 2138657783808L, 4277307179008L};
    }

    public static int[] getHashIntTable() {
        return new int[]{18422170, 36844320, 73688808, 147376640, 294754912, 589509824, 1179019392, -1936933888, 421103616, 842233856, 1684449280, -926138368, -1852465152, 590495744, 1182629888, -1929445376, 435159040, 869269504, 1736441856, -813694976};
    }

    public static int[] getTinyIntTable() {
        return new int[]{230, 400, 856, 736, 3392, 230, 444, 880};
    }

    /**
     * The key table of the config's preload object; the same entries as getTinyIntTable.
     */
    public static int[] getIntKeyTable() {
        return getTinyIntTable();
    }

    public static int[] getMidIntTable() {
        return new int[]{130, 276, 664, 752, 2144, 168, 328, 376, 1280, 2400, 134, 332, 424, 1280, 3104, 200, 400, 840, 1760, 3296};
    }

    public static long[] getLongTableJ() {
        return new long[32];
    }

    public static int[] getIntTableK() {
        return new int[]{18422264, 36844420, 73688952, 147378096, 294756032, 589512576, 1179021312, -1936916992, 421121536};
    }

    public static long[] getLongTableL() {
        return new long[]{8158364, 16316736, 32633240, 65266304, 130533056, 261065344, 522130816, 1044261632, 2088528384, 4177110016L, 8354074624L, 16708247552L, 33416323072L, 66832646144L};
    }

    public static int[] getTinyIntTableM() {
        return new int[]{110, 204, 776, 1584, 1824, 104, 212, 456, 800, 3104, 110, 392, 432, 800, 3136, 108};
    }

    public static int[] getIntTableN() {
        return new int[]{18422128, 36844284, 73688536, 147377056, 294753344, 589511872, 1179023744, -1936940032, 421129728, 842258432, 1684340736, -926224384, -1852497920, 591380480, 1182760960, -1929445376};
    }

    public static long[] getLongTableO() {
        return new long[]{8158462, 16316880, 32633128, 65265888, 130531584, 261064256, 522128128, 1044263680, 2088523264, 4177122304L, 8354064384L, 16708055040L, 33416478720L, 66833072128L, 133665390592L, 267331829760L, 534671917056L, 1069326532608L, 2138637860864L, 4277354364928L, 8554591289344L, 17109182578688L, 34218214162432L, 68436461879296L, 136875440340992L, 273747927891968L, 547500956057600L, 1094983390068736L, 2190004897972224L, 4380010869686272L, 8759918660157440L, 17519790075674624L};
    }

    public static String decryptWithIv(String decryptedContent, String keyStr, String ivStr) {
        return decryptAes(decryptedContent, keyStr, ivStr.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Decrypts in mode 2 (Cipher.DECRYPT_MODE). The source is decoded with Base64 flag 2
     * (NO_WRAP), and the plaintext bytes are turned into a String using the platform default
     * charset.
     */
    public static String decryptAes(String source, String keyStr, byte[] ivBytes) {
        try {
            // The key is always 32 bytes long. Shorter UTF-8 key strings are padded with zeros and
            // longer ones are cut off. For example, a 10-byte key string leaves 22 trailing zero
            // bytes.
            byte[] key = new byte[32];
            byte[] keyBytes = keyStr.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(keyBytes, 0, key, 0, Math.min(32, keyBytes.length));
            // The transformation name and key algorithm come from the same table, the algorithm
            // being its first three characters.
            Cipher cipher = Cipher.getInstance(intsToStringXor(getHashIntTable()));
            SecretKeySpec keySpec = new SecretKeySpec(key, intsToStringXor(getHashIntTable()).substring(0, 3));
            cipher.init(2, keySpec, new IvParameterSpec(ivBytes));
            byte[] sourceBytes = Base64.decode(source, 2);
            return new String(cipher.doFinal(sourceBytes));
        } catch (Throwable th) {
            Logger.logWarnDebugFlag("ZjSdk", Logger.formatMessage("Cipher", "de error"));
            return null;
        }
    }

    /**
     * Does the same steps as decryptAes, except that the transformation name comes from
     * getMidIntTable through intsToString and the key algorithm comes from a literal byte array.
     */
    public static String decryptAesAlt(String source, String keyStr, byte[] ivBytes) {
        try {
            byte[] key = new byte[32];
            byte[] keyBytes = keyStr.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(keyBytes, 0, key, 0, Math.min(32, keyBytes.length));
            Cipher cipher = Cipher.getInstance(intsToString(getMidIntTable()));
            String algo = new String(new byte[]{65, 69, 83});
            SecretKeySpec keySpec = new SecretKeySpec(key, algo);
            cipher.init(2, keySpec, new IvParameterSpec(ivBytes));
            byte[] sourceBytes = Base64.decode(source, 2);
            return new String(cipher.doFinal(sourceBytes));
        } catch (Throwable th) {
            Logger.logWarnDebugFlag("ZjSdk", Logger.formatMessage("Cipher", "de error"));
            return null;
        }
    }

    /**
     * Decodes the IV from getIntTable. ConfigFile.readConfig calls this with the config file name
     * as keyStr, so the file name becomes the key after 32-byte padding.
     */
    public static String decryptWithKey(String source, String keyStr) {
        String ivStr = intsToString(getIntTable());
        return decryptAesAlt(source, keyStr, ivStr.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A key table's string, the form ConfigManager reads a config key in; the same as intsToString.
     */
    public static String decryptParts(int[] table) {
        return intsToString(table);
    }

    public static int[] getShortKeyTable() {
        return new int[]{194, 400, 920};
    }

    /**
     * Output byte i is entry i shifted right by (i % 5) + 1. The shift therefore cycles
     * 1,2,3,4,5,1,… across the indexes; for example, index 4 uses a shift of 5 and index 5 goes
     * back to 1. The (byte) cast keeps only the low 8 bits.
     */
    public static String intsToString(int[] table) {
        byte[] bytes = new byte[table.length];
        for (int i = 0; i < table.length; i++) {
            bytes[i] = (byte) (table[i] >> (i % 5 + 1));
        }
        return new String(bytes);
    }

    /**
     * Output byte i is (entry i >> (i + 1)) XOR a running key that starts at 4079166 and goes up
     * by one for each byte. Only the low 8 bits of each result survive the cast, so the output has
     * exactly one byte per table entry.
     */
    public static String longsToString(long[] table) {
        byte[] bytes = new byte[table.length];
        int i = 0;
        int keyVal = 4079166;
        while (i < table.length) {
            int i2 = i + 1;
            bytes[i] = (byte) ((table[i] >> i2) ^ ((long) keyVal));
            keyVal++;
            i = i2;
        }
        return new String(bytes);
    }

    public static int[] getIntTableB() {
        return new int[]{18422234, 36844532, 73689072, 147377408, 294755968, 589511936, 1179022080, -1936920064, 421132800, 842261504};
    }

    /**
     * Works like longsToString but on ints, using its own starting key of 9211020. Entry i is
     * shifted right by i + 1 before the XOR.
     */
    public static String intsToStringXor(int[] table) {
        byte[] bytes = new byte[table.length];
        int i = 0;
        int keyVal = 9211020;
        while (i < table.length) {
            int i2 = i + 1;
            bytes[i] = (byte) (keyVal ^ (table[i] >> i2));
            keyVal++;
            i = i2;
        }
        return new String(bytes);
    }

    /**
     * With start 0, this gives the same first (end) bytes that longsToString would produce from
     * the same table, because the shift and key sequence line up index for index.
     */
    public static String longsRangeToString(long[] table, int start, int end) {
        int keyVal = 4079166;
        byte[] bytes = new byte[end - start];
        for (int i = start; i < Math.min(table.length, end); i++) {
            bytes[i] = (byte) ((table[i] >> (i + 1)) ^ ((long) keyVal));
            keyVal++;
        }
        return new String(bytes);
    }
}
