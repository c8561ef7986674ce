/*
 * Holds a book's id, name and cover; every field has a default, so a no-argument constructor
 * exists.
 */
package com.dorromex.bdgk.bean

data class BookBean(var book_cover: String = "",
                    var book_name: String = "",
                    var id: Int = 0)
