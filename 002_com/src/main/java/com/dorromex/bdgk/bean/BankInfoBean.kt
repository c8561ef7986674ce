package com.dorromex.bdgk.bean

import java.util.ArrayList

/**
 * 银行卡分类数据
 */
data class BankInfoBean(
    val category_name: String,
    val child: ArrayList<BankInfoBean>,
    val deal: Int,
    val icon_url: String,
    val id: Int,
    val initial: String,
    val international: Int,
    val parent_id: Int,
    val recommend: Int,
    val status: Int,
    var iszk: Int = 0,
    val weigh: Int
)
