package com.zj.zjsdkplug.internal.adloader;

import com.zj.zjsdkplug.internal.config3.AdStrategy;

/**
 * Display switches a source's config (strategy extras) carries.
 */
public class AdConfigUtil {

    /** A click on the ad also closes it: extras click_to_close = 1. */
    public static boolean isClickToClose(AdStrategy strategy) {
        return strategy != null && strategy.extras.getInt("click_to_close", 0) == 1;
    }
}
