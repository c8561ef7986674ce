/*
 * Suspending block that takes a CoroutineScope, ignores it and calls the activity's addBitmap.
 */
package com.example.pdfreader

import kotlinx.coroutines.CoroutineScope

internal class PdfReaderActivityAddBitmap(
    private val activity: PdfReaderActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.addBitmap()
    }
}
