// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): a feed ad the network draws itself, as a placeholder with a close button.
package com.ipd.dsp.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DspNativeExpressAd extends DspAd {

    public static final int COLOR = 0xFF6A1B9A;

    private InteractionListener listener;
    private View view;

    public interface InteractionListener {
        void onNativeExpressAdShow();

        void onNativeExpressAdClick();

        void onNativeExpressAdClose();

        void onNativeExpressAdRenderFail(int code, String message);
    }

    public DspNativeExpressAd(String posId, int ecpm) {
        super(posId, ecpm);
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public View getNativeExpressView(Activity activity) {
        if (view == null) {
            FrameLayout panel = placeholder(activity, "信息流广告\n" + posId, COLOR);
            panel.setMinimumHeight(300);
            panel.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onNativeExpressAdClick();
                }
            });
            TextView close = cornerButton(panel, "关闭");
            close.setOnClickListener(v -> {
                detach(panel);
                if (listener != null) {
                    listener.onNativeExpressAdClose();
                }
            });
            onAttached(panel, () -> {
                if (listener != null) {
                    listener.onNativeExpressAdShow();
                }
            });
            view = panel;
        }
        return view;
    }
}
