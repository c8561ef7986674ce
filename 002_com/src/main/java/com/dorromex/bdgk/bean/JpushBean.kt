/*
 * Carries a single jumptype string, which defaults to empty.
 */
package com.dorromex.bdgk.bean

data class JpushBean(
 var jumptype:String=""
)
