package com.gallelio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The reader's top bar (its toolbar): shown and hidden with a tap on the page.
 */
class FolioAppBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun toggle() {
        // INVISIBLE counts as not shown, so it becomes VISIBLE.
        visibility = if (visibility == VISIBLE) GONE else VISIBLE
    }
}
