// Plain stand-in for the Ptg ad SDK's text helper (com.zj.adsdk, not served): the member the plug-in calls.
package com.zj.adsdk.lib.utils;

public class TextUtil {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
