// Stand-in for the host ad SDK interface com.zj.zjsdk.api.AdApi (not served): the calls the host hands to the plug-in's Api.
package com.zj.zjsdk.api;

import android.app.Activity;
import android.content.Context;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdLoadListener;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdLoadListener;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;
import com.zj.zjsdk.api.v2.h5.ZJH5AdLoadListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdk.api.v2.mini.ZJMiniProgramAdLoadListener;
import com.zj.zjsdk.api.v2.movie.ZJMovieAdLoadListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdLoadListener;
import com.zj.zjsdk.api.v2.news.ZJNewsAdLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener;
import com.zj.zjsdk.api.v2.task.ZJTaskAdLoadListener;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdConfig;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdLoadListener;

public interface AdApi {

    void init(Context appContext, Object config, ZjSdk.ZjSdkInitListener listener) throws Exception;

    void init(Context appContext, String appId, ZjSdk.ZjSdkInitListener listener);

    void initWithoutStart(Context appContext, Object config) throws Exception;

    void start(Object listener);

    void setProgrammaticState(int programmaticState);

    boolean setPersonalizedState(int personalizedState);

    void nativeAd(String codeId, int width, ZJNativeAdLoadListener listener);

    void nativeAd(Activity activity, String codeId, int width, int offset, int count, ZJNativeAdLoadListener listener);

    void h5Ad(String codeId, ZjUser user, ZJH5AdLoadListener listener);

    void contentAd(String channelId, int type, ZJContentAdLoadListener listener);

    void splashAd(Activity activity, String codeId, int width, int height, ZJSplashAdLoadListener listener);

    void rewardedAd(Activity activity, String codeId, String userId, String rewardName, boolean showDialog,
                    int openVideoType, ZJRewardedAdLoadListener listener);

    void rewardedAd(Activity activity, String codeId, String userId, String rewardName, boolean showDialog,
                    ZJRewardedAdLoadListener listener);

    void rewardedAd(Activity activity, String codeId, String userId, String extraInfo, String rewardName,
                    boolean showDialog, int openVideoType, ZJRewardedAdLoadListener listener, int showType);

    void drawAd(String codeId, int count, int width, int height, ZJDrawAdLoadListener listener);

    void task(String channelId, String channelTitle, ZJTaskAdLoadListener listener);

    void news(String channelId, String channelTitle, ZJNewsAdLoadListener listener);

    void movieAd(String codeId, boolean muted, ZJMovieAdLoadListener listener);

    void movieAd(Activity activity, String codeId, boolean muted, ZJMovieAdLoadListener listener);

    void interstitialAd(Activity activity, String codeId, String adSize, boolean autoSize,
                        ZJInterstitialAdLoadListener listener);

    void interstitialAd(Activity activity, String codeId, String adSize, boolean autoSize, int rightCloseAlpha,
                        ZJInterstitialAdLoadListener listener);

    void nativeExpressAd(Activity activity, String codeId, int width, int height, int count, boolean autoPlay,
                         ZJNativeExpressAdLoadListener listener);

    void tubeAd(String codeId, ZJTubeAdConfig adConfig, ZJTubeAdLoadListener listener);

    void miniProgram(String appId, ZJMiniProgramAdLoadListener listener);

    void registerJSBridge(Activity activity, Object jsBridge);

    void unregisterJSBridge(Object jsBridge);
}
