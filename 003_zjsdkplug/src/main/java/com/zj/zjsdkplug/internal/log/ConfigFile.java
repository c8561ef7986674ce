/*
 * Stores config strings as encrypted files under the app's files directory in the zj_conf folder,
 * with each file name also serving as its key. writeConfig encrypts through
 * Sha256Utils.encryptWithDefaultIv, and readConfig decrypts through AesCrypto.decryptWithKey.
 * getConfigFile resolves the file for both and creates the folder and file only when the writing
 * side asks it to.
 */
package com.zj.zjsdkplug.internal.log;

import android.content.Context;

import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder.ContextProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ConfigFile {
    public static final String CONFIG_DIR_NAME = "zj_conf";

    /**
     * 读取配置
     *
     * @param fileName 文件名
     * @return 配置内容，文件不存在或读取失败时返回null
     */
    public static String readConfig(String fileName) {
        // Passes false so that a read never creates the folder or file. A missing or zero-length
        // file returns null.
        File configFile = getConfigFile(fileName, false);
        if (configFile != null && configFile.exists() && configFile.length() != 0) {
            try (FileInputStream fis = new FileInputStream(configFile)) {
                int fileLength = (int) configFile.length();
                byte[] buffer = new byte[fileLength];
                if (fis.read(buffer) > 0) {
                    if (fileLength > 2) {
                        // Reads the first two bytes as a big-endian unsigned 16-bit length. For
                        // example, a 5-byte file starting 0x00 0x03 gives 3, which equals 5 - 2,
                        // so null is returned without decrypting.
                        int expectedLength = ((buffer[0] & 0xFF) << 8) | (buffer[1] & 0xFF);
                        // 前两个字节与剩余长度一致时不解密
                        if (expectedLength == fileLength - 2) {
                            return null;
                        }
                    }
                    String content = new String(buffer);
                    // The file name serves as the key, padded or cut to 32 bytes inside
                    // decryptAesAlt. The result is null if decryption fails.
                    return AesCrypto.decryptWithKey(content, fileName);
                }
            } catch (Exception e) {
                Logger.warnWithStack("File", "Read config error", e);
            }
        }
        return null;
    }

    /**
     * 写入配置
     *
     * @param fileName 文件名
     * @param content  配置内容
     * @return 是否写入成功
     */
    public static boolean writeConfig(String fileName, String content) {
        boolean success = false;
        File configFile = getConfigFile(fileName, true);
        if (configFile != null) {
            // Opening the stream clears any earlier content before encryption runs. If encryption
            // then returns null, the file is left empty and the method returns false.
            try (FileOutputStream fos = new FileOutputStream(configFile)) {
                String encryptedContent = Sha256Utils.encryptWithDefaultIv(content, fileName);
                if (encryptedContent != null) {
                    // The encrypted text is Base64 with NO_WRAP, so the default-charset bytes are
                    // plain ASCII.
                    byte[] bytes = encryptedContent.getBytes();
                    fos.write(bytes);
                    fos.flush();
                    success = true;
                }
            } catch (IOException e) {
                success = false;
                Logger.warnWithStack("File", "Write config error", e);
            }
        }
        return success;
    }

    /**
     * Returns null when the folder cannot be created or file creation throws. When
     * createIfNotExists is false and the folder is missing, it still returns a File that does not
     * exist, which readConfig then rejects through its exists() check.
     */
    public static File getConfigFile(String fileName, boolean createIfNotExists) {
        Context context = ContextProvider.getContext();
        File configDir = new File(context.getFilesDir(), CONFIG_DIR_NAME);

        if (!configDir.exists()) {
            if (createIfNotExists) {
                boolean dirCreated = configDir.mkdirs();
                if (!dirCreated) {
                    configDir = null;
                }
            }
        }
        if (configDir != null) {
            File configFile = new File(configDir, fileName);
            if (!configFile.exists() && createIfNotExists) {
                try {
                    // The boolean result of createNewFile is ignored, so the File is returned even
                    // if another caller created it first.
                    configFile.createNewFile();
                    return configFile;
                } catch (IOException e) {
                    Logger.warnWithStack("File", "Create file error", e);
                }
            } else {
                return configFile;
            }
        }
        return null;
    }
}
