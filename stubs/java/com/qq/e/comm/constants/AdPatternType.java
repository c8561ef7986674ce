// Plain stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.qq.e.comm.constants;

/** Kinds of material (getAdPatternType). */
public class AdPatternType {
    public static final int NATIVE_VIDEO = 2;
}
