// Plain stand-in for the TopOn (com.anythink) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.anythink.core.api;

/** A placement's state: its best ready ad, if any. */
public class ATAdStatusInfo {
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(ATAdInfo topAdInfo) {
        this.topAdInfo = topAdInfo;
    }

    public boolean isReady() {
        return topAdInfo != null;
    }

    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
