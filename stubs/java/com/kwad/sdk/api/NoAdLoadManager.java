// Plain stand-in for the Kuaishou (com.kwad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.kwad.sdk.api;

/** The load manager the stand-in hands out after init: every ad request ends with no ad; content and short-drama pages are placeholder pages. */
final class NoAdLoadManager implements KsLoadManager {
    static final String NO_AD = "no ad (stand-in SDK, no ad network)";

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    @Override
    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage("快手内容", 0xFF4A6FA5, "ks-" + scene.posId);
    }

    @Override
    public KsTubePage loadTubePage(KsScene scene, com.kwad.sdk.api.tube.KSTubeParam param) {
        return new KsTubePage("快手短剧", 0xFFA5564A, "ks-" + scene.posId);
    }

    @Override
    public KsContentPage loadFeedPage(KsScene scene) {
        return new KsContentPage("快手内容", 0xFF4A6FA5, "ks-" + scene.posId);
    }

    @Override
    public KsContentPage loadHorizontalFeedPage(KsScene scene) {
        return new KsContentPage("快手内容", 0xFF4A6FA5, "ks-" + scene.posId);
    }

    @Override
    public KsContentPage loadHorizontalPlayFeedPage(KsScene scene) {
        return new KsContentPage("快手内容", 0xFF4A6FA5, "ks-" + scene.posId);
    }

    @Override
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    @Override
    public void loadBannerAd(KsScene scene, BannerAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    @Override
    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    @Override
    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }
}
