package com.zj.zjsdkplug.internal.session;

/**
 * What a native ad reports on its ad unit ({@link com.zj.zjsdkplug.internal.ad.AdUnit}
 * implements it): click, exposure, close, countdown end and errors.
 */
public interface AdSession {

    void reportClick();

    void expose();

    /**
     * Splash and interstitial ads call this on close too, not only rewarded ones.
     */
    void reportRewardClose();

    void onPause();

    void onError(int code, String message);
}
