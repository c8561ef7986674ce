// Plain stand-in for the Pangle/CSJ (com.bytedance.sdk.openadsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.openadsdk;

/** A vertical full-screen (draw) feed ad. */
public interface TTDrawFeedAd extends TTFeedAd {
}
