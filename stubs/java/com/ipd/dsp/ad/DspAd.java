// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): what every loaded ad shares, and its placeholder view.
package com.ipd.dsp.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ipd.dsp.api.BidFailedReason;

import java.util.UUID;

public abstract class DspAd {

    /** An ad may be shown within this time after it was loaded. */
    public static final long VALID_MS = 30 * 60 * 1000L;

    protected final Handler main = new Handler(Looper.getMainLooper());
    protected final String posId;
    protected final int ecpm;
    protected final String requestId = UUID.randomUUID().toString();
    protected final long loadedAt = System.currentTimeMillis();
    /** Price the network was paid after a won auction, 0 before. */
    protected int settlePrice;
    protected BidFailedReason lossReason;

    protected DspAd(String posId, int ecpm) {
        this.posId = posId;
        this.ecpm = ecpm;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getEcpm() {
        return ecpm;
    }

    public void onBiddingSuccess(int winPrice, int settlePrice) {
        this.settlePrice = settlePrice;
    }

    public void onBiddingFailed(BidFailedReason reason) {
        this.lossReason = reason;
    }

    protected boolean expired() {
        return System.currentTimeMillis() - loadedAt > VALID_MS;
    }

    /** A solid panel with a label, filling its parent. */
    protected static FrameLayout placeholder(Context context, String label, int color) {
        FrameLayout panel = new FrameLayout(context);
        panel.setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setTextSize(22);
        text.setGravity(Gravity.CENTER);
        panel.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return panel;
    }

    /** A dark button with a light word in the panel's top right corner. */
    protected static TextView cornerButton(FrameLayout panel, String word) {
        TextView button = new TextView(panel.getContext());
        button.setText(word);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x99000000);
        button.setTextSize(14);
        button.setPadding(24, 12, 24, 12);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(0, 24, 24, 0);
        panel.addView(button, lp);
        return button;
    }

    protected static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Runs once the view is on screen. */
    protected static void onAttached(View view, Runnable action) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
