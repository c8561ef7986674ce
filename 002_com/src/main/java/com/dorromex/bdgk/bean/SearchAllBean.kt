/*
 * Holds one combined search result as three lists of nested data classes (Course, Ebook, Library),
 * which carry values and have no behaviour.
 */
package com.dorromex.bdgk.bean

/**
 * Every property has a default, so Kotlin adds a no-argument constructor and a new result holds
 * empty lists, not nulls.
 */
data class SearchAllBean(
        var courseList: List<Course> = emptyList(),
        var ebookList: List<Ebook> = emptyList(),
        var libraryList: List<Library> = emptyList()
) {
    /**
     * price and member_price are strings, unlike the Int status and count fields.
     */
    data class Course(
            var class_hour: String = "",
            var course_image: String = "",
            var course_name: String = "",
            var id: Int = 0,
            var is_free: Int = 0,
            var learn_quantity: Int = 0,
            var learn_state: Int = 0,
            var member_price: String = "",
            var member_status: Int = 0,
            var price: String = ""
    )

    data class Ebook(
            var book_cover: String = "",
            var book_name: String = "",
            var description: String = "",
            var author: String = "",
            var id: Int = 0
    )

    data class Library(
            var file_name: String = "",
            var file_type: String = "",
            var id: Int = 0,
            var member_status: Int = 0,
            var member_price: String = "",
            var gold_num: String = ""
    )
}
