package com.tencent.tbs.ug.component.service.licensing;

import android.content.Context;

import com.tencent.mtt.external.reader.internal.BeaconReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the licence library's analysis data (action codes) to the component's statistics.
 */
public class AnalysisDataReporter {

    private String packageName = "";

    public void init(Context context) {
        packageName = context.getPackageName();
    }

    public void report(Map<String, Object> data) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            // Values of any type are sent as text, and a null value becomes "null".
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // Put last, so a "package_name" in data is replaced. It stays empty until init runs.
        params.put("package_name", packageName);
        BeaconReporter.instance().report("license_action", params);
    }
}
