// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): an interstitial; a placeholder over the activity with a close button.
package com.ipd.dsp.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DspInterstitialAd extends DspAd {

    public static final int COLOR = 0xFF2E7D32;

    private final boolean clickToClose;
    private InteractionListener listener;
    private boolean volumeOn;
    private boolean shown;

    public interface InteractionListener {
        void onInterstitialAdShow();

        void onInterstitialAdClick();

        void onInterstitialAdClose();

        void onInterstitialAdError(int code, String message);
    }

    public DspInterstitialAd(String posId, int ecpm, boolean clickToClose) {
        super(posId, ecpm);
        this.clickToClose = clickToClose;
    }

    public void setVolumeOn(boolean volumeOn) {
        this.volumeOn = volumeOn;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity) {
        if (shown || expired() || activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onInterstitialAdError(40012, shown ? "ad already shown" : "ad not valid");
            }
            return;
        }
        shown = true;
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout panel = placeholder(activity, "插屏广告\n" + posId + (volumeOn ? "" : "\n(静音)"), COLOR);
        TextView close = cornerButton(panel, "关闭");
        Runnable closeAction = () -> {
            detach(panel);
            if (listener != null) {
                listener.onInterstitialAdClose();
            }
        };
        panel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onInterstitialAdClick();
            }
            if (clickToClose) {
                closeAction.run();
            }
        });
        close.setOnClickListener(v -> closeAction.run());
        content.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        main.post(() -> {
            if (listener != null) {
                listener.onInterstitialAdShow();
            }
        });
    }
}
