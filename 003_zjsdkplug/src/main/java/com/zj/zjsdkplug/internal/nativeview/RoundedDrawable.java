/*
 * A GradientDrawable whose corner radii, fill colour and optional stroke come from a builder. The
 * nested builder collects per-corner radii, a fill colour defaulting to transparent, and a stroke
 * colour and width through chained setters. build passes the builder to the constructor, which
 * reads the values back through the builder's static getters and applies them once. Changing the
 * builder afterwards does not affect a drawable already built.
 */
package com.zj.zjsdkplug.internal.nativeview;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;

public class RoundedDrawable extends GradientDrawable {

    public static class CornerRadiiBuilder {

        public static float getRadiusTopLeft(CornerRadiiBuilder builder) {
            return builder.radiusTopLeft;
        }

        public static float getRadiusTopRight(CornerRadiiBuilder builder) {
            return builder.radiusTopRight;
        }

        public static float getRadiusBottomRight(CornerRadiiBuilder builder) {
            return builder.radiusBottomRight;
        }

        public static float getRadiusBottomLeft(CornerRadiiBuilder builder) {
            return builder.radiusBottomLeft;
        }

        /**
         * Radii default to 0, giving square corners unless set.
         */
        public float radiusTopLeft;
        public float radiusTopRight;
        public float radiusBottomRight;
        public float radiusBottomLeft;

        public static int getColor(CornerRadiiBuilder builder) {
            return builder.color;
        }

        public static int getStrokeWidth(CornerRadiiBuilder builder) {
            return builder.strokeWidth;
        }

        public static int getStrokeColor(CornerRadiiBuilder builder) {
            return builder.strokeColor;
        }

        /**
         * The fill stays transparent unless setColorValue is called. A stroke width of 0 means no
         * stroke is applied.
         */
        public int color = Color.TRANSPARENT;
        public int strokeWidth;
        public int strokeColor;


        public CornerRadiiBuilder setRadiusBottomLeft(float radiusBottomLeft) {
            this.radiusBottomLeft = radiusBottomLeft;
            return this;
        }

        public CornerRadiiBuilder setRadiusBottomRight(float radiusBottomRight) {
            this.radiusBottomRight = radiusBottomRight;
            return this;
        }

        /**
         * Sets all four corners to one radius; per-corner setters called afterwards override
         * single corners.
         */
        public CornerRadiiBuilder setRadius(float radius) {
            this.radiusTopLeft = this.radiusTopRight = this.radiusBottomRight = this.radiusBottomLeft = radius;
            return this;
        }

        public CornerRadiiBuilder setRadiusTopLeft(float radiusTopLeft) {
            this.radiusTopLeft = radiusTopLeft;
            return this;
        }

        public CornerRadiiBuilder setRadiusTopRight(float radiusTopRight) {
            this.radiusTopRight = radiusTopRight;
            return this;
        }

        public CornerRadiiBuilder setColorValue(@ColorInt int color) {
            this.color = color;
            return this;
        }

        /**
         * Stores the colour and width together; a width of 0 or less is ignored at build time.
         */
        public CornerRadiiBuilder setStroke2(@ColorInt int color, int width) {
            this.strokeColor = color;
            this.strokeWidth = width;
            return this;
        }

        public RoundedDrawable build() {
            return new RoundedDrawable(this);
        }
    }

    public RoundedDrawable(CornerRadiiBuilder builder) {
        float topLeft = CornerRadiiBuilder.getRadiusTopLeft(builder);
        float topRight = CornerRadiiBuilder.getRadiusTopRight(builder);
        float bottomRight = CornerRadiiBuilder.getRadiusBottomRight(builder);
        float bottomLeft = CornerRadiiBuilder.getRadiusBottomLeft(builder);
        // GradientDrawable expects eight values, an x and a y radius per corner going clockwise
        // from top-left. Repeating each radius gives circular corners, so radius 10 on every
        // corner becomes eight 10s.
        setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        setColor(CornerRadiiBuilder.getColor(builder));

        int strokeWidth = CornerRadiiBuilder.getStrokeWidth(builder);
        // A positive width is required before the stroke is set, so a builder without setStroke2
        // yields a fill-only drawable.
        if (strokeWidth > 0) {
            setStroke(strokeWidth, CornerRadiiBuilder.getStrokeColor(builder));
        }
    }
}
