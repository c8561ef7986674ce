// Plain stand-in for the Qlick (com.zj.adx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adx.sdk.interf;

/** A native ad that the app renders itself. */
public interface QlickRenderAd extends QlickNativeAd {
}
