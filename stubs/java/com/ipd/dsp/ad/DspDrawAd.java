// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): a full-height video-feed ad, rendered as a placeholder.
package com.ipd.dsp.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class DspDrawAd extends DspAd {

    public static final int COLOR = 0xFF00695C;

    private InteractionListener listener;
    private boolean volumeOn;

    public interface InteractionListener {
        void onDrawAdRenderSuccess(View adView);

        void onDrawAdRenderFail(int code, String message);

        void onDrawAdShow();

        void onDrawAdClick();

        void onDrawAdPlayError(int code, String message);

        void onDownloadConfirmDialogShow();

        void onDownloadConfirmDialogDismiss();
    }

    public DspDrawAd(String posId, int ecpm) {
        super(posId, ecpm);
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void isVolumeOn(boolean volumeOn) {
        this.volumeOn = volumeOn;
    }

    /** Hands the rendered view to onDrawAdRenderSuccess. */
    public void render(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onDrawAdRenderFail(40013, "activity is finishing");
            }
            return;
        }
        FrameLayout panel = placeholder(activity, "竖版视频广告\n" + posId + (volumeOn ? "" : "\n(静音)"), COLOR);
        panel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDrawAdClick();
            }
        });
        onAttached(panel, () -> {
            if (listener != null) {
                listener.onDrawAdShow();
            }
        });
        main.post(() -> {
            if (listener != null) {
                listener.onDrawAdRenderSuccess(panel);
            }
        });
    }
}
