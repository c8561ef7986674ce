package com.zj.zjsdkplug.internal.log;

import java.util.HashMap;

import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.parse.AdConfigParser;

/**
 * Builds the map of report fields for an ad unit. request_id is always tried. adn_name and
 * adn_pos_id are added only when a cached AdConfig and the unit's strategy both exist and the
 * matching flag (autoRefresh or reportEnabled) is set. Each put has its own try block, so one
 * failed lookup drops only that key.
 */
public class RequestParams {
    public static HashMap<String, Object> buildRequestParams(AdUnit adUnit) {
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("request_id", adUnit.slotId);
        } catch (Throwable th) {
        }
        AdConfig adConfig = ConfigManager.ConfigInstanceHolder.INSTANCE.getCachedEntry();
        AdStrategy adStrategy = adUnit.config;
        if (adConfig == null || adStrategy == null) {
            return params;
        }
        if (adConfig.autoRefresh) {
            try {
                params.put("adn_name", AdConfigParser.toExternalPlatformId(adStrategy.adType));
            } catch (Throwable th2) {
            }
        }
        if (adConfig.reportEnabled) {
            try {
                params.put("adn_pos_id", adStrategy.placement);
            } catch (Throwable th3) {
            }
        }
        return params;
    }
}
