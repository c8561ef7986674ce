package com.dorromex.bdgk.bean

import java.util.ArrayList

//品牌手册一级目录
data class Item0 (
    val classification_id: Int,
    val id: Int,
    val manual_name: String,
    val cate_name: String,
    val child: ArrayList<Item0>,
    val pdf_url: String,
    val errorCode: String,
    val number: String,
    val cagetory: String,
    val status: Int,
    var isZk: Int =0,
    val weigh: Int
)
