/*
 * Models a course chapter holding its sections, with defaults on every field so no-argument
 * construction works.
 */
package com.dorromex.bdgk.bean

data class CatalogueBean(
    //课程章节名称
    var chapter_name: String="",
    //课程id
    var course_id: Int=0,
    //章节id
    var id: Int=0,
    //章节列表
    var sectionList: List<Section> = emptyList(),
    //记录该课程是否被选中
    var isChoose:Boolean=false
 ) {
    /**
     * One entry of sectionList; all fields are var.
     */
    data class Section(
        //课程时长
        var duration: Int = 0,
        //课程地址
        var file_path: String = "",
        //节id
        var id: Int = 0,
        //学习状态
        var learning_state: Int = 0,
        //章节名称
        var section_name: String = ""
    )
}
