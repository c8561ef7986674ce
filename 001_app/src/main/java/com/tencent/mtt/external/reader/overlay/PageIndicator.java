package com.tencent.mtt.external.reader.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.tbs.ug.component.DisplayUtils;

/**
 * "current / total" page label at the bottom of a reader; shown on each change, hidden again
 * after HIDE_DELAY_MS.
 */
public class PageIndicator {

    static final long HIDE_DELAY_MS = 2000;

    private final TextView label;

    private int current;

    private int total;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            label.setVisibility(View.GONE);
        }
    };

    public PageIndicator(Context context) {
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(13);
        int padding = DisplayUtils.dpToPx(8);
        // Vertical padding is half the horizontal: 8 dp at the sides gives 4 dp at top and bottom.
        label.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(DisplayUtils.dpToPx(12));
        label.setBackground(background);
        // Hidden until the first refresh with a positive total.
        label.setVisibility(View.GONE);
    }

    public void attach(FrameLayout container) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = DisplayUtils.dpToPx(24);
        container.addView(label, params);
    }

    public void update(int current, int total) {
        this.current = current;
        this.total = total;
        refresh();
    }

    /** Shows the last page numbers for a while; nothing before the first update. */
    public void refresh() {
        // A zero or negative total shows nothing. This covers the time before the first update
        // with pages.
        if (total <= 0) {
            return;
        }
        label.setText(current + " / " + total);
        label.setVisibility(View.VISIBLE);
        // Restarts the timer, so the label hides HIDE_DELAY_MS after the last change, not the
        // first.
        label.removeCallbacks(hide);
        label.postDelayed(hide, HIDE_DELAY_MS);
    }
}
