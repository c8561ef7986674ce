// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): a rewarded video; a placeholder over the activity grants the reward once its play time has passed.
package com.ipd.dsp.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DspRewardVideoAd extends DspAd {

    public static final long PLAY_MS = 3000L;
    public static final int COLOR = 0xFF1E3C78;

    private InteractionListener listener;
    private boolean volumeOn;
    private boolean shown;
    private boolean rewarded;

    public interface InteractionListener {
        void onRewardVideoShow();

        void onRewardVideoClick();

        void onRewardVideoVerify();

        void onRewardVideoClose();

        void onRewardVideoError(int code, String message);
    }

    public DspRewardVideoAd(String posId, int ecpm) {
        super(posId, ecpm);
    }

    public boolean isValid() {
        return !shown && !expired();
    }

    public void setVolumeOn(boolean volumeOn) {
        this.volumeOn = volumeOn;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideo(Activity activity) {
        if (!isValid() || activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onRewardVideoError(40011, shown ? "ad already shown" : "ad not valid");
            }
            return;
        }
        shown = true;
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout panel = placeholder(activity, "激励视频\n" + posId + (volumeOn ? "" : "\n(静音)"), COLOR);
        panel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRewardVideoClick();
            }
        });
        TextView close = cornerButton(panel, (PLAY_MS / 1000) + "s");
        close.setOnClickListener(v -> {
            // The video can be closed only after it has played through.
            if (rewarded) {
                detach(panel);
                if (listener != null) {
                    listener.onRewardVideoClose();
                }
            }
        });
        content.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        main.post(() -> {
            if (listener != null) {
                listener.onRewardVideoShow();
            }
        });
        main.postDelayed(() -> {
            rewarded = true;
            close.setText("关闭");
            if (listener != null) {
                listener.onRewardVideoVerify();
            }
        }, PLAY_MS);
    }
}
