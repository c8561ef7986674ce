// Config server stand-in (package zjconfig): reaches the ad plug-in's own key tables and crypto helpers at run time, so no key is written here.
package zjconfig;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PluginKeys {

    private static final String CRYPTO = "com.zj.zjsdkplug.internal.log.AesCrypto";

    private PluginKeys() {
    }

    private static Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method m = Class.forName(CRYPTO).getMethod(name, types);
            return m.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("plug-in crypto not available: " + name, e);
        }
    }

    private static Object table(String name) {
        return call(name, new Class<?>[0]);
    }

    /** The plug-in's longsToString over one of its long tables. */
    public static String longKey(String tableMethod) {
        return (String) call("longsToString", new Class<?>[]{long[].class}, table(tableMethod));
    }

    /** The plug-in's longsRangeToString over one of its long tables. */
    public static String longKeyRange(String tableMethod, int start, int end) {
        return (String) call("longsRangeToString", new Class<?>[]{long[].class, int.class, int.class},
                table(tableMethod), start, end);
    }

    /** The plug-in's intsToString over one of its int tables. */
    static String intKey(String tableMethod) {
        return (String) call("intsToString", new Class<?>[]{int[].class}, table(tableMethod));
    }

    /** The plug-in's intsToStringXor over one of its int tables. */
    static String intKeyXor(String tableMethod) {
        return (String) call("intsToStringXor", new Class<?>[]{int[].class}, table(tableMethod));
    }

    /** Encrypts as the plug-in's AesCrypto.decryptAes reads: its cipher, a 32-byte zero-padded key, Base64 without wraps. */
    public static String encrypt(String plain, String keyStr, String ivStr) {
        try {
            String transformation = intKeyXor("getHashIntTable");
            byte[] key = new byte[32];
            byte[] keyBytes = keyStr.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(keyBytes, 0, key, 0, Math.min(32, keyBytes.length));
            Cipher cipher = Cipher.getInstance(transformation);
            String algorithm = transformation.substring(0, transformation.indexOf('/'));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm),
                    new IvParameterSpec(ivStr.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    static String sha256Hex(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
