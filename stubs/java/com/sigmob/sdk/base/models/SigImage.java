// Plain stand-in for the Sigmob (com.sigmob) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.sigmob.sdk.base.models;

/** One picture of a native ad. */
public interface SigImage {
    String getImageUrl();

    int getWidth();

    int getHeight();
}
