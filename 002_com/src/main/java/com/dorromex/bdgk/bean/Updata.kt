package com.dorromex.bdgk.bean

// 版本更新
data class Updata(
    val content: String,
    val downloadurl: String,
    val newversion: String
)
