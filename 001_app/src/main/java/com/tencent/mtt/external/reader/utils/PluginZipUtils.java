/*
 * Extracts zip archives from a file or stream into a target directory, and can restrict extraction
 * to one named entry. unzipFile opens the file and delegates to unzipStream, which walks the
 * entries in order, creating directories and writing file contents; both report failure by
 * returning false rather than throwing. writeZipEntry handles one entry already positioned in a
 * stream and throws IOException instead. isInsideDir is the shared guard: unzipStream skips any
 * entry whose canonical destination falls outside dstDir, and writeZipEntry rejects it.
 */
package com.tencent.mtt.external.reader.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PluginZipUtils {
    public static final String TAG = "JarPluginManager";

    /**
     * Returns false only when srcApk cannot be opened; otherwise it returns what unzipStream
     * reports. A failed close is printed and does not change the result.
     */
    public static boolean unzipFile(File srcApk, File dstDir, String debugFileName) {
        boolean result = true;
        FileInputStream zippedIn = null;
        try {
            zippedIn = new FileInputStream(srcApk);
            result = unzipStream(zippedIn, dstDir, debugFileName);
        } catch (FileNotFoundException e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (zippedIn != null) {
                try {
                    zippedIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * The caller must position in at this entry's data, for example a ZipInputStream after
     * getNextEntry. Closing the BufferedInputStream also closes in, so no further entries can be
     * read from that stream afterwards.
     */
    public static void writeZipEntry(ZipEntry entry, InputStream in, File dstDir) throws IOException {
        OutputStream out = null;
        InputStream input = null;
        try {
            if (entry.isDirectory()) {
                // 目录条目只创建目录
                File dir = new File(dstDir, entry.getName());
                // The check runs before mkdirs so that a name such as "../x/" cannot create
                // directories outside dstDir.
                if (!isInsideDir(dstDir, dir)) {
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                dir.mkdirs();
                return;
            }
            input = new BufferedInputStream(in);
            File dst = new File(dstDir, entry.getName());
            if (!isInsideDir(dstDir, dst)) {
                throw new IOException("Entry is outside of the target dir: " + entry.getName());
            }
            // Parent directories are not created here, so the file's directory must already exist
            // or FileOutputStream fails with an IOException; an existing file is truncated.
            out = new BufferedOutputStream(new FileOutputStream(dst));
            byte[] buffer = new byte[4096];
            int done = 0;
            while ((done = input.read(buffer)) != -1) {
                out.write(buffer, 0, done);
            }
            out.flush();
        } catch (IOException e) {
            throw e;
        } finally {
            closeQuietly(input);
            closeQuietly(out);
        }
    }

    /**
     * Canonical paths resolve ".." segments and symlinks before comparing. Example: base "/data/p"
     * gives prefix "/data/p/", so "/data/p/lib/a.so" passes and "/data/p2/a" fails because the
     * prefix ends in a separator. A target equal to base also passes. getCanonicalPath can throw
     * IOException.
     */
    private static boolean isInsideDir(File dstDir, File file) throws IOException {
        String base = dstDir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * A null argument is a no-op; any exception from close is printed and not propagated.
     */
    public static void closeQuietly(Closeable in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false on any exception, and files written before the failure stay on disk. When
     * debugFileName is non-null, only the file entry with exactly that name is written, but every
     * directory entry is still created.
     */
    public static boolean unzipStream(InputStream in, File dstDir, String debugFileName) {
        boolean result = true;
        ZipInputStream zippedIn = null;
        try {
            zippedIn = new ZipInputStream(new BufferedInputStream(in));
            ZipEntry entry = null;
            // UNZIP ZIPPED FILE
            while ((entry = zippedIn.getNextEntry()) != null) {
                // The textual check drops the usual traversal form early; the canonical check
                // below catches any other name that resolves outside dstDir.
                if (entry.getName().contains("../")) {
                    continue;
                }
                if (!entry.isDirectory()) {
                    if (debugFileName != null && !debugFileName.equals(entry.getName())) {
                        continue;
                    }
                    File dst = new File(dstDir, entry.getName());
                    if (!isInsideDir(dstDir, dst)) {
                        continue;
                    }
                    // Parents are created here because an archive may list a file without a
                    // separate entry for its directory.
                    dst.getParentFile().mkdirs();
                    FileOutputStream osTmp = new FileOutputStream(dst, false);
                    byte[] buffer = new byte[32 * 1024];
                    int count = 0;
                    try {
                        // read returns -1 at the end of the current entry, not of the archive, so
                        // the next getNextEntry call continues with the following entry.
                        while ((count = zippedIn.read(buffer)) != -1) {
                            osTmp.write(buffer, 0, count);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Rethrowing ends the loop through the outer catch, so the remaining
                        // entries are not extracted and the result becomes false.
                        throw e;
                    } finally {
                        try {
                            osTmp.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }
                    }
                } else {
                    // 目录条目只创建目录
                    File dir = new File(dstDir, entry.getName());
                    if (!isInsideDir(dstDir, dir)) {
                        continue;
                    }
                    dir.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            try {
                if (zippedIn != null) {
                    zippedIn.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
