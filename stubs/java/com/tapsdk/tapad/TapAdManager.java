// Plain stand-in for the TapAd (com.tapsdk.tapad) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.tapsdk.tapad;

public class TapAdManager {
}
