// Plain stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

/** A content (CPU) page; the stand-in has no content network behind it, so requestData shows a placeholder page (one word on a plain panel). */
public class CpuAdView extends FrameLayout {
    final CpuAdViewInternalStatusListener listener;
    final int contentType;

    public CpuAdView(Context context, String appId, int contentType, CPUWebAdRequestParam param,
                     CpuAdViewInternalStatusListener listener) {
        super(context);
        this.listener = listener;
        this.contentType = contentType;
    }

    public void requestData() {
        removeAllViews();
        TextView page = new TextView(getContext());
        page.setText("百度内容");
        page.setTextSize(32);
        page.setTextColor(Color.WHITE);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(0xFF3D7A4F);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onContentImpression("bd-" + contentType);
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
