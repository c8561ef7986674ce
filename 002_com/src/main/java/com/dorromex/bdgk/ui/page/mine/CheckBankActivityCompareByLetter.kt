/*
 * Orders objects by passing each one's AllCity name to the wrapped string comparator; non-AllCity
 * elements fail the cast.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.AllCity

class CheckBankActivityCompareByLetter<T>(private val comparator: Comparator<String>) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val string1 = (o1 as AllCity).name
        val string2 = (o2 as AllCity).name
        return comparator.compare(string1, string2)
    }
}
