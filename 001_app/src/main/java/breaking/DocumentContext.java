package breaking;

import android.app.Activity;
import android.content.Context;

/**
 * What a document's engine shares while it opens one file: the host activity, the file, the
 * plug-in's library and temporary folders and the office theme. A context made from another one
 * starts with its activity and folders (a chart drawn inside a sheet).
 */
public class DocumentContext {
    private Activity activity;
    private String filePath;
    private String libsPath;
    private String tempPath;
    private Object theme;

    public DocumentContext() {
    }

    /**
     * All five fields are copied, including the file and the theme. A null parent gives an empty
     * context.
     */
    public DocumentContext(DocumentContext parent) {
        if (parent != null) {
            this.activity = parent.activity;
            this.filePath = parent.filePath;
            this.libsPath = parent.libsPath;
            this.tempPath = parent.tempPath;
            this.theme = parent.theme;
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        // The activity serves as the Android context. It is null until setActivity is called.
        return activity;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLibsPath() {
        return libsPath;
    }

    public void setLibsPath(String libsPath) {
        this.libsPath = libsPath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public Object getTheme() {
        return theme;
    }

    public void setTheme(Object theme) {
        this.theme = theme;
    }

    /** Forgets what belonged to the previous document (its theme); file and folders stay. */
    public void reset() {
        // Only the theme is cleared. The activity, file and folders are kept for the next
        // document.
        this.theme = null;
    }

    /** The document's title: its file name without the extension. */
    public String getTitle() {
        if (filePath == null) {
            return "";
        }
        String name = new java.io.File(filePath).getName();
        // dot > 0 keeps a name that starts with a dot whole. "a.b.xls" gives "a.b", and ".data"
        // stays ".data".
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The numbers of a cell range ("Sheet1!B2:B5") a chart plots; null for a document without cells. */
    public double[] getCellValues(String range) {
        // This context holds no cells, so it always answers null.
        return null;
    }
}
