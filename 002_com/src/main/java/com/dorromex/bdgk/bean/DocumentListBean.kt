/*
 * Holds a document list plus member status and a gold value, all with defaults.
 */
package com.dorromex.bdgk.bean

data class DocumentListBean(
        var list: List<Document> = emptyList(),
        var member_status :Int = 0,
        var vip_gold:String = ""
) {
    /**
     * Each entry's fields default to empty or zero, so an entry can be built with no arguments.
     */
    data class Document(
            var  file_name:String= "",
            var  file_size:Double= 0.0,
            var  file_type:String = "",
            var  id:Int= 0
    )
}
