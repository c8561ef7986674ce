// Stand-in for BackgroundLibrary's attribute handling: builds a view's background (and a check box's button) from its bl_* layout attributes.
package com.noober.background;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

public final class BackgroundFactory {
    private BackgroundFactory() {
    }

    private static TypedArray read(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) return null;
        return context.obtainStyledAttributes(attrs, new int[]{id});
    }

    /** A bl_* drawable attribute, given as a drawable or a colour; null when absent. */
    private static Drawable drawable(Context context, AttributeSet attrs, String name) {
        TypedArray a = read(context, attrs, name);
        if (a == null) return null;
        try {
            if (!a.hasValue(0)) return null;
            Drawable d = a.getDrawable(0);
            return d != null ? d : new ColorDrawable(a.getColor(0, 0));
        } finally {
            a.recycle();
        }
    }

    private static Integer color(Context context, AttributeSet attrs, String name) {
        TypedArray a = read(context, attrs, name);
        if (a == null) return null;
        try {
            return a.hasValue(0) ? a.getColor(0, 0) : null;
        } finally {
            a.recycle();
        }
    }

    private static float dimension(Context context, AttributeSet attrs, String name) {
        TypedArray a = read(context, attrs, name);
        if (a == null) return 0f;
        try {
            return a.getDimension(0, 0f);
        } finally {
            a.recycle();
        }
    }

    /**
     * Reads only solid and stroke colours, stroke width, corner radius and checked or unchecked
     * button drawables. The library also builds gradients and pressed or selected backgrounds from
     * other bl_* attributes.
     */
    public static void apply(View view, AttributeSet attrs) {
        if (attrs == null) return;
        Context context = view.getContext();
        Integer solid = color(context, attrs, "bl_solid_color");
        Integer stroke = color(context, attrs, "bl_stroke_color");
        float radius = dimension(context, attrs, "bl_corners_radius");
        if (solid != null || stroke != null) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(radius);
            if (solid != null) shape.setColor(solid);
            if (stroke != null) {
                int width = Math.round(dimension(context, attrs, "bl_stroke_width"));
                shape.setStroke(width > 0 ? width : 1, stroke);
            }
            view.setBackground(shape);
        }
        if (view instanceof CompoundButton) {
            Drawable checked = drawable(context, attrs, "bl_checked_button_drawable");
            Drawable unchecked = drawable(context, attrs, "bl_unChecked_button_drawable");
            if (checked != null && unchecked != null) {
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{android.R.attr.state_checked}, checked);
                states.addState(new int[]{}, unchecked);
                ((CompoundButton) view).setButtonDrawable(states);
            }
        }
    }
}
