package com.zj.zjsdkplug.internal.preload;

import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.config3.PlatformConfig;
import com.zj.zjsdkplug.internal.config3.PlatformConfigTable;

import org.json.JSONArray;

/**
 * Applies the config's preload list: each placement id named there keeps its losing bids in
 * BidCache for the next request (PlatformConfig.needPreload).
 */
public class AdPreloader {

    /**
     * A null list or a missing config table changes nothing. Unknown ids are skipped, and flags
     * are only set here, never cleared.
     */
    public static void preload(JSONArray placementIds) {
        PlatformConfigTable table = ConfigManager.ConfigInstanceHolder.INSTANCE.configTable;
        if (placementIds == null || table == null || table.adsByKey == null) {
            return;
        }
        for (int i = 0; i < placementIds.length(); i++) {
            PlatformConfig config = table.adsByKey.get(placementIds.optString(i));
            if (config != null) {
                config.needPreload = true;
            }
        }
    }
}
