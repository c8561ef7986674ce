package com.zj.zjsdkplug.internal.adloader;

import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.config3.AdStrategy;

/**
 * Display switches a source's config (strategy extras) carries.
 */
public class AdConfigUtil {

    /** A click on the ad also closes it: extras click_to_close = 1. */
    public static boolean isClickToClose(AdStrategy strategy) {
        // A missing key reads as 0, so only an explicit 1 turns this on; a null strategy gives
        // false.
        return strategy != null && strategy.extras.getInt("click_to_close", 0) == 1;
    }

    /**
     * Called by the native wrappers before they build their view from the unit's config: the ad
     * mark extras the views read (ad_mark_style, ad_mark_bg) get the given defaults where the
     * source's config has none. A unit without a config is left alone.
     */
    public static void prepare(AdUnit unit, String adMarkBg) {
        AdStrategy strategy = unit != null ? unit.config : null;
        if (strategy == null) {
            return;
        }
        // putIfAbsent keeps any value the source's config already carries and only fills the gap,
        // with style 0.
        strategy.extras.putIfAbsent("ad_mark_style", 0);
        // With no background given, no ad_mark_bg key is written.
        if (adMarkBg != null) {
            strategy.extras.putIfAbsent("ad_mark_bg", adMarkBg);
        }
    }

    /**
     * This overload and the next two all do the same as prepare(unit, null).
     */
    public static void prepare(AdUnit unit) {
        prepare(unit, null);
    }

    public static void apply(AdUnit unit) {
        prepare(unit, null);
    }

    public static void applyConfig(AdUnit unit) {
        prepare(unit, null);
    }
}
