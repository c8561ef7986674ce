/*
 * Saves the chosen free book's cover, name and id on the fragment, then asks the view model to
 * collect it.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.LeaningBean

internal class LearningCenterFragmentReceiveFreeBook(
    private val fragment: LearningCenterFragment,
    private val item: LeaningBean.FreeBook
) : () -> Unit {
    override fun invoke() {
        fragment.apply {
            imageShare = item.book_cover
            nameShare = item.book_name
            // Kept as a string because the share screen sends ids as item_id.
            ids = item.id.toString()
            vm.bookCollection("book_id" to item.id)
        }
    }
}
