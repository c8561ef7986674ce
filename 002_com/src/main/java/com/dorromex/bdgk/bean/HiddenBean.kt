/*
 * Wraps one string and implements Serializable, so instances can be serialized.
 */
package com.dorromex.bdgk.bean

import java.io.Serializable

data class HiddenBean(val hidden: String): Serializable
