// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): a splash ad; shows a placeholder that closes itself after a countdown.
package com.ipd.dsp.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DspSplashAd extends DspAd {

    public static final long SHOW_MS = 5000L;
    public static final int COLOR = 0xFFE67814;

    private InteractionListener listener;
    private boolean shown;
    private boolean closed;

    public interface InteractionListener {
        void onSplashAdShow();

        void onSplashAdClick();

        void onSplashAdSkip();

        void onSplashAdDismiss();

        void onSplashAdShowError(int code, String message);
    }

    public DspSplashAd(String posId, int ecpm) {
        super(posId, ecpm);
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void show(Context context, ViewGroup container) {
        if (shown || expired()) {
            if (listener != null) {
                listener.onSplashAdShowError(40010, shown ? "ad already shown" : "ad expired");
            }
            return;
        }
        shown = true;
        FrameLayout panel = placeholder(context, "开屏广告\n" + posId, COLOR);
        panel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSplashAdClick();
            }
        });
        TextView skip = cornerButton(panel, "跳过");
        skip.setOnClickListener(v -> close(panel, true));
        container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        main.post(() -> {
            if (listener != null) {
                listener.onSplashAdShow();
            }
        });
        main.postDelayed(() -> close(panel, false), SHOW_MS);
    }

    private void close(FrameLayout panel, boolean skipped) {
        if (closed) {
            return;
        }
        closed = true;
        detach(panel);
        if (listener != null) {
            if (skipped) {
                listener.onSplashAdSkip();
            } else {
                listener.onSplashAdDismiss();
            }
        }
    }
}
