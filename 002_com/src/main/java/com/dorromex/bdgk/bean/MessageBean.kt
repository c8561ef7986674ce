/*
 * Holds one immutable message record; implementing Serializable lets instances go through Java
 * object serialization.
 */
package com.dorromex.bdgk.bean

import java.io.Serializable

data class MessageBean(
        val content: String,
        val createtime: String,
        val description: String,
        val id: Int,
        val title: String,
        val type: Int
): Serializable{
    /**
     * Prints all six properties in declaration order.
     */
    override fun toString(): String {
        return "MessageBean(content=$content, createtime=$createtime, description=$description, id=$id, title=$title, type=$type)"
    }
}
