/*
 * Lets a string comparator order elements of type T by casting each to String.
 */
package com.dorromex.bdgk.ui.page.mine

class CheckBankActivityCompareStrings<T>(private val comparator: Comparator<String>) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return comparator.compare(o1 as String, o2 as String)
    }

}
