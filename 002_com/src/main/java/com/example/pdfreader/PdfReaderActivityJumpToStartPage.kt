/*
 * Listener that runs when the PDF has finished loading and then jumps the view to a stored page
 * index, unless that index is 0.
 */
package com.example.pdfreader

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener

class PdfReaderActivityJumpToStartPage internal constructor(
    private val pageIndex: Int,
    private val activity: PdfReaderActivity
) : OnLoadCompleteListener {

    override fun loadComplete(nbPages: Int) {
        if (pageIndex != 0) {
            activity.pdfView.jumpTo(pageIndex, true)
        }
    }
}
