// Plain stand-in for the Sigmob (com.sigmob) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdError;

/** Show and click events of a bound native ad. */
public interface NativeADEventListener {
    void onAdExposed();

    void onAdClicked();

    void onAdDetailShow();

    void onAdDetailDismiss();

    void onAdError(WindAdError error);
}
