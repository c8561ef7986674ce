/*
 * Holds one course comment and its like data; every field has a default.
 */
package com.dorromex.bdgk.bean

data class CourseCommentBean(
    var content: String = "",
    var id: Int = 0,
    var like_quantity: Int = 0,
    var is_like: Int = 0,
    var nickname: String = "",
)
