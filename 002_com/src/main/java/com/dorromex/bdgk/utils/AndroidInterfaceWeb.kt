package com.dorromex.bdgk.utils

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface

/**
 * The page's way out of a web reader: `window.JsClose.close()` closes the screen.
 */
class AndroidInterfaceWeb(private val context: Context) {

    /**
     * The page calls this off the UI thread, so finishing is posted there; a context that is no
     * activity ignores it.
     */
    @JavascriptInterface
    fun close() {
        (context as? Activity)?.run { runOnUiThread { finish() } }
    }
}
