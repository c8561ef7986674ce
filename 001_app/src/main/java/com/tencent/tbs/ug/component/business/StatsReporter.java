package com.tencent.tbs.ug.component.business;

import android.content.Context;

import com.tencent.mtt.external.reader.internal.BeaconReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of the open reader session: each event carries the file type and key of the session
 * and the extra set for it.
 */
public final class StatsReporter {

    /**
     * One shared instance. prepare and setExtra change what every later report in the process
     * carries.
     */
    private static final StatsReporter instance = new StatsReporter();

    private String fileExt = "";

    private String fileKey = "";

    private String extra;

    public static StatsReporter getInstance() {
        return instance;
    }

    public synchronized void prepare(String fileExt, String fileKey) {
        this.fileExt = fileExt;
        this.fileKey = fileKey;
    }

    public synchronized void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Synchronized with prepare and setExtra so that no event mixes the ext of one session with
     * the key of another.
     */
    public synchronized void report(String event, String value) {
        Map<String, String> params = sessionParams();
        params.put("value", value);
        BeaconReporter.instance().report(event, params);
    }

    public synchronized void reportEvent(String event, String description, Context context) {
        Map<String, String> params = sessionParams();
        params.put("description", description);
        params.put("package_name", context.getPackageName());
        BeaconReporter.instance().report(event, params);
    }

    public synchronized void reportEvent(String event, String description) {
        Map<String, String> params = sessionParams();
        params.put("description", description);
        BeaconReporter.instance().report(event, params);
    }

    private Map<String, String> sessionParams() {
        Map<String, String> params = new HashMap<>();
        // ext and key are empty strings until prepare runs.
        params.put("ext", fileExt);
        params.put("key", fileKey);
        // extra is left out rather than sent as null, and setExtra(null) drops it again.
        if (extra != null) {
            params.put("extra", extra);
        }
        return params;
    }
}
