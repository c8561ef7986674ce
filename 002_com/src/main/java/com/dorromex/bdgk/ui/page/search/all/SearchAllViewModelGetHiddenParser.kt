package com.dorromex.bdgk.ui.page.search.all

import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.libs.net.ResponseParser

/**
 * [HiddenBean]类型数据的解析器
 */
class SearchAllViewModelGetHiddenParser : ResponseParser<HiddenBean>()
