/*
 * Same shape as ScBean, but its list holds Item0X elements instead.
 */
package com.dorromex.bdgk.bean

data class ScBeanX(
    val count: Int,
    val list: List<Item0X>
)
