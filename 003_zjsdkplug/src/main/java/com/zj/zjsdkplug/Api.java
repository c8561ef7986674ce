package com.zj.zjsdkplug;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdLoadListener;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdType;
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
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder.ContextProvider;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.config2.ConfigStore;
import com.zj.zjsdkplug.internal.adloader2.ContentAdLoader;
import com.zj.zjsdkplug.internal.adloader2.DrawAdLoader;
import com.zj.zjsdkplug.internal.adloader2.H5AdLoader;
import com.zj.zjsdkplug.internal.adloader2.InterstitialAdLoader;
import com.zj.zjsdkplug.internal.adloader2.MiniProgramAdLoader;
import com.zj.zjsdkplug.internal.adloader2.MovieAdLoader;
import com.zj.zjsdkplug.internal.adloader2.NativeAdLoader;
import com.zj.zjsdkplug.internal.adloader2.NativeExpressAdLoader;
import com.zj.zjsdkplug.internal.adloader2.RewardedAdLoader;
import com.zj.zjsdkplug.internal.adloader2.SplashAdLoader;
import com.zj.zjsdkplug.internal.adloader2.TubeAdLoader;
import com.zj.zjsdkplug.internal.jsbridge.JsBridge;
import com.zj.zjsdkplug.internal.log.Functions;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * Implements AdApi by delegating every ad request to a type-specific loader. Each loader is
 * created only after ContextProvider reports readiness, so calls made before init completes are
 * deferred rather than dropped.
 */
public class Api implements AdApi {

    @Override
    public void init(final Context appContext, final Object config, final ZjSdk.ZjSdkInitListener listener) throws Exception {
        // The config object is converted by ConfigStore.fromConfig before init. A conversion
        // failure propagates to the caller as the declared Exception, and init is then never
        // reached.
        ContextProvider.init(appContext, ConfigStore.fromConfig(config), listener);
    }

    @Override
    public void init(final Context appContext, final String appId, final ZjSdk.ZjSdkInitListener listener) {
        // Builds the config from the app id alone, so unlike the Object overload, no checked
        // exception is declared.
        ContextProvider.init(appContext, new ConfigStore(appId), listener);
    }

    @Override
    public void initWithoutStart(final Context appContext, final Object config) throws Exception {
        // Initialises without starting; start(Object) must be called afterwards to begin.
        ContextProvider.initWithoutStart(appContext, ConfigStore.fromConfig(config));
    }

    @Override
    public void start(final Object config) {
        // The raw config object is handed over as given, without going through ConfigStore.
        ContextProvider.start(config);
    }

    @Override
    public void setProgrammaticState(final int programmaticState) {
        // Any failure while setting the state is swallowed, so the caller gets no signal that it
        // failed. Compare setPersonalizedState, which reports the outcome.
        try {
            ContextProvider.setProgrammatic(programmaticState);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public boolean setPersonalizedState(final int personalizedState) {
        boolean ret;
        // Returns true only if setPersonalized completed without throwing anything, including
        // Errors.
        try {
            ContextProvider.setPersonalized(personalizedState);
            ret = true;
        } catch (Throwable ignore) {
            ret = false;
        }
        return ret;
    }

    @Override
    public void nativeAd(@NonNull final String codeId, final int width,
                         @NonNull final ZJNativeAdLoadListener listener) {
        // Delegates with no Activity and zero for both offset and count. Whatever those zeros mean
        // is decided by NativeAdLoader.
        nativeAd(null, codeId, width, 0, 0, listener);
    }

    @Override
    public void nativeAd(@Nullable final Activity activity, @NonNull final String codeId, final int width,
                         final int offset, final int count, @NonNull final ZJNativeAdLoadListener listener) {
        // The callback receives an error code, where 0 means ready. Any other value is forwarded
        // to the listener unchanged, so the caller gets exactly one of a load or an onError.
        ContextProvider.runWhenReady(new Functions.BiFunction<Integer, String, Void>() {
            @Override
            public Void apply(Integer error, String errorMessage) {
                // error is an Integer compared with ==, which unboxes it. A null error here would
                // throw NullPointerException inside the callback.
                if (error == 0) {
                    new NativeAdLoader(activity, codeId, count, width, offset, listener).load();
                } else {
                    listener.onError(error, errorMessage);
                }
                return null;
            }
        });
    }

    @Override
    public void h5Ad(@NonNull final String codeId, @NonNull final ZjUser user, @Nullable final ZJH5AdLoadListener listener) {
        ContextProvider.runWhenReady(new Functions.BiFunction<Integer, String, Void>() {
            @Override
            public Void apply(Integer error, String errorMessage) {
                // Unlike the other methods, the listener may be null here. On failure the error is
                // silently dropped, while on success the null listener is still passed to
                // H5AdLoader.
                if (error == 0) {
                    new H5AdLoader(codeId, user, listener).load();
                } else if (listener != null) {
                    listener.onError(error, errorMessage);
                }
                return null;
            }
        });
    }

    @Override
    public void contentAd(@NonNull final String channelId, @ZJContentAdType final int type,
                          @NonNull final ZJContentAdLoadListener listener) {
        ContextProvider.runWhenReady(new Functions.BiFunction<Integer, String, Void>() {
            @Override
            public Void apply(Integer error, String errorMessage) {
                if (error == 0) {
                    new ContentAdLoader(channelId, type, listener).load();
                } else {
                    listener.onError(error, errorMessage);
                }
                return null;
            }
        });
    }

    @Override
    public void splashAd(@NonNull final Activity activity, @NonNull final String codeId, final int width,
                         final int height, @NonNull final ZJSplashAdLoadListener listener) {
        ContextProvider.runWhenReady(new Functions.BiFunction<Integer, String, Void>() {
            @Override
            public Void apply(Integer error, String errorMessage) {
                if (error == 0) {
                    new SplashAdLoader(activity, codeId, width, height, listener).load();
                } else {
                    listener.onError(error, errorMessage);
                }
                return null;
            }
        });
    }

    @Override
    public void rewardedAd(@NonNull final Activity activity, @NonNull final String codeId,
                           @NonNull final String userId, final String rewardName,
                           final boolean showDialog, final int openVideoType,
                           @NonNull final ZJRewardedAdLoadListener listener) {
        ContextProvider.runWhenReady(new Functions.BiFunction<Integer, String, Void>() {
            @Override
            public Void apply(Integer error, String errorMessage) {
                if (error == 0) {
                    // This overload always passes show type 1 and ignores openVideoType.
                    new RewardedAdLoader(activity, codeId, userId, rewardName, showDialog, listener, 1).load();
                } else {
                    listener.onError(error, errorMessage);
                }
                return null;
            }
        });
    }

    @Override
    public void rewardedAd(@NonNull final Activity activity, @NonNull final String codeId,
                           @NonNull final String userId, @Nullable final String rewardName,
                           final boolean showDialog,
                           @NonNull final ZJRewardedAdLoadListener listener) {
        ContextProvider.runWhenReady(new Functions.BiFunction<Integer, String, Void>() {
            @Override
            public Void apply(Integer error, String errorMessage) {
                if (error == 0) {
                    // With no show type given, 1 is used, matching the overload above.
                    new RewardedAdLoader(activity, codeId, userId, rewardName, showDialog, listener, 1).load();
                } else {
                    listener.onError(error, errorMessage);
                }
                return null;
            }
        });
    }

    // extraInfo and openVideoType are accepted but not passed to the loader
    @Override
    public void rewardedAd(@NonNull final Activity activity, @NonNull final String codeId,
                           @NonNull final String userId, final String extraInfo, final String rewardName,
                           final boolean showDialog, final int openVideoType,
                           @NonNull final ZJRewardedAdLoadListener listener, final int showType) {
        ContextProvider.runWhenReady(new Functions.BiFunction<Integer, String, Void>() {
            @Override
            public Void apply(Integer error, String errorMessage) {
                if (error == 0) {
                    // Only this overload lets the caller choose the show type.
                    new RewardedAdLoader(activity, codeId, userId, rewardName, showDialog, listener, showType).load();
                } else {
                    listener.onError(error, errorMessage);
                }
                return null;
            }
        });
    }

    @Override
    public void drawAd(@NonNull final String codeId, final int count, final int width, final int height,
                       @NonNull final ZJDrawAdLoadListener listener) {
        ContextProvider.runWhenReady(new Functions.BiFunction<Integer, String, Void>() {
            @Override
            public Void apply(Integer error, String errorMessage) {
                if (error == 0) {
                    new DrawAdLoader(codeId, count, width, height, listener).load();
                } else {
                    listener.onError(error, errorMessage);
                }
                return null;
            }
        });
    }

    @Override
    public void task(@NonNull final String channelId, @NonNull final String channelTitle,
                     @NonNull final ZJTaskAdLoadListener listener) {
        // This ad type always fails at once with 992020, without waiting for readiness and without
        // creating a loader.
        listener.onError(ErrorCodes.errorCode992020, "当前广告类型已废弃");
    }

    @Override
    public void news(@NonNull final String channelId, @NonNull final String channelTitle,
                     @NonNull final ZJNewsAdLoadListener listener) {
        // Reports the same retired-type error as task(), immediately and synchronously.
        listener.onError(ErrorCodes.errorCode992020, "当前广告类型已废弃");
    }

    @Override
    public void movieAd(@NonNull final String codeId, final boolean muted,
                        @NonNull final ZJMovieAdLoadListener listener) {
        ContextProvider.runWhenReady(new Functions.BiFunction<Integer, String, Void>() {
            @Override
            public Void apply(Integer error, String errorMessage) {
                if (error == 0) {
                    // A null Activity is passed; the Activity overload below is otherwise
                    // identical.
                    new MovieAdLoader(null, codeId, muted, listener).load();
                } else {
                    listener.onError(error, errorMessage);
                }
                return null;
            }
        });
    }

    @Override
    public void movieAd(@NonNull final Activity activity, @NonNull final String codeId,
                        final boolean muted, @NonNull final ZJMovieAdLoadListener listener) {
        ContextProvider.runWhenReady(new Functions.BiFunction<Integer, String, Void>() {
            @Override
            public Void apply(Integer error, String errorMessage) {
                if (error == 0) {
                    new MovieAdLoader(activity, codeId, muted, listener).load();
                } else {
                    listener.onError(error, errorMessage);
                }
                return null;
            }
        });
    }

    @Override
    public void interstitialAd(@NonNull final Activity activity, @NonNull final String codeId,
                               @Nullable final String adSize, final boolean autoSize,
                               @NonNull final ZJInterstitialAdLoadListener listener) {
        ContextProvider.runWhenReady(new Functions.BiFunction<Integer, String, Void>() {
            @Override
            public Void apply(Integer error, String errorMessage) {
                if (error == 0) {
                    // The ad type is looked up from codeId with -1 as the default, so -1 means the
                    // code id is unknown. Only types 2 and 3 may load here; type 2 selects one
                    // loader mode and 3 the other, passed as the boolean argument.
                    int type = ConfigManager.ConfigInstanceHolder.INSTANCE.getIntConfig(codeId, -1);
                    if (type == 2 || type == 3) {
                        new InterstitialAdLoader(activity, codeId, adSize, autoSize, type == 2, listener).load();
                    } else {
                        int code;
                        String msg;
                        // The two error codes split a missing code id (991001) from one that
                        // exists but belongs to another ad format (991002). Callers can then tell
                        // a wrong id from a wrong method.
                        if (type == -1) {
                            code = ErrorCodes.errorCode991001;
                            msg = "未找到广告位，请检查调用的广告位是否正确";
                        } else {
                            code = ErrorCodes.errorCode991002;
                            msg = "广告类型不匹配，请检查广告位类型与请求的方法";
                        }
                        listener.onError(code, msg);
                    }
                } else {
                    listener.onError(error, errorMessage);
                }
                return null;
            }
        });
    }

    @Override
    public void interstitialAd(@NonNull final Activity activity, @NonNull final String codeId,
                               @Nullable final String adSize, final boolean autoSize,
                               final int rightCloseAlpha, @NonNull final ZJInterstitialAdLoadListener listener) {
        // rightCloseAlpha is accepted but dropped, so this overload behaves exactly like the one
        // without it.
        interstitialAd(activity, codeId, adSize, autoSize, listener);
    }

    @Override
    public void nativeExpressAd(@NonNull final Activity activity, @NonNull final String codeId,
                                final int width, final int height, final int count,
                                final boolean autoPlay, @NonNull final ZJNativeExpressAdLoadListener listener) {
        ContextProvider.runWhenReady(new Functions.BiFunction<Integer, String, Void>() {
            @Override
            public Void apply(Integer error, String errorMessage) {
                if (error == 0) {
                    // Same lookup as for interstitials, but only types 4 and 5 are accepted here.
                    // Type 4 maps to true in the loader's boolean argument.
                    int type = ConfigManager.ConfigInstanceHolder.INSTANCE.getIntConfig(codeId, -1);
                    if (type == 4 || type == 5) {
                        new NativeExpressAdLoader(activity, codeId, count, width, height, autoPlay, type == 4, listener).load();
                    } else {
                        int code;
                        String msg;
                        if (type == -1) {
                            code = ErrorCodes.errorCode991001;
                            msg = "未找到广告位，请检查调用的广告位是否正确";
                        } else {
                            code = ErrorCodes.errorCode991002;
                            msg = "广告类型不匹配，请检查广告位类型与请求的方法";
                        }
                        listener.onError(code, msg);
                    }
                } else {
                    listener.onError(error, errorMessage);
                }
                return null;
            }
        });
    }

    @Override
    public void tubeAd(@NonNull final String codeId, @Nullable final ZJTubeAdConfig adConfig,
                       @NonNull final ZJTubeAdLoadListener listener) {
        ContextProvider.runWhenReady(new Functions.BiFunction<Integer, String, Void>() {
            @Override
            public Void apply(Integer error, String errorMessage) {
                if (error == 0) {
                    new TubeAdLoader(codeId, adConfig, listener).load();
                } else {
                    listener.onError(error, errorMessage);
                }
                return null;
            }
        });
    }

    @Override
    public void miniProgram(@NonNull final String appId, @NonNull final ZJMiniProgramAdLoadListener listener) {
        ContextProvider.runWhenReady(new Functions.BiFunction<Integer, String, Void>() {
            @Override
            public Void apply(Integer error, String errorMessage) {
                if (error == 0) {
                    new MiniProgramAdLoader(appId, listener).load();
                } else {
                    listener.onError(error, errorMessage);
                }
                return null;
            }
        });
    }

    @Override
    public void registerJSBridge(@NonNull final Activity activity, @NonNull final Object jsBridge) {
        // Registration and removal are not routed through runWhenReady, so they run at once even
        // before init completes.
        JsBridge.attachTo(activity, jsBridge);
    }

    @Override
    public void unregisterJSBridge(@NonNull final Object jsBridge) {
        JsBridge.removeBridge(jsBridge);
    }

}
