// Plain stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.baidu.mobads.sdk.api;

/** The SDK's own feed ad class (the stand-in never creates one). */
public abstract class XAdNativeResponse implements NativeResponse {
}
