/*
 * Holds a category name and id, with an isChoose flag that starts false.
 */
package com.dorromex.bdgk.bean

data class FirstCateBean(
        var category_name: String ="",
        var id: Int = 0,
        var isChoose:Boolean = false
)
