package com.tencent.tbs.ug.component.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.tencent.tbs.ug.component.DisplayUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Locale;

/**
 * What one reader session shows: the file, where its data sits and how tall the content area is.
 */
public class DisplayConfig {

    /** Look of the reader's title bar and menus. */
    public enum ReaderStyle {
        MINIQB_FILEREADER_DEFAULT_STYLE,
        MINIQB_FILEREADER_WECHAT_STYLE,
        MINIQB_FILEREADER_QQ_STYLE
    }

    /** Opened in the reader's own full-screen dialog, under its title bar. */
    public static final int ENTRY_DIALOG = 0;

    /** Opened in the caller's layout, which has its own title. */
    public static final int ENTRY_EMBEDDED = 1;

    /** Menu entries of the title bar: send, recent files, open in another app. */
    public static final int MENU_SEND = 268435456;
    public static final int MENU_RECENT = 1048576;
    public static final int MENU_OTHER_APP = 16777216;

    private String filePath = "";
    private String fileExt = "";
    private String dataPath = "";
    private String markerPath = "";
    private String sourcePath = "";
    private int contentHeight;
    private int statusBarColor;
    private boolean streamMode;
    private boolean streamPending;
    private int style = ReaderStyle.MINIQB_FILEREADER_DEFAULT_STYLE.ordinal();
    private int entryType = ENTRY_EMBEDDED;
    private int topBarColor = Color.WHITE;
    private int titleBarHeight = DisplayUtils.dpToPx(48);
    private String customTitle;
    private JSONArray menuConfig;
    private int menuItems = MENU_SEND | MENU_RECENT | MENU_OTHER_APP;
    private boolean menuVisible = true;
    private String menuAction;
    private boolean broadcastMode;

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

    /** Folder a reader writes what it renders to: the data path. */
    public String getOutputDir() {
        return dataPath;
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

    /** Ordinal of the ReaderStyle. */
    public int getStyle() {
        return style;
    }

    /** How the reader was opened: ENTRY_DIALOG or ENTRY_EMBEDDED. */
    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public int getTopBarColor() {
        return topBarColor;
    }

    /** Height of the title bar in pixels. */
    public int getTitleBarHeight() {
        return titleBarHeight;
    }

    public int getTopBarHeight() {
        return titleBarHeight;
    }

    public boolean hasCustomTitle() {
        return customTitle != null && !customTitle.isEmpty();
    }

    public String getCustomTitle() {
        return customTitle;
    }

    /** The caller's own menu entries: objects with "id", "text" and an optional "iconResId". */
    public JSONArray getMenuConfig() {
        return menuConfig;
    }

    public boolean isMenuItemEnabled(int item) {
        return (menuItems & item) != 0;
    }

    public void setMenuVisible(boolean menuVisible) {
        this.menuVisible = menuVisible;
    }

    public boolean isMenuAllowed() {
        return menuVisible;
    }

    /** Whether the caller's menu entries are sent as broadcasts rather than started. */
    public boolean isBroadcastMode() {
        return broadcastMode;
    }

    /**
     * The Intent a caller's menu entry sends: the caller's action, to the caller's package, with
     * the entry's id and text and the file shown.
     */
    public Intent buildMenuIntent(Context context, int menuId) {
        Intent intent = new Intent(menuAction);
        intent.setPackage(context.getPackageName());
        for (int i = 0; menuConfig != null && i < menuConfig.length(); i++) {
            JSONObject item = menuConfig.optJSONObject(i);
            if (item != null && item.optInt("id") == menuId) {
                intent.putExtra("text", item.optString("text"));
            }
        }
        intent.putExtra("menuId", menuId);
        intent.putExtra("filePath", filePath);
        if (!broadcastMode) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
