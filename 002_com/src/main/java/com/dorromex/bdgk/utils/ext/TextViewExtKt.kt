package com.dorromex.bdgk.utils.ext

import android.widget.TextView
import androidx.annotation.ColorRes

/**
 * Write-only: reading it throws, so only assign to it.
 */
var TextView.textColor: Int
    get() = throw Exception("Property does not have a getter")
    set(@ColorRes value) {
        // The value is a colour resource id, not an ARGB colour.
        setTextColor(context.resources.getColor(value))
    }

/** Sets the text colour from the colour resource [value]. */
@JvmName("setTextColorRes")
fun TextView.setTextColor(@ColorRes value: Int) {
    textColor = value
}
