package com.tencent.tbs.license.utils.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File helpers of the licence files.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    public static byte[] readFile(String path) throws IOException {
        return readBytes(new File(path));
    }

    public static byte[] readBytes(File file) throws IOException {
        // Reads the whole file into memory in one go.
        return Files.readAllBytes(file.toPath());
    }

    public static void writeBytes(File file, byte[] data) throws IOException {
        Files.write(file.toPath(), data);
    }

    /**
     * A file that does not exist counts as deleted. Only a failed delete of an existing file
     * throws.
     */
    public static void delete(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }

    /**
     * Leaves an existing directory as it is, and also creates missing parents.
     */
    public static void ensureDir(File dir) {
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }
}
