package com.dorromex.libs.utils.ext.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

fun Activity.hideSoftInput() {
    // Without a focused view the decor view's token is used; it belongs to the same window.
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

fun Fragment.hideSoftInput() {
    // Does nothing while the fragment is not attached.
    activity?.hideSoftInput()
}
