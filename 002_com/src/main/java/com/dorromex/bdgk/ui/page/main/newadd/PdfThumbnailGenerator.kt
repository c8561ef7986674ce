package com.dorromex.bdgk.ui.page.main.newadd

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.rendering.PDFRenderer

/**
 * Page count and page thumbnails of a PDF given by its content URI, rendered by PdfBox.
 */
object PdfThumbnailGenerator {

    /** The number of pages, or -1 when the document cannot be read. */
    fun getTotalPages(context: Context, uri: Uri): Int = try {
        // A null stream and any load failure both give -1, so callers cannot tell them apart.
        context.contentResolver.openInputStream(uri)?.use { input ->
            PDDocument.load(input).use { it.numberOfPages }
        } ?: -1
    } catch (e: Exception) {
        -1
    }

    /**
     * Page [pageIndex] (zero-based) scaled to fit [width] x [height]; null when the page does not
     * exist or cannot be read.
     */
    fun generateThumbnail(context: Context, uri: Uri, pageIndex: Int, width: Int, height: Int): Bitmap? = try {
        // The whole document is loaded again for every thumbnail.
        context.contentResolver.openInputStream(uri)?.use { input ->
            PDDocument.load(input).use { doc ->
                if (pageIndex !in 0 until doc.numberOfPages) return@use null
                val box = doc.getPage(pageIndex).cropBox
                // Takes the smaller ratio so the page keeps its shape inside the box. For example,
                // 612x792 into 200x200 gives min(0.327, 0.253) = 0.253, about 155x200.
                val scale = minOf(width / box.width, height / box.height)
                PDFRenderer(doc).renderImage(pageIndex, scale)
            }
        }
    } catch (e: Exception) {
        // Catches Exception only, so Errors such as OutOfMemoryError still propagate.
        null
    }
}
