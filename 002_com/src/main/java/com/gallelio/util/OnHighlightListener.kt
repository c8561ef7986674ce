package com.gallelio.util

import com.gallelio.model.HighLight

interface OnHighlightListener {
    /**
     * Called with the highlight and the action just taken on it.
     */
    fun onHighlight(highlight: HighLight, type: HighLight.HighLightAction)
}
