/*
 * Loads a short-drama page for a tube ad slot. load2 first starts the DJX SDK when it has not
 * started yet, then builds a DramaPageAdapter from the ZJTubeAdConfig and hands it to addItem
 * wrapped in an AdUnit. Any failure on that path, including a failed SDK start, goes to
 * reportError with a code and a formatted message. DramaPageAdapter creates the DJX widget in its
 * constructor and exposes the widget's fragment; pageStyle decides whether that widget is a drama
 * home or a draw feed. Its listeners turn the SDK's raw parameter maps into ZJTubeAdItem values
 * through toItem and convert, then pass them to the page and video listeners it inherits, while
 * unlocking is handed to a DramaUnlockListener.
 */
package com.zj.zjsdkplug.internal.tube;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXEpisodeStatus;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdConfig;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdItem;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.ad2.BaseTubeAd;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.Functions;
import com.zj.zjsdkplug.internal.sdkinit2.SdkInitializer;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;
import java.util.Map;

public class DramaTubeAd extends AbstractAdLoader {
    /**
     * Shared prefix for ErrorFormatter here and for Logger in RewardAdCallback, so messages from
     * both carry one tag.
     */
    public static final String ERROR_TAG = "-1730";
    /**
     * Read by load2 for the SDK start arguments and by loadDramaPage to build the adapter; detach
     * sets it to null, so both belong before detach.
     */
    public ZJTubeAdConfig config;

    public DramaTubeAd(AdRequestHandler pipeline, AdStrategy adStrategy, ZJTubeAdConfig config) {
        super(pipeline, adStrategy, null);
        this.config = config;
    }

    @Override
    public void load2() {
        try {
            if (!DJXSdk.isStartSuccess()) { //如果sdk未初始化要走初始化流程
                // The profile name, new-user flag and ICP-only flag from the config are the start
                // arguments; the page is built only in the callback after a successful start.
                SdkInitializer.initDjxSdk(AdContext.AppSettingsHolder.ContextProvider.getContext(), config.profileName, config.isNewUser, config.isOnlyICPNumber
                        , new Functions.BiFunction<Boolean, DJXError, Void>() {
                            @Override
                            public Void apply(Boolean success, DJXError error) {
                                if (success) {
                                    try {
                                        loadDramaPage();
                                    } catch (Exception e) {
                                        // This runs in the init callback, outside the outer try,
                                        // so a failure here is reported through reportError here.
                                        reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_TAG, "loadTubePage error", e, "-1730_"));
                                    }
                                } else {
                                    // A failed start without a DJXError falls back to
                                    // errorCode992006 and a fixed message, so reportError still
                                    // gets both a code and text.
                                    reportError(error != null ? error.code : ErrorCodes.errorCode992006, error != null ? error.msg : "渠道初始化未完成");
                                }
                                return null;
                            }
                        });
            } else {
                loadDramaPage();
            }
        } catch (Throwable throwable) {
            // Catches Throwable rather than Exception, so errors thrown while starting the SDK or
            // while building the widget on the direct path are also reported as errorCode992002.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_TAG, "loadTubePage error", throwable, "-1730_"));
        }
    }

    @Override
    public void detach() {
        // Does not touch an adapter made by loadDramaPage; its widget is released only in
        // DramaPageAdapter.onDestroy.
        requestHandler = null;
        config = null;
    }

    public final void loadDramaPage() {
        // Each call makes a new adapter, and with it a new DJX widget, from the current config.
        addItem(new AdUnit(this, new DramaPageAdapter(config)));
    }

    /**
     * Wraps one DJX widget and translates its callbacks for the listeners inherited from
     * BaseTubeAd; the widget is created in the constructor and released in onDestroy.
     */
    public static class DramaPageAdapter extends BaseTubeAd {
        /**
         * Initialized as a field, so it already exists when the constructor calls
         * buildDetailConfig, which registers it on the detail config; the draw feed also registers
         * it as its drama listener. It forwards only page changes and the play, pause, resume,
         * completion and over events.
         */
        public final IDJXDramaListener dramaListener = new IDJXDramaListener() {
            @Override
            public View createCustomView(ViewGroup viewGroup, @Nullable Map<String, Object> map) {
                return null;
            }

            @Override
            public void onDJXClose() {
            }

            @Override
            public void onDJXPageChange(int position, Map<String, Object> param) {
                // pageListener and videoListener are inherited and may be unset, so each forward
                // checks for null first.
                if (pageListener != null) {
                    pageListener.onPageEnter(toItem(param));
                }
            }

            @Override
            public void onDJXRequestFail(int code, String msg, @Nullable Map<String, Object> map) {
            }

            @Override
            public void onDJXRequestStart(@Nullable Map<String, Object> map) {
            }

            @Override
            public void onDJXRequestSuccess(List<Map<String, Object>> list) {
            }

            @Override
            public void onDJXSeekTo(int position, long time) {
            }

            @Override
            public void onDJXVideoCompletion(Map<String, Object> param) {
                if (videoListener != null) {
                    videoListener.onVideoPlayCompleted(toItem(param));
                }
            }

            @Override
            public void onDJXVideoContinue(Map<String, Object> param) {
                if (videoListener != null) {
                    videoListener.onVideoPlayResume(toItem(param));
                }
            }

            @Override
            public void onDJXVideoOver(Map<String, Object> param) {
                if (videoListener != null) {
                    // Here a video-over event becomes a play error with 0 for both numbers, while
                    // the draw listener below reports the same event as completion.
                    videoListener.onVideoPlayError(toItem(param), 0, 0);
                }
            }

            @Override
            public void onDJXVideoPause(Map<String, Object> param) {
                if (videoListener != null) {
                    videoListener.onVideoPlayPaused(toItem(param));
                }
            }

            @Override
            public void onDJXVideoPlay(Map<String, Object> param) {
                if (videoListener != null) {
                    videoListener.onVideoPlayStart(toItem(param));
                }
            }

            @Override
            public void onDramaGalleryClick(@Nullable Map<String, Object> map) {
            }

            @Override
            public void onDramaGalleryShow(@Nullable Map<String, Object> map) {
            }

            @Override
            public void onDramaSwitch(@Nullable Map<String, Object> map) {
            }

            @Override
            public void onDurationChange(long totalTime) {
            }

            @Override
            public void onRewardDialogShow(@Nullable Map<String, Object> map) {
            }

            @Override
            public void onUnlockDialogAction(String action, @Nullable Map<String, Object> params) {
            }
        };
        public final String userId;
        /**
         * Set in the constructor and cleared by onDestroy, which is why every use checks for null.
         */
        public IDJXWidget widget;

        /**
         * Returns the negation of widget.canBackPress(), and false when there is no widget, as
         * after onDestroy.
         */
        public boolean onBackPressed() {
            boolean result = false;
            if (widget != null) {
                result = !widget.canBackPress();
            }
            return result;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (widget != null) {
                // Any Throwable from the SDK's destroy is swallowed, so the reference is still
                // cleared and a second onDestroy skips this block.
                try {
                    widget.destroy();
                } catch (Throwable ignored) {
                }
                widget = null;
            }
        }

        public DramaPageAdapter(ZJTubeAdConfig config) {

            // Built first because both widget types take this same detail config, which carries
            // the unlock listener and dramaListener.
            DJXDramaDetailConfig detailConfig = buildDetailConfig(config);
            this.userId = config.userId;
            // pageStyle 2 selects the drama home widget. Any other value selects the draw feed,
            // with channel type 1 for pageStyle 1 and 3 for the rest, so pageStyle 0 gives 3.
            if (config.pageStyle == 2) {
                widget = DJXSdk.factory().createDramaHome(
                        DJXWidgetDramaHomeParams
                                .obtain(detailConfig)
                                .topDramaId(config.topTubeId)
                                .showChangeBtn(!config.isHideChangeBtn)
                                .showPageTitle(!config.isHideTitleBar)
                                .showBackBtn(!config.isHideTitleBar));
            } else {
                // In the draw feed, like, favorite and drama info are hidden when either the
                // bottom-title or the bottom-description flag is set, and the title-bar flag hides
                // both the channel name and the close button.
                widget = DJXSdk.factory().createDraw(DJXWidgetDrawParams.obtain()
                        .detailConfig(detailConfig)
                        .drawContentType(1)
                        .drawChannelType(config.pageStyle == 1 ? 1 : 3)
                        .hideChannelName(config.isHideTitleBar)
                        .hideLikeButton(config.isHideDetailBottomDesc || config.isHideDetailBottomTitle)

                        .hideFavorButton(config.isHideDetailBottomDesc || config.isHideDetailBottomTitle)
                        .hideDramaInfo(config.isHideDetailBottomDesc || config.isHideDetailBottomTitle)
                        .hideDramaEnter(config.isDisableShowTubePanelEntry)

                        .dramaFree(1)
                        .topDramaId(config.topTubeId)
                        .hideClose(config.isHideTitleBar, null)
                        .dramaListener(dramaListener) //监听播放页
                        .showGuide(false)
                        .listener(new IDJXDrawListener() {
                            @Override
                            public View createCustomView(ViewGroup viewGroup, @Nullable Map<String, Object> map) {
                                return null;
                            }

                            @Override
                            public void onChannelTabChange(int channel) {
                            }

                            @Override
                            public void onDJXClose() {

                            }

                            @Override
                            public void onDJXPageChange(int position, Map<String, Object> param) {
                                if (pageListener != null) {
                                    pageListener.onPageEnter(toItem(param));
                                }
                            }

                            @Override
                            public void onDJXRefreshFinish() {
                            }

                            @Override
                            public void onDJXReportResult(boolean isSuccess, Map<String, Object> map) {
                            }

                            @Override
                            public void onDJXRequestFail(int code, String msg, @Nullable Map<String, Object> map) {
                            }

                            @Override
                            public void onDJXRequestStart(@Nullable Map<String, Object> map) {
                            }

                            @Override
                            public void onDJXRequestSuccess(List<Map<String, Object>> list) {
                            }

                            @Override
                            public void onDJXSeekTo(int position, long time) {
                            }

                            // Left empty; in the draw feed, completion is reported from
                            // onDJXVideoOver instead.
                            @Override
                            public void onDJXVideoCompletion(Map<String, Object> param) {
                            }

                            @Override
                            public void onDJXVideoContinue(Map<String, Object> param) {
                                if (videoListener != null) {
                                    videoListener.onVideoPlayResume(toItem(param));
                                }
                            }

                            @Override
                            public void onDJXVideoOver(Map<String, Object> param) {
                                //视频播放完成
                                if (videoListener != null) {
                                    videoListener.onVideoPlayCompleted(toItem(param));
                                }
                            }

                            @Override
                            public void onDJXVideoPause(Map<String, Object> param) {
                                if (videoListener != null) {
                                    videoListener.onVideoPlayPaused(toItem(param));
                                }
                            }

                            @Override
                            public void onDJXVideoPlay(Map<String, Object> param) {
                                if (videoListener != null) {
                                    videoListener.onVideoPlayStart(toItem(param));
                                }
                            }

                            @Override
                            public void onDurationChange(long totalTime) {
                            }
                        }));
            }
            // Both branches assign widget before this, so the inherited fragment field gets the
            // fragment of the widget just created.
            fragment = widget.getFragment();
        }

        /**
         * Uses the specific unlock mode with config.freeEpisodeCount free episodes, plus a
         * DramaUnlockListener bound to this adapter that gets the unlock episode count and the
         * tip-dialog flag. Bottom info, like and favorite are hidden when either bottom flag is
         * set, and the cellular toast is hidden in every case.
         */
        public final DJXDramaDetailConfig buildDetailConfig(ZJTubeAdConfig config) {
            int unlockEpisodeCount = config.unlockEpisodeCount;
            boolean disableUnlockTipDialog = config.isDisableUnlockTipDialog;
            return DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_SPECIFIC
                            , config.freeEpisodeCount, new DramaUnlockListener(this, disableUnlockTipDialog, unlockEpisodeCount))
                    .hideBack(config.isHideDetailTitleBar, null)
                    .hideTopInfo(config.isHideDetailTitleBar)
                    .hideBottomInfo(config.isHideDetailBottomDesc || config.isHideDetailBottomTitle)

                    .hideLikeButton(config.isHideDetailBottomDesc || config.isHideDetailBottomTitle)
                    .hideFavorButton(config.isHideDetailBottomDesc || config.isHideDetailBottomTitle)
                    .hideRewardDialog(config.isDisableUnlockTipDialog)

                    .hideMore(config.isHideMoreBtn)
                    .hideCellularToast(true)
                    .listener(dramaListener);
        }

        /**
         * Status 0 counts as finished, and id is the string form of groupId. A convert failure
         * stops the mapping, and the partly filled item is returned.
         */
        public final ZJTubeAdItem toItem(DJXDrama param) {
            ZJTubeAdItem data = new ZJTubeAdItem();
            try {
                data.id = convert(param.groupId, Long.class) + "";
                data.tubeName = convert(param.title, String.class);
                data.coverUrl = convert(param.coverImage, String.class);
                data.isFinished = param.status == 0;
                data.totalEpisodeCount = convert(param.total, Integer.class);
                data.episodeNumber = convert(param.index, Integer.class);
                data.tubeId = convert(param.id, Long.class).intValue();
                data.authorId = convert(param.scriptName, String.class);
                data.authorName = convert(param.scriptAuthor, String.class);
                data.freeEpisodeCount = convert(param.freeSet, Integer.class);
                data.unlockEpisodeCount = convert(param.lockSet, Integer.class);
                List<DJXEpisodeStatus> episodeStatusList = param.episodeStatusList;
                if (episodeStatusList == null) {
                    data.isLocked = true;
                } else {
                    // With no status list, or a null entry, the episode counts as locked.
                    // Otherwise it reads the entry at index + 1, so index 3 reads element 4.
                    DJXEpisodeStatus djxEpisodeStatus = episodeStatusList.get(param.index + 1);
                    data.isLocked = djxEpisodeStatus == null || djxEpisodeStatus.isLocked();
                }
            } catch (IllegalArgumentException ignored) {
            }

            return data;
        }

        /**
         * A null map gives an empty item. A missing key becomes 0 or an empty string through
         * convert, so a missing status counts as finished and a missing group_id gives id "0".
         */
        public final ZJTubeAdItem toItem(Map<String, Object> param) {
            ZJTubeAdItem data = new ZJTubeAdItem();
            if (param == null) {
                return data;
            }
            try {
                data.id = convert(param.get("group_id"), Long.class) + "";
                data.videoDuration = convert(param.get("video_duration"), Integer.class);
                data.tubeName = convert(param.get("title"), String.class);
                data.coverUrl = convert(param.get("cover_image"), String.class);
                data.isFinished = convert(param.get("status"), Integer.class) == 0;
                data.totalEpisodeCount = convert(param.get("total"), Integer.class);
                data.episodeNumber = convert(param.get("index"), Integer.class);
                // drama_id must arrive as an Integer. A Long here makes convert throw, which
                // leaves tubeId, both author fields and isLocked at their defaults.
                data.tubeId = convert(param.get("drama_id"), Integer.class);
                data.authorId = convert(param.get("script_name"), String.class);
                data.authorName = convert(param.get("script_author"), String.class);
                // Marked locked when the current episode is past the unlock index. For
                // example, unlock_index 5 with index 3 gives unlocked.
                int lastEpNum = convert(param.get("unlock_index"), Integer.class);
                // A missing unlock_index converts to 0, so every episode number above 0 is marked
                // locked.
                data.isLocked = data.episodeNumber > lastEpNum;
            } catch (IllegalArgumentException ignored) {
            }

            return data;
        }

        /**
         * Casts a non-null value to tClass; null becomes 0, 0L or "" for Integer, Long and String.
         * Null with any other class, or a value of the wrong type, ends in
         * IllegalArgumentException. For example, convert(5L, Integer.class) fails the cast, and
         * the caught ClassCastException leads to that throw.
         */
        public final <T> T convert(Object from, Class<T> tClass) throws IllegalArgumentException {
            try {
                if (from != null) {
                    return tClass.cast(from);
                } else if (tClass == Integer.class) {
                    return tClass.cast(0);
                } else if (tClass == Long.class) {
                    return tClass.cast(0L);
                } else if (tClass == String.class) {
                    return tClass.cast("");
                }
            } catch (ClassCastException ignored) {
            }
            throw new IllegalArgumentException("Class of'" + tClass + "' not support.");
        }
    }
}
