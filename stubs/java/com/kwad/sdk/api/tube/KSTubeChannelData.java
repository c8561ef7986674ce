// Plain stand-in for the Kuaishou (com.kwad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.kwad.sdk.api.tube;

/** A channel of the short-drama page. */
public class KSTubeChannelData {
}
