/*
 * Loads an episode-based tube page from the content SDK and adapts it to the plugin's tube ad API.
 * load2 parses the placement as a scene id, asks the SDK load manager for a page configured by
 * buildTubeParam, and passes a TubeAdWrapper to addItem. Each failure goes to reportError with its
 * own code. TubeAdWrapper forwards page, video and interaction callbacks to listeners stored on
 * its base class, converting each SDK content item with toTubeAdItem. Locked episodes are unlocked
 * either through requestUnlockAd, which loads a further ad by a position id the interaction
 * listener supplies, or through the host's custom dialog, and both paths end in the SDK reward
 * callback.
 */
package com.zj.zjsdkplug.internal.tube2;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsTubePage;
import com.kwad.sdk.api.tube.KSTubeChannelData;
import com.kwad.sdk.api.tube.KSTubeData;
import com.kwad.sdk.api.tube.KSTubeParam;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdConfig;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdInteractionListener;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdItem;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdPageListener;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdUnlockCallback;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdVideoListener;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adloader.AdLoader;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.ad2.BaseTubeAd;
import com.zj.zjsdkplug.internal.log.Functions;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class TubeAdImpl extends AbstractAdLoader {
    public ZJTubeAdConfig config;
    /**
     * Serves as the error message prefix and also as the wrapper's posId.
     */
    public static final String TUBE_ERROR_PREFIX = "-1710";

    public TubeAdImpl(AdRequestHandler pipeline, AdStrategy requestParams, ZJTubeAdConfig config) {
        super(pipeline, requestParams, null);
        this.config = config;
    }

    @Override
    public void load2() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A null load manager means the SDK is not ready yet, so 992006 is reported and no load is
        // attempted.
        if (loadManager == null) {
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }

        long index = 0;
        try {
            // The placement must parse as a long scene id. For example, "12345" becomes 12345L, while
            // "abc" or null reports a config error 992007.
            index = Long.parseLong(requestConfig.placement);
        } catch (NumberFormatException ignore) {
            reportError(ErrorCodes.errorCode992007, "渠道配置错误");
            return;
        }
        try {
            // Any throw here, from the SDK, from building the wrapper or from addItem, is caught
            // and reported as 992002 with a message formatted with the -1710 prefix.
            KsTubePage tubePage = loadManager.loadTubePage(
                    new KsScene.Builder(index).build(),
                    buildTubeParam());
            // The wrapper reads fields of config directly, so a null config makes its constructor
            // throw, and the catch below reports that.
            AdUnit unit = new AdUnit(this, new TubeAdWrapper(tubePage, config));
            addItem(unit);
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(TUBE_ERROR_PREFIX, "loadTubePage error", e, TUBE_ERROR_PREFIX + "_"));
        }
    }

    @Override
    public void detach() {
        requestHandler = null;
        config = null;
    }

    /**
     * Starts from KSTubeParam.obtain and copies the config fields; with a null config the param is
     * returned unchanged. The title bar flag is inverted. The SDK's unlock tip dialog is disabled
     * when either custom unlock or the explicit disable flag is set, because in both cases
     * showAdIfNeeded shows the host's dialog instead.
     */
    public final KSTubeParam buildTubeParam() {
        KSTubeParam param = KSTubeParam.obtain();
        if (config != null) {
            param.setFreeEpisodeCount(config.freeEpisodeCount)
                    .setUnlockEpisodeCount(config.unlockEpisodeCount)
                    .setShowTitleBar(!config.isHideTitleBar)
                    .setUserId(config.userId)
                    .setDisableUnLockTipDialog(config.isCustomUnlock || config.isDisableUnlockTipDialog)
                    .setUnLockTipDialogCloseNextStep(2)
                    .setDisableAutoOpenPlayPage(false)
                    .setDisableShowTubePanelEntry(config.isDisableShowTubePanelEntry)
                    .setDetailPageMode(0)
                    .setHideDetailTitleBar(config.isHideDetailTitleBar)
                    .setHideDetailBottomTitle(config.isHideDetailBottomTitle)
                    .setHideDetailBottomDesc(config.isHideDetailBottomDesc)
                    .setHideDetailPlaySeekbar(config.isHideDetailPlaySeekbar);
        }
        return param;
    }

    /**
     * Unlock flags and userId are copied from the config at construction, so later edits to that
     * config object do not change unlock behaviour. The page's fragment is exposed through the
     * base fragment field.
     */
    public static class TubeAdWrapper extends BaseTubeAd {
        public KsTubePage tubePage;
        public final boolean unlockTipDisabled;
        public final boolean customUnlock;
        public final String userId;

        public TubeAdWrapper(KsTubePage tubePage, ZJTubeAdConfig adConfig) {
            this.tubePage = tubePage;
            this.unlockTipDisabled = adConfig.isDisableUnlockTipDialog;
            this.customUnlock = adConfig.isCustomUnlock;
            this.userId = adConfig.userId;
            posId = TUBE_ERROR_PREFIX;
            fragment = tubePage.getFragment();
        }

        @Override
        public boolean onBackPressed() {
            return tubePage != null ? tubePage.onBackPressed() : false;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (tubePage != null) {
                try {
                    tubePage.destroy();
                } catch (Throwable ignore) {
                }
            }

            this.tubePage = null;
        }

        @Override
        public void setInteractionListener(@NonNull ZJTubeAdInteractionListener listener) {
            super.interactionListener = listener;
            KsTubePage page = this.tubePage;
            if (page != null) {
                page.setPageInteractListener(new KsTubePage.InteractListener() {
                    @Override
                    public boolean isNeedBlock(KsContentPage.ContentItem item) {
                        return item.tubeData.isLocked();
                    }

                    @Override
                    public void showAdIfNeeded(Activity activity, KsContentPage.ContentItem contentItem, KsTubePage.RewardCallback callback) {
                        // With no listener the episode is granted for free. With neither flag set,
                        // the unlock ad loads at once. Otherwise the host's dialog is shown first.
                        // For example, customUnlock true with success grants the reward directly,
                        // while only unlockTipDisabled with success still loads the unlock ad. A
                        // cancel fails the reward and reports -5.
                        ZJTubeAdInteractionListener currentListener = interactionListener;
                        if (currentListener == null) {
                            callback.onRewardArrived();
                        } else {
                            if (!customUnlock && !unlockTipDisabled) {
                                requestUnlockAd(activity, contentItem, callback);
                            } else {
                                currentListener.showCustomUnlockDialog(activity, toTubeAdItem(contentItem), new ZJTubeAdUnlockCallback() {
                                    @Override
                                    public void callback(boolean success) {
                                        if (success) {
                                            if (customUnlock) {
                                                onRewardUnlocked(callback);
                                            } else {
                                                requestUnlockAd(activity, contentItem, callback);
                                            }
                                        } else {
                                            callback.onRewardFail(2);
                                            interactionListener.onUnlockError(-5, "用户主动取消");
                                        }

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onTubeChannelClick(KSTubeChannelData ksTubeChannelData) {
                    }
                });
            }
        }

        @Override
        public void setPageListener(@NonNull ZJTubeAdPageListener listener) {
            super.pageListener = listener;
            KsTubePage page = this.tubePage;
            if (page != null) {
                page.setPageListener(new KsContentPage.PageListener() {
                    @Override
                    public void onPageEnter(KsContentPage.ContentItem item) {
                        ZJTubeAdPageListener currentListener = pageListener;
                        if (currentListener != null) {
                            currentListener.onPageEnter(toTubeAdItem(item));
                        }
                    }

                    @Override
                    public void onPageLeave(KsContentPage.ContentItem contentItem) {
                        ZJTubeAdPageListener currentListener = pageListener;
                        if (currentListener != null) {
                            currentListener.onPageLeave(toTubeAdItem(contentItem));
                        }
                    }

                    @Override
                    public void onPagePause(KsContentPage.ContentItem item) {
                        ZJTubeAdPageListener currentListener = pageListener;
                        if (currentListener != null) {
                            currentListener.onPagePause(toTubeAdItem(item));
                        }
                    }

                    @Override
                    public void onPageResume(KsContentPage.ContentItem item) {
                        ZJTubeAdPageListener currentListener = pageListener;
                        if (currentListener != null) {
                            currentListener.onPageResume(toTubeAdItem(item));
                        }
                    }
                });
            }
        }

        @Override
        public void setVideoListener(@NonNull ZJTubeAdVideoListener listener) {
            super.videoListener = listener;
            KsTubePage page = this.tubePage;
            if (page != null) {
                page.setVideoListener(new KsContentPage.VideoListener() {
                    @Override
                    public void onVideoPlayCompleted(KsContentPage.ContentItem item) {
                        ZJTubeAdVideoListener currentListener = videoListener;
                        if (currentListener != null) {
                            currentListener.onVideoPlayCompleted(toTubeAdItem(item));
                        }
                    }

                    @Override
                    public void onVideoPlayError(KsContentPage.ContentItem item, int extra, int value) {
                        ZJTubeAdVideoListener currentListener = videoListener;
                        if (currentListener != null) {
                            currentListener.onVideoPlayError(toTubeAdItem(item), extra, value);
                        }
                    }

                    @Override
                    public void onVideoPlayPaused(KsContentPage.ContentItem item) {
                        ZJTubeAdVideoListener currentListener = videoListener;
                        if (currentListener != null) {
                            currentListener.onVideoPlayPaused(toTubeAdItem(item));
                        }
                    }

                    @Override
                    public void onVideoPlayResume(KsContentPage.ContentItem item) {
                        ZJTubeAdVideoListener currentListener = videoListener;
                        if (currentListener != null) {
                            currentListener.onVideoPlayResume(toTubeAdItem(item));
                        }
                    }

                    @Override
                    public void onVideoPlayStart(KsContentPage.ContentItem item) {
                        ZJTubeAdVideoListener currentListener = videoListener;
                        if (currentListener != null) {
                            currentListener.onVideoPlayStart(toTubeAdItem(item));
                        }
                    }
                });
            }
        }

        /**
         * The SDK reward callback is signalled before the host's onUnlockSuccess; a missing host
         * listener only skips the notification.
         */
        public final void onRewardUnlocked(KsTubePage.RewardCallback callback) {
            callback.onRewardArrived();
            ZJTubeAdInteractionListener currentListener = this.interactionListener;
            if (currentListener != null) {
                currentListener.onUnlockSuccess();
            }
        }

        /**
         * The reward fails when no listener is set or it returns an empty position id; the empty
         * id also reports -3. Otherwise AdLoader.load runs that ad with the stored userId and
         * reports back with a code.
         */
        public final void requestUnlockAd(Activity activity, KsContentPage.ContentItem contentItem, KsTubePage.RewardCallback callback) {
            ZJTubeAdInteractionListener currentListener = TubeAdWrapper.this.interactionListener;
            if (currentListener == null) {
                callback.onRewardFail(2);
            } else {
                String unlockAdPosId = currentListener.getUnlockAdPosId(TubeAdWrapper.this.toTubeAdItem(contentItem));
                if (TextUtils.isEmpty(unlockAdPosId)) {
                    callback.onRewardFail(2);
                    TubeAdWrapper.this.interactionListener.onUnlockError(-3, "广告位ID不存在，或广告位类型不匹配");
                } else {
                    AdLoader.load(activity, unlockAdPosId, this.userId, new Functions.BiFunction<Integer, String, Void>() {
                        // -1 means the reward arrived, anything below it is a failure
                        public Void handleResult(Integer code, String message) {
                            // Codes are handled in three ranges. -1 grants the reward. Below -1,
                            // for example -4, the reward fails and onUnlockError gets -4 with the
                            // message. Above -1, for example 0, neither a reward nor an error is
                            // signalled.
                            if (code == -1) {
                                onRewardUnlocked(callback);
                            } else if (code < -1) {
                                callback.onRewardFail(2);
                                if (TubeAdWrapper.this.interactionListener != null) {
                                    TubeAdWrapper.this.interactionListener.onUnlockError(code, message);
                                }
                            }

                            return null;
                        }

                        @Override
                        public Void apply(Integer code, String message) {
                            handleResult(code, message);
                            return null;
                        }
                    });
                }
            }
        }

        /**
         * id, position and duration are copied from every item. The series fields are filled only
         * when the item carries tube data; otherwise they keep ZJTubeAdItem's defaults.
         */
        public final ZJTubeAdItem toTubeAdItem(KsContentPage.ContentItem item) {
            ZJTubeAdItem tubeAdItem = new ZJTubeAdItem();
            tubeAdItem.id = item.id;
            tubeAdItem.position = item.position;
            tubeAdItem.videoDuration = item.videoDuration;
            KSTubeData ksTubeData = item.tubeData;
            if (ksTubeData != null) {
                tubeAdItem.authorId = ksTubeData.getAuthorId();
                tubeAdItem.authorName = ksTubeData.getAuthorName();
                tubeAdItem.tubeId = ksTubeData.getTubeId();
                tubeAdItem.tubeName = ksTubeData.getTubeName();
                tubeAdItem.episodeNumber = ksTubeData.getEpisodeNumber();
                tubeAdItem.totalEpisodeCount = ksTubeData.getTotalEpisodeCount();
                tubeAdItem.playCount = ksTubeData.getPlayCount();
                tubeAdItem.coverUrl = ksTubeData.getCoverUrl();
                tubeAdItem.isFinished = ksTubeData.isFinished();
                tubeAdItem.isLocked = ksTubeData.isLocked();
                tubeAdItem.freeEpisodeCount = ksTubeData.getFreeEpisodeCount();
                tubeAdItem.unlockEpisodeCount = ksTubeData.getUnlockEpisodeCount();
            }
            return tubeAdItem;
        }
    }
}
