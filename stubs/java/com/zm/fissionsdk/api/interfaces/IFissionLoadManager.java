// Plain stand-in for the Fission (com.zm.fissionsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zm.fissionsdk.api.interfaces;

import com.zm.fissionsdk.api.FissionSlot;
import java.util.List;

/** Loads ads; the stand-in has no ad network behind it, so every load ends in the listener's onError. */
public interface IFissionLoadManager {
    void loadSplash(FissionSlot slot, AsyncSplashLoadListener listener);

    void loadInterstitial(FissionSlot slot, AsyncInterstitialLoadListener listener);

    void loadRewardVideo(FissionSlot slot, AsyncRewardVideoLoadListener listener);

    void loadNative(FissionSlot slot, NativeLoadListener listener);

    void loadDraw(FissionSlot slot, DrawLoadListener listener);

    interface AsyncSplashLoadListener {
        void onError(int code, String msg);

        void onLoad(List<IFissionSplash> ads);

        void onMaterialCached();

        void onMaterialCacheFailed(int code, String msg);
    }

    interface AsyncInterstitialLoadListener {
        void onError(int code, String msg);

        void onLoad(List<IFissionInterstitial> ads);

        void onMaterialCached();

        void onMaterialCacheFailed(int code, String msg);
    }

    interface AsyncRewardVideoLoadListener {
        void onError(int code, String msg);

        void onLoad(List<IFissionRewardVideo> ads);

        void onMaterialCached();

        void onMaterialCacheFailed(int code, String msg);
    }

    interface NativeLoadListener {
        void onError(int code, String msg);

        void onLoad(List<IFissionNative> ads);
    }

    interface DrawLoadListener {
        void onError(int code, String msg);

        void onLoad(List<IFissionDraw> ads);
    }
}
