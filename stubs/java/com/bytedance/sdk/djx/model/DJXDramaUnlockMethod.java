// Plain stand-in for the Pangle short-drama DJX (com.bytedance.sdk.djx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockMethod { METHOD_AD, METHOD_PAY }
