// Plain stand-in for the Pangle short-drama DJX (com.bytedance.sdk.djx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.djx;

import java.util.Map;

/** The outcome of an unlock ad the host showed. */
public class DJXRewardAdResult {
    public final boolean success;
    public final Map<String, Object> extra;

    public DJXRewardAdResult(boolean success, Map<String, Object> extra) {
        this.success = success;
        this.extra = extra;
    }
}
