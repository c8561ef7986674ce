/*
 * Suspending block that ignores its CoroutineScope and returns the page numbers that the
 * activity's searchPages finds for the stored query.
 */
package com.example.pdfreader

import kotlinx.coroutines.CoroutineScope

internal class PdfReaderActivitySearchPages(
    private val activity: PdfReaderActivity,
    private val query: String
) : suspend (CoroutineScope) -> List<Int> {

    override suspend fun invoke(scope: CoroutineScope): List<Int> {
        return activity.searchPages(query)
    }
}
