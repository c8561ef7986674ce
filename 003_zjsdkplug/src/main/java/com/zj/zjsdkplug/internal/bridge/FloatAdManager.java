/*
 * Handles the float ad action through one static container view over the page. Remove detaches the
 * container, hide and a repeated show toggle its visibility, and the first show creates and
 * attaches it. No ad is loaded into the container; once it is attached, the page gets an action 11
 * error event with code -1. View changes are posted to the container so that they run on its UI
 * thread.
 */
package com.zj.zjsdkplug.internal.bridge;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zj.zjsdkplug.internal.jsbridge.AdSlotParams;
import com.zj.zjsdkplug.internal.jsbridge.JsBridge;

public class FloatAdManager {

    @SuppressLint("StaticFieldLeak")
    public static FrameLayout floatContainer;

    public static FrameLayout getFloatContainer() {
        return floatContainer;
    }

    public static void reportUnsupportedFloat(JsBridge jsBridge, String posId, String userId) {
        jsBridge.dispatchEvent(11, JsBridge.buildMsgResponse(1, -1, "当前版本暂不支持悬浮广告"));
    }

    public static FrameLayout setFloatContainer(FrameLayout floatContainer) {
        FloatAdManager.floatContainer = floatContainer;
        return floatContainer;
    }

    public static void showFloatAd(JsBridge jsBridge, String posId, String userId) {
        reportUnsupportedFloat(jsBridge, posId, userId);
    }

    public static int handleFloatAd(final JsBridge jsBridge, final AdSlotParams params) {
        int code = 0;
        if (params.remove) {
            if (floatContainer == null || floatContainer.getParent() == null) {
                code = 7;
            } else {
                // Captured locally so the posted task detaches this exact container, even if the
                // static field is replaced before the task runs.
                final FrameLayout container = floatContainer;
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        container.removeAllViews();
                        ViewGroup parent = (ViewGroup) container.getParent();
                        if (parent != null) {
                            parent.removeView(container);
                        }
                        // Clears the field only if no newer container was stored in the meantime.
                        if (floatContainer == container) {
                            floatContainer = null;
                        }
                    }
                });
            }
        } else if (params.hide) {
            // Returns 7 when there is no container to hide; remove also returns 7 when the
            // container is not attached.
            if (floatContainer == null) {
                code = 7;
            } else {
                floatContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        floatContainer.setVisibility(View.GONE);
                    }
                });
            }
        } else if (floatContainer != null) {
            floatContainer.post(new Runnable() {
                @Override
                public void run() {
                    floatContainer.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Right and bottom margins are 0, so the container's position comes only from
            // params.left and params.top.
            floatContainer = new FrameLayout(jsBridge.activity);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(params.width, params.height);
            layoutParams.setMargins(params.left, params.top, 0, 0);
            floatContainer.setLayoutParams(layoutParams);
            jsBridge.addViewToParent(floatContainer);
            // Posted so the report goes out on a later UI pass, after addViewToParent has
            // returned.
            floatContainer.post(new Runnable() {
                @Override
                public void run() {
                    reportUnsupportedFloat(jsBridge, params.posId, params.userId);
                }
            });
        }
        return code;
    }

}
