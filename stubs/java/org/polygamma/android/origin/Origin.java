// Plain stand-in for the Origin (org.polygamma.android.origin) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package org.polygamma.android.origin;

import android.content.Context;

public class Origin {
    static OriginOptions options;

    public static void initializeWithOptions(Context context, OriginOptions originOptions) {
        options = originOptions;
    }
}
