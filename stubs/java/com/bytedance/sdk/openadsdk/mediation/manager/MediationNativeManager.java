// Plain stand-in for the Pangle/CSJ (com.bytedance.sdk.openadsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.openadsdk.mediation.manager;

/** The mediation side of a feed ad. */
public interface MediationNativeManager {
    boolean isExpress();
}
