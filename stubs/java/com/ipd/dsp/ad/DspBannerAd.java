// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): a banner, as a placeholder strip with a close button.
package com.ipd.dsp.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DspBannerAd extends DspAd {

    public static final int COLOR = 0xFF455A64;

    private InteractionListener listener;
    private View view;

    public interface InteractionListener {
        void onBannerAdShow();

        void onBannerAdClick();

        void onBannerAdClose();

        void onBannerAdShowError(int code, String message);
    }

    public DspBannerAd(String posId, int ecpm) {
        super(posId, ecpm);
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public View getBannerView(Activity activity) {
        if (view == null) {
            FrameLayout panel = placeholder(activity, "横幅广告 " + posId, COLOR);
            panel.setMinimumHeight(150);
            panel.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerAdClick();
                }
            });
            TextView close = cornerButton(panel, "关闭");
            close.setOnClickListener(v -> {
                detach(panel);
                if (listener != null) {
                    listener.onBannerAdClose();
                }
            });
            onAttached(panel, () -> {
                if (listener != null) {
                    listener.onBannerAdShow();
                }
            });
            view = panel;
        }
        return view;
    }
}
