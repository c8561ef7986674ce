package com.dorromex.bdgk.bean

//品牌手册 二级目录
data class Item0X(
    val brand_manual_id: Int,
    val cate_name: String,
    val id: Int,
    val manual_name: String,
    val pdf_url: String,
    val user_id: Int
)
