/*
 * Data classes that group one learning summary: a Base of counts plus lists of recent books,
 * classes, recent courses and free books, with equality and copy derived from their fields.
 */
package com.dorromex.bdgk.bean

data class LeaningBean(
        val base: Base,
        val book_recent: List<BookRecent>,
        val class_list: List<Class>,
        val course_recent: List<CourseRecent>,
        val free_book: List<FreeBook>
) {
    /**
     * All four counts are Strings, so callers must parse them before doing arithmetic.
     */
    data class Base(
            val collection_num: String,
            val material_num: String,
            val question_num: String,
            val success_num: String
    )

    data class BookRecent(
            val book_cover: String,
            val book_id: Int,
            val book_name: String,
            val id: Int,
            val user_id: Int
    )

    /**
     * course_id is a String here and in CourseRecent, while the other ids are Int.
     */
    data class Class(
            val course_id: String,
            val course_image: String,
            val course_name: String,
            val institution_id: Int,
            val learn_quantity: Int,
            val learned: String,
            val order_id: Int,
            val total: Int,
            val user_id: Int
    )

    data class CourseRecent(
            val chapter: Int,
            val course_id: String,
            val course_image: String,
            val course_name: String,
            val video_path: String,
            val id: Int,
            val learning_time: Int,
            val section: Int,
            val user_id: Int
    )

    data class FreeBook(
            val book_cover: String,
            val book_name: String,
            var received_today2: Int = 0,
            val id: Int,
            val is_collect: Int,
            val received_today: Int
    )
}
