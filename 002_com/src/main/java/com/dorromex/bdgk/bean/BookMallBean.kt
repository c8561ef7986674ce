package com.dorromex.bdgk.bean

/**
 * E-book mall page (api/Book_list/index): today's free books, one recommended book list and the
 * categories that make the mall's tabs.
 */
data class BookMallBean(
    var is_receive: Int = 0,
    var free_book: List<HomeBean.DailyFreeBook>? = null,
    var book: HomeBean.Books? = null,
    var book_class: List<BookClass>? = null
) {
    /**
     * One mall category: a tab, labelled by category_name.
     */
    data class BookClass(var id: Int = 0, var category_name: String = "")
}
