/*
 * Records one search history entry: its id, the keyword and a type code.
 */
package com.dorromex.bdgk.bean

data class DocumentLibrarySearchHistoryBean (
        var id:Int = 0,
        var keyword: String = "",
        var type: Int = 0
)
