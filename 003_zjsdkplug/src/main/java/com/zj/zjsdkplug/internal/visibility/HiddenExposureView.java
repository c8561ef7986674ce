/*
 * Gives a container an invisible hook for exposure tracking: the view measures 0 by 0, is fully
 * transparent and does not draw. Window visibility changes alternate onHidden and onShown on a
 * weakly held ExposureListener, guarded by the exposed flag. Detaching from the window fires
 * onDetached once and drops the listener, after which the view reports nothing.
 */
package com.zj.zjsdkplug.internal.visibility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Zero-size view that reports window visibility changes of the container it is added to.
 */
@SuppressLint("ViewConstructor")
public class HiddenExposureView extends View {
    /**
     * Held weakly so the view does not keep the listener alive; null after detach.
     */
    public WeakReference<ExposureListener> listenerRef;
    /**
     * True after a hide has been reported and before the next show; it starts false.
     */
    public boolean exposed;

    public HiddenExposureView(Context context, @NonNull ExposureListener listener) {
        super(context);
        this.listenerRef = new WeakReference<>(listener);
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        setVisibility(View.VISIBLE);
        setAlpha(0);
        setWillNotDraw(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures 0 by 0 whatever specs the parent passes.
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null == listenerRef) {
            return;
        }
        ExposureListener l = listenerRef.get();
        if (null != l) {
            l.onDetached();
        }
        // Clearing the reference makes later visibility changes return early.
        listenerRef.clear();
        listenerRef = null;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (null == listenerRef) {
            return;
        }
        ExposureListener l = listenerRef.get();
        if (null != l) {
            if (visibility == View.VISIBLE) {
                // Trace: exposed starts false, so the first VISIBLE reports nothing; GONE reports
                // onHidden and sets exposed; a later VISIBLE while attached reports onShown and
                // clears it. Repeated hides report only once.
                if (exposed && isAttachedToWindow()) {
                    l.onShown();
                    exposed = false;
                }
            } else {
                if (!exposed) {
                    l.onHidden();
                    exposed = true;
                }
            }
        }
    }

    public interface ExposureListener {
        void onShown();

        void onHidden();

        void onDetached();
    }
}
