// Plain stand-in for the TopOn (com.anythink) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.anythink.core.basead.adx.api;

import java.util.HashSet;
import java.util.Set;

/** The placements loaded in ADX mode. */
public class ATAdxSetting {
    private static final ATAdxSetting INSTANCE = new ATAdxSetting();
    private final Set<String> adxPlacements = new HashSet<>();

    public static ATAdxSetting getInstance() {
        return INSTANCE;
    }

    public synchronized void openAdxNetworkMode(String placementId) {
        adxPlacements.add(placementId);
    }
}
