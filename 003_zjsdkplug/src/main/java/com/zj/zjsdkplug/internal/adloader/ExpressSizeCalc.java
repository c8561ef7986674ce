package com.zj.zjsdkplug.internal.adloader;

import com.zj.zjsdkplug.internal.config3.AdStrategy;

/**
 * Width-to-height ratios of the self-drawn express views, from the placement's extras:
 * "native_size" for the media (as the Pangle feed loader reads it, 16:9 = 1.78 when unset) and
 * "banner_size" for the strip-shaped cards (as the Pangle banner loader reads it, 640:100 = 6.4).
 */
public class ExpressSizeCalc {

    /**
     * The media ratio the placement sets, or 0 (unconstrained) when it sets none.
     */
    public static float calcRatio(AdStrategy strategy) {
        // An unset value reads 0 here, not getRatio's 1.78, and negative values are clamped to 0.
        return Math.max(0f, strategy.extras.getFloat("native_size", 0f));
    }

    /**
     * The whole card's ratio for an express layout: the row and strip layouts (7 to 10) are
     * banner-shaped, the others follow the media.
     */
    public static float getRatio(int layoutType, AdStrategy strategy) {
        // 7 and 10 are inclusive.
        if (layoutType >= 7 && layoutType <= 10) {
            return strategy.extras.getFloat("banner_size", 6.4f);
        }
        // Example: a card 1080 px wide at 1.78 is about 607 px high.
        return strategy.extras.getFloat("native_size", 1.78f);
    }
}
