package com.tencent.tbs.ug.component.business;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.util.Locale;

/**
 * What one reader session shows: the file, where its data sits and how tall the content area is.
 */
public class DisplayConfig {

    private String filePath = "";
    private String fileExt = "";
    private String dataPath = "";
    private String markerPath = "";
    private String sourcePath = "";
    private int contentHeight;
    private int statusBarColor;
    private boolean streamMode;
    private boolean streamPending;

    /**
     * Folder of a plug-in's native libraries for filePath: pluginDir's "libs" folder, or, for a
     * private copy, one named after the file's folder.
     */
    public static String getLibsDir(Context context, String filePath, String pluginDir, boolean privateCopy) {
        File base = new File(pluginDir, "libs");
        if (privateCopy && filePath != null) {
            base = new File(base, Integer.toHexString(new File(filePath).getParent().hashCode()));
        }
        return base.getAbsolutePath();
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath == null ? "" : filePath;
    }

    /** Lower-case extension, without the dot. */
    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt == null ? "" : fileExt.toLowerCase(Locale.ROOT);
    }

    /** The file's type: its extension. */
    public String getFileType() {
        return fileExt;
    }

    public String getFileName() {
        return new File(sourcePath.isEmpty() ? filePath : sourcePath).getName();
    }

    /** Identifies the file across sessions: its path and size. */
    public String getFileKey() {
        File file = new File(filePath);
        return file.getAbsolutePath() + ":" + file.length();
    }

    /** Folder the reader may write its working files to. */
    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath == null ? "" : dataPath;
    }

    public void setMarkerPath(String markerPath) {
        this.markerPath = markerPath == null ? "" : markerPath;
    }

    /** The original path of a file the reader opens from a copy (stream mode). */
    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath == null ? "" : sourcePath;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setStreamMode(boolean streamMode) {
        this.streamMode = streamMode;
    }

    public void setStreamPending(boolean streamPending) {
        this.streamPending = streamPending;
    }

    /** Request parameters for opening this file elsewhere. */
    public Bundle getReqParams(Context context) {
        Bundle params = new Bundle();
        params.putString("filePath", filePath);
        params.putString("fileExt", fileExt);
        params.putString("callerPackage", context.getPackageName());
        return params;
    }
}
