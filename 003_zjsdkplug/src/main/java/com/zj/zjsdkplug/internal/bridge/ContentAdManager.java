/*
 * Manages an inline content ad over the page through one static container view and one static
 * loaded ad, which every call shares. handleContentAd reads the slot params to do one of four
 * things: remove the container, hide the ad, create a container and load an ad, or show an already
 * loaded ad again. loadContentAd reports progress as action 5 events and then shows the ad into
 * the container. openContentPage instead launches ContentActivity and relays its results as action
 * 4 events.
 */
package com.zj.zjsdkplug.internal.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.zj.zjsdk.api.v2.contentad.ZJContentAd;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdItem;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdLoadListener;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdPageListener;
import com.zj.zjsdkplug.internal.adloader2.ContentAdLoader;
import com.zj.zjsdkplug.internal.jsbridge.AdSlotParams;
import com.zj.zjsdkplug.internal.jsbridge.JsBridge;
import com.zj.zjsdkplug.internal.launcher.ActivityLauncher;

public class ContentAdManager {
    /**
     * Both fields persist between bridge calls. A posted remove clears both, and showing needs
     * both to be non-null when the UI task runs.
     */
    @SuppressLint("StaticFieldLeak")
    public static FrameLayout containerView;
    public static ZJContentAd contentAd;

    public static FrameLayout getContainerView() {
        return containerView;
    }

    public static ZJContentAd getContentAd() {
        return contentAd;
    }

    public static FrameLayout setContainerView(FrameLayout containerView) {
        ContentAdManager.containerView = containerView;
        return containerView;
    }

    public static ZJContentAd setContentAd(ZJContentAd contentAd) {
        ContentAdManager.contentAd = contentAd;
        return contentAd;
    }

    public static int showInActivity(Activity activity) {
        return showAd(activity);
    }

    public static int handleContentAd(final JsBridge jsBridge, final AdSlotParams params) {
        int code = 0;
        final Activity activity = jsBridge.activity;
        // Checked before any branch, so remove and hide also return 6 when the activity is not a
        // FragmentActivity.
        if (activity instanceof FragmentActivity) {
            if (params.remove) {
                // Returns 7 when the container is missing or not attached; otherwise detaching is
                // posted to the view.
                if (containerView == null || containerView.getParent() == null) {
                    code = 7;
                } else {
                    containerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the fields can change between posting and
                            // running, for example when an earlier posted remove has already run.
                            if (containerView == null || containerView.getParent() == null) {
                                return;
                            }
                            ((ViewGroup) containerView.getParent()).removeView(containerView);
                            containerView = null;
                            contentAd = null;
                        }
                    });
                }
            } else if (params.hide) {
                // Hide acts only on the ad: the container stays attached and both fields are kept,
                // so a later plain call shows the ad again.
                if (contentAd == null) {
                    code = 7;
                } else {
                    contentAd.hideAd();
                }
            } else if (containerView == null || contentAd == null) {
                // Reached when either field is null. For example, after a remove both are null, so
                // the next plain call builds a params.width by params.height container at
                // params.left and params.top, then loads again.
                containerView = new FrameLayout(jsBridge.activity);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(params.width, params.height);
                layoutParams.setMargins(params.left, params.top, 0, 0);
                containerView.setLayoutParams(layoutParams);
                // showAd later passes this id to the ad, which renders into this container.
                containerView.setId(View.generateViewId());
                jsBridge.addViewToParent(containerView);
                // load a new ad; it is shown in the container once loaded
                loadContentAd(jsBridge, params.posId);
            } else {
                code = showAd(activity);
            }
        } else {
            code = 6;
        }
        return code;
    }

    public static void openContentPage(final JsBridge jsBridge, final AdSlotParams params) {
        // Set before the launch so the activity finds the listener when it starts; a later call
        // replaces it.
        ContentActivity.callback = new ContentActivity.ResultListener() {
            @Override
            public void onResult(int result, int errorCode, String msg) {
                jsBridge.dispatchEvent(4, JsBridge.buildMsgResponse(result, errorCode, msg));
            }
        };
        ActivityLauncher.launchContentActivity(jsBridge.activity, params.posId);
    }

    public static void loadContentAd(final JsBridge jsBridge, String posId) {
        new ContentAdLoader(posId, 0, new ZJContentAdLoadListener() {
            public void handleLoadedAd(@NonNull ZJContentAd contentAd) {
                // Result 2 is dispatched as soon as loading succeeds, before the ad is stored and
                // shown.
                jsBridge.dispatchEvent(5, JsBridge.buildMsgResponse(2, 0, null));
                // Stored statically so that later hide or show calls reuse this ad without loading
                // again.
                ContentAdManager.contentAd = contentAd;
                contentAd.setPageListener(new ZJContentAdPageListener() {
                    @Override
                    public void onPageEnter(@NonNull ZJContentAdItem item) {
                        jsBridge.dispatchEvent(5, JsBridge.buildMsgResponse(8, 0, null));
                    }

                    @Override
                    public void onPageLeave(@NonNull ZJContentAdItem item) {
                        jsBridge.dispatchEvent(5, JsBridge.buildMsgResponse(9, 0, null));
                    }

                    @Override
                    public void onPageResume(@NonNull ZJContentAdItem item) {
                    }

                    @Override
                    public void onPagePause(@NonNull ZJContentAdItem item) {
                    }
                });
                ContentAdManager.showAd(jsBridge.activity);
            }

            @Override
            public void onAdLoaded(@NonNull ZJContentAd ad) {
                this.handleLoadedAd(ad);
            }

            @Override
            public void onError(int code, @NonNull String message) {
                jsBridge.dispatchEvent(5, JsBridge.buildMsgResponse(1, code, message));
            }
        }).load();
    }

    public static int showAd(final Activity activity) {
        // 9 is returned only if posting throws; otherwise the result is 0 or 6.
        int code = 9;
        try {
            if (activity instanceof FragmentActivity) {
                // The task reads the static fields when it runs, so 0 means the show was queued,
                // not that an ad was displayed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ContentAdManager.contentAd == null || ContentAdManager.containerView == null) {
                            return;
                        }
                        ContentAdManager.contentAd.showAd((FragmentActivity) activity, ContentAdManager.containerView.getId());
                    }
                });
                code = 0;
            } else {
                code = 6;
            }
        } catch (Throwable e) {

        }
        return code;
    }

}
