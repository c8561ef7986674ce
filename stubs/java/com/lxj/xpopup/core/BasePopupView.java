// Stand-in for XPopup's BasePopupView: a dimmed full-window dialog that hosts the popup's own layout.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo = new PopupInfo();
    /** The inflated layout of getImplLayoutId(), available from onCreate() on. */
    protected View contentView;
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private Dialog dialog;
    private boolean created;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Widest the popup's layout may be, 0 for no limit beyond the popup's default. */
    protected int getMaxWidth() {
        return 0;
    }

    /** The width of the popup's frame in the window (a LayoutParams width). */
    protected int getPopupWidth() {
        return LayoutParams.WRAP_CONTENT;
    }

    /** Where the popup's layout sits in the window (a Gravity value). */
    protected abstract int getPopupGravity();

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Shows at once with no animation, unlike the library, which animates the popup in on show and
     * out on dismiss.
     */
    public BasePopupView show() {
        if (isShow()) return this;
        if (!created) {
            createContent();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(popupInfo.dismissOnBackPressed);
        // Closing by dismiss() or by back both end here.
        dialog.setOnDismissListener(d -> {
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
            onDismiss();
            if (popupInfo.callback != null) popupInfo.callback.onDismiss(this);
        });
        dialog.show();
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        onShow();
        if (popupInfo.callback != null) popupInfo.callback.onShow(this);
        return this;
    }

    public void dismiss() {
        if (isShow()) dialog.dismiss();
    }

    private void createContent() {
        setBackgroundColor(0x7F000000);
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) dismiss();
        });
        MaxWidthFrame frame = new MaxWidthFrame(getContext(), getMaxWidth() > 0 ? getMaxWidth() : defaultMaxWidth());
        if (getImplLayoutId() != 0) {
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), frame, false);
            frame.addView(contentView);
        }
        // Taps on the popup itself must not reach the dimmed background.
        frame.setClickable(true);
        addView(frame, new LayoutParams(getPopupWidth(), LayoutParams.WRAP_CONTENT, getPopupGravity()));
        created = true;
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        onCreate();
    }

    protected int defaultMaxWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** Holds the popup's layout and keeps it no wider than a limit. */
    static class MaxWidthFrame extends FrameLayout {
        private final int maxWidth;

        MaxWidthFrame(Context context, int maxWidth) {
            super(context);
            this.maxWidth = maxWidth;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            if (mode == MeasureSpec.UNSPECIFIED || size > maxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
