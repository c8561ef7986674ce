package com.mjdd.ndj.util

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Puts a drawable beside a text view's text: [position] 0 left, 1 top, 2 right, 3 bottom.
 */
object DrawableUtils {
    @JvmStatic
    fun setTextImage(context: Context, drawableRes: Int, textView: TextView, position: Int) {
        val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return
        // setCompoundDrawables draws with the bounds as set, so without them the drawable has no
        // size and is not shown.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val d = arrayOfNulls<android.graphics.drawable.Drawable>(4)
        // A position outside 0..3 throws. The other three sides are cleared.
        d[position] = drawable
        textView.setCompoundDrawables(d[0], d[1], d[2], d[3])
    }
}
