// Plain stand-in for the Sigmob (com.sigmob) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.sigmob.windad;

public interface OnStartListener {
    void onStartSuccess();

    void onStartFail(String msg);
}
