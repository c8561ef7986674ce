package com.dorromex.bdgk.ui.page.home

import com.dorromex.bdgk.bean.HomeBean

/**
 * Saves the book's share details on the fragment, then asks for the book to be collected.
 */
internal class HomeFragmentCollectFreeBook(
    private val fragment: HomeFragment,
    private val item: HomeBean.DailyFreeBook
) : () -> Unit {
    override fun invoke() {
        // HomeFragmentShareBook reads these three fields to build the share intent,
        // so they are set before the request.
        fragment.imageShare = item.book_cover
        fragment.nameShare = item.book_name
        fragment.ids = item.id.toString()
        fragment.vm.bookCollection("book_id" to item.id)

    }
}
