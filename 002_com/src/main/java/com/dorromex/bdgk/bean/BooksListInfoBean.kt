/*
 * Pairs a book list's metadata with its books, which sit in book_list as nested Book entries;
 * book_ids is a separate String field.
 */
package com.dorromex.bdgk.bean

data class BooksListInfoBean(
    var book_ids: String = "",
    var book_list: List<Book> = listOf(),
    var book_list_image: String = "",
    var book_num: Int = 0,
    var description: String = "",
    var id: Int = 0,
    var keyword: String = "",
    var name: String = "",
    var views: Int = 0
) {
    /**
     * Each entry has its own id and open_quantity, separate from the outer list's id and views.
     */
    data class Book(
        var book_cover: String = "",
        var book_name: String = "",
        var description: String = "",
        var id: Int = 0,
        var open_quantity: Int = 0
    )
}
