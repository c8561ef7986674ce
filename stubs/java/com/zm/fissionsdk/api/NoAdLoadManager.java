// Plain stand-in for the Fission (com.zm.fissionsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zm.fissionsdk.api;

import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;

/** The load manager the stand-in hands out after init: every request ends with no ad. */
final class NoAdLoadManager implements IFissionLoadManager {
    static final int ERROR_NO_AD = -1;
    static final String NO_AD = "no ad (stand-in SDK, no ad network)";

    @Override
    public void loadSplash(FissionSlot slot, AsyncSplashLoadListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    @Override
    public void loadInterstitial(FissionSlot slot, AsyncInterstitialLoadListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    @Override
    public void loadRewardVideo(FissionSlot slot, AsyncRewardVideoLoadListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    @Override
    public void loadNative(FissionSlot slot, NativeLoadListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    @Override
    public void loadDraw(FissionSlot slot, DrawLoadListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }
}
