/*
 * Suspending block that takes a CoroutineScope, ignores it and returns the outline items from the
 * activity's loadOutline.
 */
package com.example.pdfreader

import kotlinx.coroutines.CoroutineScope

internal class PdfReaderActivityLoadOutline(
    private val activity: PdfReaderActivity
) : suspend (CoroutineScope) -> List<PdfReaderActivity.OutlineItem> {

    override suspend fun invoke(scope: CoroutineScope): List<PdfReaderActivity.OutlineItem> {
        return activity.loadOutline()
    }
}
