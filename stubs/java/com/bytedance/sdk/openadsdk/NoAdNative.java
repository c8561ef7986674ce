// Plain stand-in for the Pangle/CSJ (com.bytedance.sdk.openadsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.openadsdk;

/** The loader the stand-in hands out: every request ends with no ad. */
final class NoAdNative implements TTAdNative {
    @Override
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        // Fails at once without a request; the real loader asks the ad network.
        listener.onSplashLoadFail(new CSJAdError(ERROR_NO_AD, NO_AD));
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    @Override
    public void loadDrawFeedAd(AdSlot adSlot, DrawFeedAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }
}
