/*
 * Holds two lists of records that share one shape, with sort as an Int and learning_time kept as
 * text.
 */
package com.dorromex.bdgk.bean

data class PaiMing(
    val list: List<dataList>,
    val user: List<User>
) {
    data class dataList(
        val avatar: String,
        val id: Int,
        val learning_time: String,
        val nickname: String,
        val sort: Int,
        val user_id: Int
    )

    /**
     * User repeats dataList's fields exactly, but it is a separate type.
     */
    data class User(
        val avatar: String,
        val id: Int,
        val learning_time: String,
        val nickname: String,
        val sort: Int,
        val user_id: Int
    )
}
