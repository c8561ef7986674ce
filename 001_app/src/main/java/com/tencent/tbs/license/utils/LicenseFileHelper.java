package com.tencent.tbs.license.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tencent.tbs.license.data.EncryptedLicense;
import com.tencent.tbs.license.data.LicenseData;
import com.tencent.tbs.license.utils.common.Base64Utils;
import com.tencent.tbs.license.utils.common.ByteCodec;
import com.tencent.tbs.license.utils.common.CipherConfig;
import com.tencent.tbs.license.utils.common.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Licence files of one product: the licence ("lc"), a newer one waiting to replace it ("lc_latest")
 * and the encrypted report cache ("ca"), all in one directory.
 */
public final class LicenseFileHelper {

    private static final Map<String, LicenseFileHelper> helpers = new HashMap<>();

    public final File dir;

    private final String name;

    private LicenseFileHelper(File dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    /**
     * A null root means filesDir/license, so name x maps to filesDir/license/x. There is one
     * helper per absolute directory, and a directory always gets the same instance.
     */
    public static synchronized LicenseFileHelper getInstance(Context context, String name, File externalRootDir) {
        File root = externalRootDir != null ? externalRootDir : new File(context.getFilesDir(), "license");
        File dir = new File(root, name);
        LicenseFileHelper helper = helpers.get(dir.getAbsolutePath());
        if (helper == null) {
            helper = new LicenseFileHelper(dir, name);
            helpers.put(dir.getAbsolutePath(), helper);
        }
        return helper;
    }

    /** A debuggable app uses the licence service's debug domain. */
    public static boolean isDebugMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public File getLicenseFile() {
        // Only builds the path; the file may not exist.
        return new File(dir, "lc");
    }

    public File getLatestLicenseFile() {
        return new File(dir, "lc_latest");
    }

    /** A licence is four length-prefixed parts: content, signature, public key, secret key. */
    public static EncryptedLicense parseLicense(byte[] data) {
        EncryptedLicense license = new EncryptedLicense();
        int offset = 0;
        byte[][] parts = new byte[4][];
        // Each part is a 4-byte big-endian length and then that many bytes, e.g. 00 00 00 03 and
        // then 3 bytes. A truncated buffer throws IndexOutOfBoundsException from subBytes.
        for (int i = 0; i < parts.length; i++) {
            // A length with the top bit set reads as negative, and subBytes refuses it.
            int length = ByteCodec.toInt(ByteCodec.subBytes(data, offset, 4));
            offset += 4;
            parts[i] = ByteCodec.subBytes(data, offset, length);
            offset += length;
        }
        license.content = parts[0];
        license.signature = parts[1];
        license.publicKey = parts[2];
        license.secretKey = parts[3];
        return license;
    }

    public EncryptedLicense parseEncryptedLicense(byte[] data) {
        return parseLicense(data);
    }

    public static LicenseData parseLicenseData(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        LicenseData data = new LicenseData();
        // type is required: getString throws JSONException when it is missing. Every other field
        // falls back to empty, 0 or false.
        data.type = object.getString("type");
        data.licenseKey = object.optString("license_key");
        data.packageName = object.optString("package_name");
        data.packageNames = object.optString("package_names");
        data.screen = object.optInt("screen");
        data.device = object.optInt("device");
        data.env = object.optString("env");
        data.expireTime = object.optLong("expire_time");
        data.updateTime = object.optLong("update_time");
        data.invalid = object.optBoolean("invalid");
        return data;
    }

    /** AES key of the report cache, bound to this product and the licence's screen id. */
    public String deriveCacheKey(String screen) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((name + ":" + screen).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this should not happen.
            throw new IllegalStateException(e);
        }
    }

    /** Starts an empty report cache ({"crc":0}) encrypted with key. */
    public void initReportCache(String key) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance(CipherConfig.TRANSFORMATION);
            // AES takes keys of 16, 24 or 32 bytes; deriveCacheKey gives 16.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), CipherConfig.KEY_ALGORITHM));
            byte[] encrypted = cipher.doFinal("{\"crc\":0}".getBytes(StandardCharsets.UTF_8));
            // The directory is made first, since the cache may be the first file in it.
            FileUtils2.ensureDir(dir);
            FileUtils2.writeBytes(new File(dir, "ca"), Base64Utils.encode(encrypted).getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            // Cipher failures surface as IOException, so callers handle one kind of error.
            throw new IOException(e);
        }
    }
}
