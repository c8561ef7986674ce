package app.office.base.file;

import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies of saved workbooks to where the user asked for them. */
public final class FileUtil {

    private FileUtil() {
    }

    public static void copyFile(String from, String to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                // read on a non-empty buffer never returns 0, so the loop ends only at end of
                // stream (-1).
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The nested finally blocks close the output before the input, even when the copy
                // throws.
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Copies the saved file to dest; the result tells "errcode" (0 or -1) and "filename". */
    public static void writeTo(String saved, String dest, Bundle result) throws IOException {
        copyFile(saved, dest);
        // An empty copy counts as failure (-1). A copy that fails throws before result is touched.
        result.putInt("errcode", new File(dest).length() > 0 ? 0 : -1);
        result.putString("filename", dest);
    }

    /**
     * Puts the saved workbook (xlsx) next to the original: under the original's name with the
     * xlsx extension when replacing it (the original is then removed), else under the first free
     * "name(n).xlsx". Returns the path written.
     */
    public static String saveFile(String original, String saved, boolean replace) throws IOException {
        File source = new File(original);
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension is dropped: "a.b.xls" gives base "a.b". A name such as ".xls"
        // keeps its whole name, since dot > 0 fails.
        String base = new File(source.getParentFile(), dot > 0 ? name.substring(0, dot) : name).getPath();
        String target = base + ".xlsx";
        if (!replace) {
            // Tries book.xlsx first, then book(1).xlsx, book(2).xlsx and so on, until a name is
            // free.
            for (int n = 1; new File(target).exists(); n++) {
                target = base + "(" + n + ").xlsx";
            }
        }
        copyFile(saved, target);
        // When the original is already the target xlsx, the copy has just replaced it, so it must
        // not be deleted.
        if (replace && !target.equals(original)) {
            source.delete();
        }
        return target;
    }
}
