// Plain stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.qq.e.comm.pi;

/** What an ad is made of; pattern type 2 is video. */
public interface AdData {
    int getAdPatternType();
}
