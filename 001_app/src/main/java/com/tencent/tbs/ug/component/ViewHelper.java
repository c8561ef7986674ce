/*
 * Chooses one view-compat implementation once, from the running SDK level, and routes view calls
 * through it so callers need no version checks. The static block picks the deepest ViewImpl
 * subclass the device supports; subclasses override some methods and inherit the rest, down to the
 * fixed fallbacks in LegacyViewImpl. The public static methods expose only posting and
 * invalidation; the other interface methods are reachable only from inside this class through
 * impl. Below API 16 posts run after a fixed 10 ms delay, and from 16 on they are tied to the next
 * animation frame.
 */
package com.tencent.tbs.ug.component;

import android.annotation.TargetApi;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;

public final class ViewHelper {

    /**
     * Layer-type values 0, 1 and 2 line up with Android's View.LAYER_TYPE_NONE, SOFTWARE and
     * HARDWARE; LegacyViewImpl reports TYPE_NONE.
     */
    public static final int TYPE_NONE = 0;

    public static final int TYPE_SOFTWARE = 1;

    public static final int TYPE_HARDWARE = 2;

    public static final int MODE_ZERO = 0;

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    public static final int MODE_THREE = 3;

    /**
     * Milliseconds that LegacyViewImpl adds to post, postDelayed, postInvalidate and
     * postInvalidateRect, so even post() does not run on the very next loop pass.
     */
    private static final int DEFAULT_DELAY = 10;

    /**
     * Set once by the static block below and never reassigned; each public static method delegates
     * to it.
     */
    private static ViewImpl impl;

    static {
        // Checks run newest first, so SDK 15 fails the checks for 17 and 16 and gets
        // Api14ViewImpl, while SDK 8 falls through to LegacyViewImpl.
        final int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 17) {
            impl = new Api17ViewImpl();
        } else if (sdk >= 16) {
            impl = new Api16ViewImpl();
        } else if (sdk >= 14) {
            impl = new Api14ViewImpl();
        } else if (sdk >= 11) {
            impl = new Api11ViewImpl();
        } else if (sdk >= 9) {
            impl = new Api9ViewImpl();
        } else {
            impl = new LegacyViewImpl();
        }
    }

    private ViewHelper() {
    }

    public static void post(View v, Runnable runnable) {
        impl.post(v, runnable);
    }

    /**
     * The int delay widens to long for the impl; on the pre-16 path 10 ms are added, so a delay of
     * 100 waits 110 ms.
     */
    public static void postDelayed(View v, Runnable runnable, int delay) {
        impl.postDelayed(v, runnable, delay);
    }

    public static void postInvalidate(View v) {
        impl.postInvalidate(v);
    }

    public static void postInvalidateRect(View v, int left, int top, int right, int bottom) {
        impl.postInvalidateRect(v, left, top, right, bottom);
    }

    /**
     * Per-API-level operations on a View or its parent; implementations return fixed defaults
     * where they make no platform call.
     */
    interface ViewImpl {

        int getLayerType(View v);

        int getNestedScrollAxes(ViewParent vp);

        void post(View v, Runnable runnable);

        void postDelayed(View v, Runnable runnable, long delay);

        void postInvalidate(View v);

        void postInvalidateRect(View v, int left, int top, int right, int bottom);

        void setLayerType(View v, int layerType, Paint paint);

        void setLayerPaint(View v, Paint paint);

        boolean canScrollVertically(View v, int direction);

        void setLayoutDirection(View v, int layoutDirection);

        boolean isHardwareAccelerated(View v);

        int getMinimumHeight(View v);

        boolean canScrollHorizontally(View v, int direction);

        int getMinimumWidth(View v);
    }

    /**
     * Fallback for SDK below 9 and base of the chain: posting goes through postDelayed with
     * getDelay(), queries return 0, false or TYPE_NONE, and setters do nothing.
     */
    static class LegacyViewImpl implements ViewImpl {

        @Override
        public int getMinimumHeight(View v) {
            return 0;
        }

        @Override
        public int getMinimumWidth(View v) {
            return 0;
        }

        @Override
        public void post(View v, Runnable runnable) {
            v.postDelayed(runnable, getDelay());
        }

        @Override
        public void postDelayed(View v, Runnable runnable, long delay) {
            v.postDelayed(runnable, getDelay() + delay);
        }

        @Override
        public void postInvalidate(View v) {
            v.postInvalidateDelayed(getDelay());
        }

        @Override
        public void postInvalidateRect(View v, int left, int top, int right, int bottom) {
            v.postInvalidateDelayed(getDelay(), left, top, right, bottom);
        }

        /**
         * Delay used by the four post methods above; no subclass here overrides it.
         */
        protected int getDelay() {
            return DEFAULT_DELAY;
        }

        @Override
        public int getLayerType(View v) {
            return TYPE_NONE;
        }

        @Override
        public void setLayerType(View v, int layerType, Paint paint) {
        }

        @Override
        public int getNestedScrollAxes(ViewParent vp) {
            return 0;
        }

        @Override
        public void setLayerPaint(View v, Paint paint) {
        }

        @Override
        public void setLayoutDirection(View v, int layoutDirection) {
        }

        @Override
        public boolean canScrollVertically(View v, int direction) {
            return false;
        }

        @Override
        public boolean isHardwareAccelerated(View v) {
            return false;
        }

        @Override
        public boolean canScrollHorizontally(View v, int direction) {
            return false;
        }

    }

    /**
     * Selected for SDK 9 and 10; adds nothing over LegacyViewImpl.
     */
    static class Api9ViewImpl extends LegacyViewImpl {
    }

    /**
     * Selected for SDK 11 to 13; layer type and hardware acceleration come from the View itself.
     */
    static class Api11ViewImpl extends Api9ViewImpl {

        @Override
        public int getLayerType(View v) {
            return v.getLayerType();
        }

        @Override
        public void setLayerType(View v, int layerType, Paint paint) {
            v.setLayerType(layerType, paint);
        }

        @Override
        public boolean isHardwareAccelerated(View v) {
            return v.isHardwareAccelerated();
        }

    }

    /**
     * Selected for SDK 14 and 15; it extends Api9ViewImpl rather than Api11ViewImpl, so layer and
     * acceleration calls on this path return the legacy defaults.
     */
    static class Api14ViewImpl extends Api9ViewImpl {

        @Override
        public boolean canScrollVertically(View v, int direction) {
            return v.canScrollVertically(direction);
        }

        @Override
        public boolean canScrollHorizontally(View v, int direction) {
            return v.canScrollHorizontally(direction);
        }

    }

    /**
     * Base for SDK 16: posts and invalidations are scheduled on the next animation frame instead
     * of after the fixed delay, postDelayed passes the caller's delay unchanged, and minimum sizes
     * are read from the View.
     */
    @TargetApi(17)
    static class Api16ViewImpl extends Api14ViewImpl {

        @Override
        public int getMinimumHeight(View v) {
            return v.getMinimumHeight();
        }

        @Override
        public int getMinimumWidth(View v) {
            return v.getMinimumWidth();
        }

        @Override
        public void post(View v, Runnable runnable) {
            v.postOnAnimation(runnable);
        }

        @Override
        public void postDelayed(View v, Runnable runnable, long delay) {
            v.postOnAnimationDelayed(runnable, delay);
        }

        @Override
        public void postInvalidate(View v) {
            v.postInvalidateOnAnimation();
        }

        @Override
        public void postInvalidateRect(View v, int left, int top, int right, int bottom) {
            v.postInvalidateOnAnimation(left, top, right, bottom);
        }

    }

    /**
     * Selected for SDK 17 and above; forwards layout direction to the View, while
     * getNestedScrollAxes stays 0 and setLayerPaint does nothing.
     */
    static class Api17ViewImpl extends Api16ViewImpl {

        @Override
        public int getNestedScrollAxes(ViewParent vp) {
            return 0;
        }

        @Override
        public void setLayerPaint(View v, Paint paint) {
        }

        @TargetApi(17)
        @Override
        public void setLayoutDirection(View v, int layoutDirection) {
            v.setLayoutDirection(layoutDirection);
        }

    }

}
