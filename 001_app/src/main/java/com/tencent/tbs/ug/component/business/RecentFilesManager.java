package com.tencent.tbs.ug.component.business;

import android.os.Bundle;

import com.tencent.tbs.ug.component.business.ui.RecentFileInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * Files the reader opened, latest first (at most MAX_FILES), kept in the reader's settings.
 */
public final class RecentFilesManager {

    private static final String KEY = "reader_recent_files";

    private static final int MAX_FILES = 20;

    private static final RecentFilesManager instance = new RecentFilesManager();

    public static RecentFilesManager getInstance() {
        return instance;
    }

    /** Puts the file first, with now as its last read time. */
    public synchronized void record(String filePath) {
        // Synchronized so that two records cannot each read the old list and overwrite one
        // another's entry.
        JSONArray files = load();
        JSONArray updated = new JSONArray();
        try {
            // The new entry goes first. Older entries follow in order, without this path, up to 20
            // in all. For example, a full list of 20 that holds the path keeps the other 19, and a
            // full list without it drops its oldest entry.
            updated.put(new JSONObject().put("path", filePath).put("time", System.currentTimeMillis()));
            for (int i = 0; i < files.length() && updated.length() < MAX_FILES; i++) {
                JSONObject file = files.optJSONObject(i);
                // filePath must not be null.
                if (file != null && !filePath.equals(file.optString("path"))) {
                    updated.put(file);
                }
            }
        } catch (JSONException e) {
            return;
        }
        ReaderSettings.getInstance().putStringAsync(KEY, updated.toString());
    }

    /** The recorded files that still exist; extraData is a Bundle with "lastReadTime". */
    public synchronized ArrayList<RecentFileInfo> getRecentFiles() {
        ArrayList<RecentFileInfo> result = new ArrayList<>();
        JSONArray files = load();
        for (int i = 0; i < files.length(); i++) {
            JSONObject file = files.optJSONObject(i);
            File path = file == null ? null : new File(file.optString("path"));
            // Entries whose file is gone are skipped here but stay in the stored list until record
            // pushes them out.
            if (path == null || !path.isFile()) {
                continue;
            }
            RecentFileInfo info = new RecentFileInfo();
            info.filePath = path.getAbsolutePath();
            info.fileName = path.getName();
            info.fileSize = path.length();
            info.isLocal = true;
            // An entry without "time" gives 0.
            info.lastReadTime = file.optLong("time");
            Bundle extra = new Bundle();
            extra.putString(RecentFileInfo.LAST_READ_TIME_KEY, String.valueOf(info.lastReadTime));
            info.extraData = extra;
            result.add(info);
        }
        return result;
    }

    private JSONArray load() {
        try {
            // An absent key gives an empty list. An unreadable value also gives an empty list, and
            // the next record then overwrites it.
            return new JSONArray(ReaderSettings.getInstance().getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
