/*
 * Holds one mutable message count, which is zero unless a value is supplied.
 */
package com.dorromex.bdgk.bean

data class MessagesQuantityBean(
        var messages_quantity:Int = 0
)
