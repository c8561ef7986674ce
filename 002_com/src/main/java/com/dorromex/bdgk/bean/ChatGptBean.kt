/*
 * Holds a left_number string with a list of chat messages, empty by default.
 */
package com.dorromex.bdgk.bean

data class ChatGptBean(
    val left_number: String,
    var list: List<Content> = emptyList()
) {
    data class Content(
        val time: String,
        // 消息类型
        val type: String,
        var info: String,
        val avatar: String,
    )
}
