/*
 * Wraps a single file count, which defaults to zero when not supplied.
 */
package com.dorromex.bdgk.bean

data class DocumentLibraryNumBean(
        var file_num: Int=0
)
