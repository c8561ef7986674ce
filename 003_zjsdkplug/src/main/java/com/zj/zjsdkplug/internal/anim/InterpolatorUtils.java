/*
 * Holds one shared fast-out-slow-in time interpolator and an integer linear-interpolation helper
 * for animations.
 */
package com.zj.zjsdkplug.internal.anim;

import android.animation.TimeInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class InterpolatorUtils {

    public InterpolatorUtils() {
    }

    public static TimeInterpolator interpolator;

    public static int lerp(int start, int end, float amount) {
        // Rounds the scaled span before adding start. For example, lerp(0, 10, 0.25f) gives
        // round(2.5) = 3.
        return (Math.round((end - start) * amount)) + start;
    }

    static {
        interpolator = new FastOutSlowInInterpolator();
    }
}
