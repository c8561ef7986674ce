// Plain stand-in for the Origin (org.polygamma.android.origin) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package org.polygamma.android.origin;

import java.util.ArrayList;
import java.util.List;

public class OriginOptions {
    final List<Integer> capabilities = new ArrayList<>();

    public OriginOptions addCapability(int capability) {
        capabilities.add(capability);
        return this;
    }

    public OriginOptions addStaticDeviceId(String name, String value, boolean allowed) {
        return this;
    }
}
