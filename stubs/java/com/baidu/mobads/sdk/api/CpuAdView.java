// Plain stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import java.util.Map;

/** A content (CPU) page; the stand-in has no content network behind it, so requestData ends in loadDataError. */
public class CpuAdView extends FrameLayout {
    final CpuAdViewInternalStatusListener listener;

    public CpuAdView(Context context, String appId, int contentType, CPUWebAdRequestParam param,
                     CpuAdViewInternalStatusListener listener) {
        super(context);
        this.listener = listener;
    }

    public void requestData() {
        if (listener != null) {
            listener.loadDataError("no content (stand-in SDK, no content network)");
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public boolean onKeyBackDown(int keyCode, KeyEvent event) {
        return false;
    }

    public interface CpuAdViewInternalStatusListener {
        void onLpContentStatus(Map<String, Object> map);

        void onAdImpression(String impressionId);

        void onAdClick();

        void onExitLp();

        void loadDataError(String message);

        void onContentImpression(String impressionId);

        void onContentClick();
    }
}
