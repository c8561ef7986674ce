/*
 * Static helpers that find app and storage folders, read, write and copy files, streams and
 * assets, delete or measure folder trees, and strip bad characters from file names. All deletion
 * goes through removeFiles: deleteFile and clearFolder call it, and clearFolderExcept calls
 * clearFolder for each child it does not skip. readBytes, readString and writeStreamToFile read to
 * the end of a stream through copyStream2. The encrypted-file pair shifts every byte by
 * ENCRYPT_SHIFT in place, around writeFile and readFileBytesSafe. One cached regex serves
 * isValidFileName and stripIllegalChars.
 */
package com.tencent.mtt.external.reader.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.mtt.external.reader.context.AppContextHolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
 * Provides many handy methods for file manipulation.
 */
public class FileUtils2 {
    
    public static final String CHARSET_NAME = "utf-8";
    public static String APP_NAME = "QQBrowser";

    public static final String DYNAMIC_JAR_OUTPUT_DIR = "dynamic_jar_output";

    /**
     * 
     * Get path of native lib directory.
     * 
     * Since SDK 9(2.3), we can get the path via
     * <code>Context.getApplicationInfo().nativeLibraryDir</code>.<br/>
     * And for lower versions(SDK 4 ~ 8), we can use
     * <code>Context.getApplicationInfo().dataDir</code> instead.
     * 
     * @param ctx the context
     * @return Absolute path of native lib directory.
     */
    public static String getNativeLibDir(Context ctx) {
        String libDir = null;
        // Get sdk version number
        int api = Integer.parseInt(Build.VERSION.SDK);
        if (api >= 9) {
            ApplicationInfo app = ctx.getApplicationInfo();
            libDir = app.nativeLibraryDir;
        } else if (api >= 4) {
            libDir = ctx.getApplicationInfo().dataDir + "/lib";
        } else {
            libDir = "/data/data/" + ctx.getPackageName() + "/lib";
        }
        return libDir;
    }

    /** Base folder of the component's own files in the app's storage. */
    public static File getBaseDir(Context ctx) {
        // The folder is only named here, not created; callers can pass it to ensureDirectory
        // before writing.
        return new File(ctx.getFilesDir(), "tbsreader");
    }

    public static File getExternalDir() {
        try {
            // The app-specific external files folder is tried first. If no context is held, or the
            // call returns null, the public external storage root is used. This block returns
            // whenever no exception is thrown, even when the result is null.
            Context c = AppContextHolder.getInstance().getContext();
            File file;
            if (c != null )
                file = c.getExternalFilesDir(null);
            else
                file = null;
            
            if (file == null)
                file = Environment.getExternalStorageDirectory();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The two hard-coded card paths are reached only after an exception above. Null is
        // returned when neither path exists.
        File external = new File("/mnt/sdcard");
        if (external.exists()) {
            return external;
        }
        external = new File("/storage/sdcard0");
        if (external.exists()) {
            return external;
        }
        return null;
    }

    /**
     * Returns the file extension, if file has one.<br>
     * Only the characters after the last index of a 'dot' will be returned.<br>
     * Files like .abc.txt will have (txt) as its extension.<br>
     */
    public static String getFileExtension(String f) {
        if (TextUtils.isEmpty(f))
            return null;
        String ext = null;
        int i = f.lastIndexOf('.');

        // An extension needs a dot that is not the last character: "file." yields null, and
        // ".abc.txt" yields "txt".
        if (i > -1 && i < f.length() - 1) {
            ext = f.substring(i + 1);
            int sep = ext.indexOf(File.separatorChar);
            // The dot must fall in the last path segment. For "a.b/c" the text after the dot is
            // "b/c", which holds a separator, so null is returned.
            if (sep > -1) {
                ext = null;
            }
        }
        return ext;
    }

    public static String getFileName(String f) {
        if (TextUtils.isEmpty(f))
            return null;

        // Everything after the last separator is kept, so "/sdcard/doc/a.txt" gives "a.txt". A
        // string with no separator is returned unchanged.
        int i = f.lastIndexOf(File.separator);
        if (i >= 0) {
            f = f.substring(i + 1);
        }
        return f;
    }

    /**
     * Gets the bytes of the file at the providing path
     * 
     * @param filePath
     *            The path of the file
     * @return The file bytes
     * @throws java.io.IOException
     * @throws java.io.FileNotFoundException
     *             If the given path doesn't point to a valid file
     */
    public static byte[] readFileBytes(String filePath) throws IOException {
        File f = new File(filePath);
        if (!f.exists()) {
            throw new FileNotFoundException(filePath);
        }

        FileInputStream fis = null;
        FileChannel fc = null;
        try {
            fis = new FileInputStream(f);
            fc = fis.getChannel();

            // The buffer is sized once from the channel size cast to int.
            ByteBuffer bf = ByteBuffer.allocate((int) fc.size());
            // read returns 0 once the buffer is full and -1 at end of file, and either one ends
            // the loop. An empty file gives a zero-length buffer, so this returns an empty array.
            while (fc.read(bf) > 0) {
                // Empty loop
            }
            byte[] bytes = bf.array();
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            // The error is logged and then rethrown. The finally block still closes the channel
            // and the stream, each in its own try, so one failed close does not skip the other.
            throw e;
        } finally {
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes sure that the directory exist. If it turns out not to exist, it
     * creates it. If there is a File that's not a directory, shall deletes the
     * File and make a directory <br>
     * If there's insufficient permission, silently no folder shall be created.
     */
    public static void ensureDirectory(File dir) {
        if (!dir.exists()) {
            // Try to make the directory
            dir.mkdirs();
        } else if (!dir.isDirectory()) {
            // A plain file in the way is replaced by a folder only if it can be deleted. If the
            // delete fails, nothing is created and no error is reported.
            if (dir.delete()) {
                // Try to make the directory again
                dir.mkdirs();
            }
        }
    }

    /** Just copy the file */
    public static synchronized boolean copyFile(String strTarget, String strDest) {
        boolean bRet = false;
        FileInputStream fin = null;
        FileOutputStream ofs = null;
        try {
            File file = new File(strTarget);
            if (file.exists() == false) {
                return bRet;
            }
            fin = new FileInputStream(strTarget);
            ofs = new FileOutputStream(strDest);
            int slen;
            // The file is streamed through a fixed 100 KB buffer, so memory use does not grow with
            // file size.
            byte[] buf = new byte[100 * 1024];

            while ((slen = fin.read(buf)) != -1) {
                ofs.write(buf, 0, slen);
            }
            ofs.flush();
            bRet = true;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                if (fin != null)
                    fin.close();
                if (ofs != null)
                    ofs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }

    /**
     * get size of folder
     * 
     * @param file
     * @return
     */
    public static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        long totalSize = 0;
        // For a non-directory the size is the file's length, which is 0 for a path that does not
        // exist.
        if (!file.isDirectory()) {
            totalSize = file.length();
        } else {
            File[] fileArray = file.listFiles();
            // listFiles returns null when the folder cannot be listed. That folder then counts as
            // 0, and the recursion keeps adding up its siblings.
            if (fileArray == null) {
                return 0;
            }
            for (File f : fileArray) {
                totalSize += getFolderSize(f);
            }
        }
        return totalSize;
    }

    /**
     * clear files in folder, folder will be removed after clearing
     * 
     * @param file
     */
    public static void deleteFile(File file) {
        // Passing keepRootFolder false removes the whole tree, including the given folder itself,
        // or removes the single file.
        clearFolder(file, false);
    }

    /**
     * Returns a clean file name, removing characters that are not recognized as
     * valid file name characters.
     * 
     * @param fileName
     *            The file name to clean from possibly invalid characters.
     * @return The cleaned file name.
     */
    public static String stripIllegalChars(String fileName) {
        String cleanName = fileName;
        if (!isValidFileName(cleanName)) {
            Pattern p = getInvalidCharPattern();
            // Splitting on the bad-character class and joining the pieces drops every match:
            // "a:b?c" becomes "abc". Names that are already valid skip this work.
            String[] chunks = p.split(cleanName);
            StringBuilder sb = new StringBuilder();
            for (String chunk : chunks) {
                sb.append(chunk);
            }
            cleanName = sb.toString();
        }
        return cleanName;
    }

    public static void writeBytes(byte[] bytes, File file)
            throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
        } finally {
            // The stream is closed even when write throws. Errors from write still reach the
            // caller, while errors from close are dropped.
            closeQuietly(fos);
        }
    }

    public static void writeString(String str, String encoding, File file)
            throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(str.getBytes(encoding));
        } finally {
            closeQuietly(fos);
        }
    }

    public static String readString(InputStream is, String encoding)
            throws IOException {
        // The whole stream is read into memory before decoding.
        return new String(readBytes(is), encoding);
    }

    public static byte[] readBytes(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The stream is read to the end and is not closed here; the caller still owns it.
        copyStream2(is, bos);
        return bos.toByteArray();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is swallowed; runtime exceptions from close still reach the caller.
            closeable.close();
        } catch (IOException e) {
            // Don't care
        }
    }

    public static void clearFolder(File file, boolean keepRootFolder) {
        removeFiles(file, keepRootFolder, false);
    }

    /**
     * clear files in folder
     * 
     * @param file
     *            folder
     * @param keepRootFolder
     *            keep root folder after clearing if keepRootFolder=true
     * @param onlyDirectories
     *            when true, the existence check is skipped and anything that
     *            is not a directory is deleted directly
     */
    public static void removeFiles(File file, boolean keepRootFolder, boolean onlyDirectories) {
        if (file == null) {
            return;
        }

        if (false == onlyDirectories) {
            if (false == file.exists()) {
                return;
            }
        }

        // A file is deleted at once. In directory-only mode, anything that is not a directory is
        // deleted, including a path that does not exist.
        if ((onlyDirectories && !file.isDirectory()) || file.isFile()) {
            file.delete();
            return;
        }

        File[] fileArray = file.listFiles();
        if (fileArray == null) {
            return;
        }
        // Children are removed depth-first before the folder itself. The folder can then be
        // deleted once empty, because File.delete fails on a folder that still has entries.
        for (File f : fileArray) {
            removeFiles(f, keepRootFolder, onlyDirectories);
        }
        if (!keepRootFolder) {
            file.delete();
        }
    }

    /* 
     * clear files in folder except
     * @param file -- folder
     * @param keepRootFolder -- keep root folder after clearing if keepRootFolder=true
     * @param strExceptDir
     */
    public static void clearFolderExcept(File file, boolean keepRootFolder, String strExceptDir) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }

        File[] fileArray = file.listFiles();
        if (fileArray == null) {
            return;
        }
        for (File f : fileArray) {
            String fName = f.getName();
            // Only a direct child whose name exactly matches strExceptDir is skipped. Every other
            // child gets clearFolder with the same keepRootFolder flag. With keepRootFolder true,
            // a child folder "cache" is emptied but kept.
            if (!fName.equals(strExceptDir))
                clearFolder(f, keepRootFolder);
        }
        if (!keepRootFolder) {
            file.delete();
        }
    }

    public static void copyAssetDir(Context context, String assetsPath, String destPath, boolean bOverWrite) {
        try {
            String[] filenames = context.getAssets().list(assetsPath);
            // An asset path with no listed entries is treated as a single file. An existing
            // destination is deleted first when bOverWrite is set; otherwise the copy is skipped
            // and the old file is kept.
            if (filenames == null || filenames.length == 0) {
                File file = new File(destPath);
                if (file.exists()) {
                    if (bOverWrite) {
                        deleteFile(file);
                    } else {
                        return;
                    }
                }
                copyAsset(context, assetsPath, destPath);
            } else {
                File dirFile = new File(destPath);
                if (!dirFile.exists()) {
                    // The destination folder is created before recursing, so each child copy has
                    // its parent. For example, "fonts" copied to dest/fonts recurses into
                    // "fonts/a.ttf" with target dest/fonts/a.ttf.
                    dirFile.mkdirs();
                }
                for (String fileName : filenames) {
                    copyAssetDir(context, assetsPath + "/" + fileName, destPath + "/" + fileName, bOverWrite);
                }
            }
        } catch (IOException e) {
            // Any IOException at this level is logged. The copy stops for this branch and no error
            // reaches the caller.
            e.printStackTrace();
        }
    }

    public static void copyAsset(Context context, String filePath, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(filePath);
            File outFile = new File(destPath);
            out = new FileOutputStream(outFile);
            copyStream(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        // It copies in 1 KB chunks until end of stream. Neither stream is closed here.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }

    /**
     * Copies the input stream to {@code os}.
     */
    public static void copyStream2(InputStream is, OutputStream os) throws IOException {
        // It works like copyStream but with an 8 KB buffer. The stream helpers that read a whole
        // stream, readBytes and writeStreamToFile, use this one.
        final byte[] buffer = new byte[8 * 1024];
        int read;
        while ((read = is.read(buffer)) != -1) {
            os.write(buffer, 0, read);
        }
    }

    /**
     * Holds the compiled bad-character pattern once getInvalidCharPattern first runs.
     */
    private static Pattern yondFatPattern = null;

    public static boolean isValidFileName(String fileName) {
        Pattern pattern = getInvalidCharPattern();
        Matcher matcher = pattern.matcher(fileName);
        // A name is valid only when no character from the pattern appears anywhere in it.
        return !matcher.find();
    }

    private static Pattern getInvalidCharPattern() {
        if (yondFatPattern == null) {
            // The class matches any one of \ / : * ? " | < >.
            yondFatPattern = Pattern.compile("[\\\\\\/\\:\\*\\?\\\"\\|\\<\\>]", Pattern.CASE_INSENSITIVE);
        }
        return yondFatPattern;
    }

    public static File getWritableDir(Context context) {
        boolean canReadExternalStorage;
        // Before Android M, or with no context, storage permission is taken as granted. A null
        // context therefore never reaches the branch below that dereferences it.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            canReadExternalStorage = true;
        } else {
            context = context.getApplicationContext();
            // The check is for WRITE_EXTERNAL_STORAGE; the variable name says read.
            canReadExternalStorage = context.getApplicationContext()
                    .checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) 
                    == PackageManager.PERMISSION_GRANTED;
        }
        
        if (canReadExternalStorage) {
        	try {
	            File sdcard = Environment.getExternalStorageDirectory();
	            // The public storage root is returned only if it is writable. Otherwise the two
	            // hard-coded card paths are tried, each needing to exist and be writable.
	            if ((sdcard != null) && sdcard.canWrite()) {
	                return sdcard;
	            }
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
            File external = new File("/mnt/sdcard");
            if (external.exists() && external.canWrite()) {
                return external;
            }
            external = new File("/storage/sdcard0");
            if (external.exists() && external.canWrite()) {
                return external;
            }
        } else {
            File destDir = null;
            try {
                destDir = context.getExternalFilesDir(null);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // If getExternalFilesDir throws, the same app folder is built by hand as
                    // Android/data/<package>/files under the external storage root.
                    destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Android" +
                            File.separator + "data" + File.separator + context.getApplicationInfo().packageName +
                            File.separator + "files");
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return null;
                }
            }
            if ((null != destDir)) {
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                // The folder is created if needed and returned only if it then exists and is
                // writable. Otherwise the method ends with null.
                if (destDir.exists() && destDir.canWrite()) {
                    return destDir;
                }
            }
        }
        return null;
    }


    //////////////////////////////////////////////////////// encryption/////////////////////////////////////////////////////////

    public static void writeFile(byte[] content, File filename) {
        // try-with-resources closes the stream. Errors are logged, not thrown, so the caller
        // cannot tell whether the write worked.
        try (FileOutputStream fos = new FileOutputStream(filename)) {
            fos.write(content);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads bytes from file and decrypt them.
     */
    public static byte[] readEncryptedFile(File file) {
        try {
            // A missing or unreadable file gives an empty array from readFileBytesSafe, so the
            // result is an empty array, not null. Null comes back only if decrypt throws.
            byte[] content = readFileBytesSafe(file);
            content = decrypt(content);
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Read file bytes without throwing IO exception.
     */
    private static byte[] readFileBytesSafe(File file) {
        try (BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file))) {
            // The buffer is sized from file.length() and filled by a single read. The buffer is
            // returned unless that read reports end of stream at once.
            byte[] buffer = new byte[(int) file.length()];
            int bytesRead = stream.read(buffer);
            if (bytesRead != -1) {
                return buffer;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }

    /**
     * Writes byte to file, bytes will be encrypted.
     */
    public static void writeEncryptedFile(File file, byte[] content) {
        try {
            // encrypt changes the caller's array in place, so after this call the caller's content
            // holds shifted bytes.
            content = encrypt(content);
            writeFile(content, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static byte[] encrypt(byte[] content) {
        for (int i = 0, length = content.length; i < length; i++) {
            byte b = content[i];
            // Byte addition wraps around: 0x7F plus 8 gives 0x87 (-121), and decrypt subtracting 8
            // brings it back to 0x7F. Every byte value survives a round trip.
            b += ENCRYPT_SHIFT;
            content[i] = b;
        }
        return content;
    }

    private static byte[] decrypt(byte[] content) {
        for (int i = 0, length = content.length; i < length; i++) {
            byte b = content[i];
            // This undoes encrypt on the same array in place, using the same wrap-around.
            b -= ENCRYPT_SHIFT;
            content[i] = b;
        }
        return content;
    }

    private static final byte ENCRYPT_SHIFT = 8;

    public static void writeStreamToFile(InputStream is, File file) throws IOException {
        // Data goes first to "<path>.tmp", with parent folders created. It is renamed onto the
        // target only after the copy and close finish, so the target never holds a half-written
        // copy.
        File tempFile = new File(file.getPath() + ".tmp");
        if (!tempFile.exists()) {
            FileUtils2.ensureDirectory(tempFile.getParentFile());
            tempFile.createNewFile();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempFile);
            copyStream2(is, fos);
        } finally {
            FileUtils2.closeQuietly(fos);
        }
        if (!tempFile.renameTo(file)) {
            // A failed rename throws an IOException with no message. The .tmp file is then left on
            // disk.
            throw new IOException();
        }
    }
}
