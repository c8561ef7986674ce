package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.ZlBean
import com.dorromex.libs.net.ResponseParser

//getZl3 请求的响应解析器
class MyOrderViewModelBrandCommandDetailListParser : ResponseParser<ArrayList<ZlBean>>() {
}
